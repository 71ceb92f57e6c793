/*
 * Shows stored videos in a three-column grid, opens one for playback on tap, and in edit mode lets
 * the user select items and delete them after a confirmation dialog. Loading and deleting go
 * through the presenter. The fragment handles the VideoContract.View callbacks: they stop the
 * refresh spinner, replace or prune the adapter data, and leave edit mode after a delete. Reloads
 * start on first data load, on pull-to-refresh, and on a video-type MultimediaUpdateEvent from
 * EventBus. The beans' edit and check flags are the state the adapter draws, and the handlers that
 * change them notify the adapter afterwards.
 */
package com.jalmeto.fragment;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.jalmeto.R;
import com.jalmeto.activity.AcVideoPlayback2;
import com.jalmeto.adapter.VideoAdapter;
import com.jalmeto.bean.MultiMediaBean;
import com.jalmeto.bean.event.MultimediaUpdateEvent;
import com.jalmeto.mvp.contract.VideoContract;
import com.jalmeto.mvp.presenter.VideoPresenter;
import com.jalmeto.view.EditView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.base.mvp.BaseMVPFragment;
import com.common.dialog.AlertDialogView;
import com.common.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoFragment extends BaseMVPFragment<VideoContract.Presenter> implements VideoContract.View, IEditFragment {


    /**
     * These three view fields are assigned from the layout by VideoFragment_ViewBinding and set
     * back to null by its unbind.
     */
    @BindView(R.id.srl)
    SwipeRefreshLayout srl;
    @BindView(R.id.recycler)
    RecyclerView mRecyclerView;
    @BindView(R.id.editView)
    EditView mEditView;

    /**
     * Its data list is what the grid shows, and selection and deletion read and change the beans
     * in that list directly.
     */
    private VideoAdapter mAdapter;
    /**
     * Set through setStateChangeListener and called first in every changeState, so it must be set
     * before the mode can be toggled.
     */
    private IEditFragment.StateChangeListener mStateChangeListener;
    // 1 = edit (selection) mode, 0 = normal mode
    private int currentState;
    /**
     * Built once in initWidget with cancelling turned off and a negative button that does nothing,
     * so only the positive button starts a delete.
     */
    private AlertDialogView mDeleteDialog;

    /**
     * Runs on the main thread and reloads only for the video update type, ignoring all other
     * types.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void videoUpdate(MultimediaUpdateEvent event) {
        LogUtil.e("videoUpdate: " + event.toString());
        if (event.getUpdate_type() == MultimediaUpdateEvent.VIDEO_UPDATE) {
            mPresenter.getVideo();
        }
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        // The guard stops a repeated initWidget from registering twice, and the matching
        // unregister is in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        mAdapter = new VideoAdapter(R.layout.item_multimedia);
        mAdapter.bindToRecyclerView(mRecyclerView);
        mAdapter.setEmptyView(R.layout.layout_empty_view);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // In edit mode a tap only flips the item's check flag; otherwise it opens
                // playback.
                if (currentState == STATE_EDIT) {
                    MultiMediaBean bean = mAdapter.getData().get(position);
                    bean.setCheck(!bean.isCheck());
                    mAdapter.notifyDataSetChanged();
                } else {
                    String path = mAdapter.getData().get(position).getPath();


                    // The playback activity receives the file path under the extra key "fileName".
                    Intent in = new Intent(getActivity(), AcVideoPlayback2.class);
                    in.putExtra("fileName", path);
                    System.out.println("发过去的的：：~~~！~" + path);
                    startActivity(in);
                }
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Child-view taps flip the check flag in either mode, unlike a plain item tap.
                MultiMediaBean bean = mAdapter.getData().get(position);
                bean.setCheck(!bean.isCheck());
                mAdapter.notifyDataSetChanged();
            }
        });

        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // This only asks for a reload; getVideoSucceed or getVideoFailed stops the
                // spinner.
                mPresenter.getVideo();
            }
        });

        mEditView.addOnClickListener(new EditView.OnClickListener() {

            @Override
            public void OnSelectAllClick(View view) {
                // Select all and reset act on every loaded bean, not only the visible ones.
                for (MultiMediaBean bean : mAdapter.getData()) {
                    bean.setCheck(true);
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void OnResetClick(View view) {

                for (MultiMediaBean bean : mAdapter.getData()) {
                    bean.setCheck(false);
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void OnDeleteClick(View view) {
                // mDeleteDialog is assigned further down in initWidget, before any click can
                // arrive.
                mDeleteDialog.show(getFragmentManager(), TAG);

            }
        });


        mDeleteDialog = new AlertDialogView.Builder()
                .title(getString(R.string.delete_video))
                .message(getString(R.string.sure_delete_videos))
                .isAllowCancel(false)
                .isShowNegativeButton(true)
                .build();

        mDeleteDialog.addOnClickListener(new AlertDialogView.OnClickListener() {
            @Override
            public void onPositiveClick() {
                showProgressDialog(R.string.delete_ing);
                // Collects checked paths in list order. If nothing is checked, an empty list is
                // still sent. deleteVideoSucceed or deleteVideoFailed dismisses the progress
                // dialog.
                List<String> pathList = new ArrayList<>();
                for (MultiMediaBean bean : mAdapter.getData()) {
                    if (bean.isCheck()) {
                        pathList.add(bean.getPath());
                    }
                }
                mPresenter.deleteVideo(pathList);
            }

            @Override
            public void onNegativeClick() {

            }
        });

    }

    @Override
    protected void onFirstInitData() {
        super.onFirstInitData();
        // Measuring before setRefreshing(true) lets the spinner show on first load before the
        // layout has been laid out.
        srl.measure(0, 0);
        srl.setRefreshing(true);
        srl.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        mPresenter.getVideo();
    }

    @Override
    public int getCurrentState() {
        return currentState;
    }

    @Override
    public void changeState() {
        mStateChangeListener.changeState();
        // Leaving edit mode turns refresh back on, clears each bean's edit flag and hides the edit
        // bar, and entering does the reverse. Check flags are not touched here.
        if (currentState == STATE_EDIT) {
            currentState = STATE_NORMAL;
            srl.setEnabled(true);
            for (int i = 0; i < mAdapter.getData().size(); i++) {
                mAdapter.getData().get(i).setEdit(false);
            }
            mEditView.hide();
        } else {
            currentState = STATE_EDIT;
            // Pull-to-refresh is off in edit mode, so a pull cannot replace the beans whose checks
            // are being set; an update event still reloads them.
            srl.setEnabled(false);
            for (int i = 0; i < mAdapter.getData().size(); i++) {
                mAdapter.getData().get(i).setEdit(true);
            }
            mEditView.show();
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void setStateChangeListener(StateChangeListener listener) {
        mStateChangeListener = listener;
    }

    @Override
    public void getVideoSucceed(List<MultiMediaBean> videos) {
        if (srl.isRefreshing()) {
            srl.setRefreshing(false);
        }
        // A reload in edit mode (from an update event) shows the new items in edit mode too.
        for (MultiMediaBean bean : videos) {
            bean.setEdit(currentState == STATE_EDIT);
        }
        // Both branches replace the data, and an empty result also sets the empty view again.
        if (videos.size() == 0) {
            mAdapter.replaceData(videos);
            mAdapter.setEmptyView(R.layout.layout_empty_view);
        } else {
            mAdapter.replaceData(videos);
        }
    }

    @Override
    public void getVideoFailed(int messageId) {
        if (srl.isRefreshing()) {
            srl.setRefreshing(false);
        }
        showToast(messageId);
    }

    @Override
    public void deleteVideoSucceed(int messageId) {
        // Removes checked beans from the current list instead of reloading; for example, 5 items
        // with 2 checked leave 3. changeState then toggles the mode, which returns to normal when
        // coming from edit mode, where the edit bar is shown.
        List<MultiMediaBean> checkedBeans = new ArrayList<>();
        for (MultiMediaBean bean : mAdapter.getData()) {
            if (bean.isCheck()) {
                checkedBeans.add(bean);
            }
        }
        mAdapter.getData().removeAll(checkedBeans);
        mAdapter.notifyDataSetChanged();

        changeState();
        dismissProgressDialog();
        showToast(messageId);
    }

    @Override
    public void deleteVideoFailed(int messageId) {

        // A failed delete keeps all items, but it still toggles the mode and closes the progress
        // dialog.
        changeState();
        dismissProgressDialog();
        showToast(messageId);

    }


    @Override
    protected VideoContract.Presenter initPresenter() {
        // The presenter gets this fragment as the view it reports to.
        return new VideoPresenter(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register in initWidget.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_video;
    }
}
