/*
 * Searches the local network for devices and lets the user pick one, returning its details to the
 * calling screen. initData starts the refresh spinner, obtains the shared PlayerClient, creates a
 * single-thread executor and asks the presenter to search. Pull-to-refresh repeats the search with
 * the same client and executor. Results go through two presenter steps: searchSucceed passes the
 * raw list back for processing, and disposalLocalDevsSucceed shows the processed list. Tapping a
 * row's child view returns its id, model, IP, port and channel count with RESULT_OK.
 */
package com.jalmeto.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.Player.Core.PlayerClient;
import com.jalmeto.Factory;
import com.jalmeto.R;
import com.jalmeto.adapter.LocalDevAdapter;
import com.jalmeto.bean.LocalDevBean;
import com.jalmeto.mvp.contract.SearchLocalDevContract;
import com.jalmeto.mvp.presenter.SearchLocalDevPresenter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.base.mvp.BaseMVPActivity;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SearchLocalDevActivity extends BaseMVPActivity<SearchLocalDevContract.Presenter> implements SearchLocalDevContract.View {
    /**
     * The five keys below name the result extras, and the caller must read them under these same
     * strings.
     */
    public static final String UMID = "UMID";
    public static final String DEV_NAME = "DEV_NAME";
    public static final String DEV_IP = "DEV_IP";
    public static final String DEV_PORT = "DEV_PORT";
    public static final String DEV_CH_NUM = "DEV_CH_NUM";
    /**
     * Created in initData and shut down in onDestroy; each search, first or refreshed, is handed
     * this executor.
     */
    private ExecutorService executor;
    private PlayerClient playerclient;
    @BindView(R.id.srl)
    SwipeRefreshLayout srl;
    @BindView(R.id.rv_dev)
    RecyclerView mRecyclerView;
    private LocalDevAdapter mAdapter;

    public static void startForResult(Activity activity, int requestCode) {
        Intent i = new Intent(activity, SearchLocalDevActivity.class);
        activity.startActivityForResult(i, requestCode);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_search_local_dev;
    }

    @Override
    protected boolean isBackActivity() {
        return true;
    }

    @Override
    protected void initWidget(Bundle bundle) {
        super.initWidget(bundle);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new LocalDevAdapter(R.layout.item_local_dev);
        mAdapter.bindToRecyclerView(mRecyclerView);
        // Fires for clickable child views inside a row, not for taps on the row itself.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Intent i = new Intent();
                i.putExtra(UMID, mAdapter.getData().get(position).getsDevId());
                // The DEV_NAME extra carries the device model, not a user-chosen name.
                i.putExtra(DEV_NAME, mAdapter.getData().get(position).getsDevModel());
                i.putExtra(DEV_IP, mAdapter.getData().get(position).getsIpaddr_1());
                i.putExtra(DEV_PORT, mAdapter.getData().get(position).getiDevPort());
                i.putExtra(DEV_CH_NUM, mAdapter.getData().get(position).getUsChNum());

                setResult(RESULT_OK, i);
                finish();
            }
        });
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh reuses the client and executor from initData, so it must not fire
                // before initData has run.
                mPresenter.searchDevice(getActivity(), playerclient, executor);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // The layout is measured before refreshing is switched on, so the spinner can show before
        // the first layout pass.
        srl.measure(0, 0);
        srl.setRefreshing(true);
        srl.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        playerclient = Factory.getPlayerclient();
        // A single thread runs submitted searches one at a time, in the order they are queued.
        executor = Executors.newSingleThreadExecutor();
        mPresenter.searchDevice(getActivity(), playerclient, executor);
    }

    @Override
    protected SearchLocalDevContract.Presenter initPresenter() {
        return new SearchLocalDevPresenter(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // shutdown still lets already queued searches finish but rejects new ones; the field is
        // then cleared.
        executor.shutdown();
        executor = null;
    }

    @Override
    public void searchSucceed(List<LocalDevBean> beanList) {
        // Raw results are not shown directly; the presenter processes them first and answers
        // through disposalLocalDevsSucceed or disposalLocalDevsFailed.
        mPresenter.disposalLocalDevices(beanList);
    }

    @Override
    public void searchDevFailed(int info) {
        // Stops the spinner so the user can pull again after the message.
        srl.setRefreshing(false);
        showToast(info);
    }

    @Override
    public void disposalLocalDevsSucceed(List<LocalDevBean> beanList) {
        // The spinner stops before the list is replaced, whether the list is empty or not.
        if (srl.isRefreshing())
            srl.setRefreshing(false);
        // An empty result clears the list and shows the empty view.
        if (beanList.size() == 0) {
            mAdapter.replaceData(beanList);
            mAdapter.setEmptyView(R.layout.layout_empty_view);
        } else {
            // A non-empty list simply replaces whatever the previous search showed.
            mAdapter.replaceData(beanList);
        }
    }

    @Override
    public void disposalLocalDevsFailed(int info) {
        // Same handling as a search failure: stop the spinner and show the message resource.
        srl.setRefreshing(false);
        showToast(info);
    }
}
