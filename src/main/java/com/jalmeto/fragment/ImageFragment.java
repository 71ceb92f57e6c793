/*
 * Shows the image list from ImagePresenter in a three-column grid and lets the user check items
 * and delete them in an edit state. The list is loaded on first show, on a pull to refresh, and on
 * an EventBus image update event; getImageSucceed and getImageFailed receive the results. In the
 * normal state a tap opens ImageDetailsActivity. In the edit state taps flip each item's check
 * flag, and the EditView selects or clears all. Its delete button goes through a confirmation
 * dialog to the presenter, whose reply removes the checked items and leaves the edit state.
 */
package com.jalmeto.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.jalmeto.R;
import com.jalmeto.activity.ImageDetailsActivity;
import com.jalmeto.adapter.ImageAdapter;
import com.jalmeto.bean.MultiMediaBean;
import com.jalmeto.bean.event.MultimediaUpdateEvent;
import com.jalmeto.mvp.contract.ImageContract;
import com.jalmeto.mvp.presenter.ImagePresenter;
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

/**
 * 图片
 */
public class ImageFragment extends BaseMVPFragment<ImageContract.Presenter> implements ImageContract.View, IEditFragment {

    @BindView(R.id.srl)
    SwipeRefreshLayout srl;

    @BindView(R.id.recycler)
    RecyclerView mRecyclerView;

    @BindView(R.id.editView)
    EditView mEditView;

    private ImageAdapter mAdapter;

    /**
     * Starts at 0, which is STATE_NORMAL; changeState is the only code that changes it.
     */
    private int currentState;
    /**
     * Must be set through setStateChangeListener before changeState runs, including from the
     * delete callbacks, because changeState calls it without a null check.
     */
    private IEditFragment.StateChangeListener mStateChangeListener;
    private AlertDialogView mDeleteDialog;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void imageUpdate(MultimediaUpdateEvent event) {
        LogUtil.e("videoUpdate: " + event.toString());
        // Only IMAGE_UPDATE events reload the list; other update types are ignored here.
        if (event.getUpdate_type() == MultimediaUpdateEvent.IMAGE_UPDATE) {
            mPresenter.getImage();
        }
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        // EventBus throws on a second register of the same subscriber, so this check lets
        // initWidget run again for a new view; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        mAdapter = new ImageAdapter(R.layout.item_multimedia);
        mAdapter.bindToRecyclerView(mRecyclerView);
        mAdapter.setEmptyView(R.layout.layout_empty_view);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Example: with three images and a tap on the third in the normal state, the
                // details screen gets all three paths and position 2, so it can page through the
                // whole list.
                if (currentState == IEditFragment.STATE_EDIT) {
                    //编辑状态
                    MultiMediaBean multiMediaBean = mAdapter.getData().get(position);
                    multiMediaBean.setCheck(!multiMediaBean.isCheck());
                    mAdapter.notifyDataSetChanged();
                } else {
                    ArrayList<String> paths = new ArrayList<>();
                    for (MultiMediaBean bean : mAdapter.getData()) {
                        paths.add(bean.getPath());
                    }
                    ImageDetailsActivity.start(getActivity(), paths, position);
                }
            }
        });
        // Child clicks flip the check flag in either state, for whichever child views the adapter
        // registers for clicks.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                MultiMediaBean multiMediaBean = mAdapter.getData().get(position);
                multiMediaBean.setCheck(!multiMediaBean.isCheck());
                mAdapter.notifyDataSetChanged();
            }
        });
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPresenter.getImage();
            }
        });
        mEditView.addOnClickListener(new EditView.OnClickListener() {
            @Override
            public void OnSelectAllClick(View view) {
                for (MultiMediaBean multiMediaBean : mAdapter.getData()) {
                    multiMediaBean.setCheck(true);
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void OnResetClick(View view) {
                for (MultiMediaBean multiMediaBean : mAdapter.getData()) {
                    multiMediaBean.setCheck(false);
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void OnDeleteClick(View view) {
                // Deletion itself waits for the dialog's positive button.
                mDeleteDialog.show(getFragmentManager(), TAG);
            }
        });

        // Built once per view. It cannot be cancelled outside its buttons, and its negative
        // handler is empty.
        mDeleteDialog = new AlertDialogView.Builder()
                .title(getString(R.string.delete_image))
                .message(getString(R.string.sure_delete_images))
                .isAllowCancel(false)
                .isShowNegativeButton(true)
                .build();
        mDeleteDialog.addOnClickListener(new AlertDialogView.OnClickListener() {
            @Override
            public void onPositiveClick() {
                showProgressDialog(R.string.delete_ing);
                // Only checked paths are sent; with nothing checked, the presenter still gets an
                // empty list.
                ArrayList<String> paths = new ArrayList<>();
                for (MultiMediaBean multiMediaBean : mAdapter.getData()) {
                    if (multiMediaBean.isCheck()) {
                        paths.add(multiMediaBean.getPath());
                    }
                }
                mPresenter.deleteImage(paths);
            }

            @Override
            public void onNegativeClick() {

            }
        });
    }

    @Override
    protected void onFirstInitData() {
        super.onFirstInitData();
        // Measuring first gives the refresh layout a size, so the spinner can show when refreshing
        // is switched on before the first layout pass.
        srl.measure(0, 0);
        srl.setRefreshing(true);
        srl.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        mPresenter.getImage();

    }

    @Override
    public void getImageSucceed(List<MultiMediaBean> multimediaBeans) {
        if (srl.isRefreshing()) {
            srl.setRefreshing(false);
        }
        // A reload in edit mode (from an update event) shows the new items in edit mode too.
        for (MultiMediaBean multiMediaBean : multimediaBeans) {
            multiMediaBean.setEdit(currentState == IEditFragment.STATE_EDIT);
        }
        // Both branches replace the data; an empty result also sets the empty view again.
        if (multimediaBeans.size() == 0) {
            mAdapter.replaceData(multimediaBeans);
            mAdapter.setEmptyView(R.layout.layout_empty_view);
        } else {
            mAdapter.replaceData(multimediaBeans);
        }
    }

    @Override
    public void getImageFailed(int error) {
        // The current list stays as it was; only the spinner stops and the error message shows.
        if (srl.isRefreshing()) {
            srl.setRefreshing(false);
        }
        showToast(error);
    }

    @Override
    public void deleteImageSucceed(int messageId) {
        List<MultiMediaBean> list = new ArrayList<>();
        for (MultiMediaBean multiMediaBean : mAdapter.getData()) {
            if (multiMediaBean.isCheck()) {
                list.add(multiMediaBean);
            }
        }
        // The checked items are removed from the adapter's list in place rather than reloaded.
        // changeState then toggles back to normal, since deletion starts from the edit state.
        mAdapter.getData().removeAll(list);
        mAdapter.notifyDataSetChanged();
        changeState();
        dismissProgressDialog();
        showToast(messageId);
    }

    @Override
    public void deleteImageFailed(int error) {
        // The state toggles back to normal, but the check flags stay as they were.
        changeState();
        dismissProgressDialog();
        showToast(error);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_image;
    }

    @Override
    protected ImageContract.Presenter initPresenter() {
        return new ImagePresenter(this);
    }

    @Override
    public int getCurrentState() {
        return currentState;
    }

    @Override
    public void changeState() {
        // The listener is told first, before currentState flips.
        mStateChangeListener.changeState();
        // Edit mode disables swipe refresh so a pull cannot replace the list while items are being
        // checked; an update event still reloads it. Each item's edit flag follows the mode.
        if (currentState == IEditFragment.STATE_EDIT) {
            currentState = IEditFragment.STATE_NORMAL;
            srl.setEnabled(true);
            for (int i = 0; i < mAdapter.getData().size(); i++) {
                mAdapter.getData().get(i).setEdit(false);
            }
            mEditView.hide();
        } else {
            currentState = IEditFragment.STATE_EDIT;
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
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in initWidget.
        EventBus.getDefault().unregister(this);
    }
}
