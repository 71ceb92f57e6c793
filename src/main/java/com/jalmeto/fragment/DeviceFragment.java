/*
 * Shows the user's device tree in a RecyclerView with pull-to-refresh, a letter index bar, a list
 * or two-column grid layout and three sort orders. It is the view half of an MVP pair: the
 * presenter loads, sorts, adds and deletes nodes, then calls back into the methods here. Every
 * reload goes through getTreeNodeList, and its result lands in getDevSucceed. That method replaces
 * the adapter data, runs whatever follow-up mCurrentIntent records (opening a just-scanned device,
 * or announcing a channel-count change over EventBus), then fetches DVR online states and writes
 * them into the same nodes. The chosen layout and sort order live in static fields and shared
 * preferences, so they survive restarts and are sent with every reload. QR scans and the
 * add-device screen return through onActivityResult, which starts the add or the reload.
 */
package com.jalmeto.fragment;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.Player.web.response.DevState;
import com.jalmeto.Factory;
import com.jalmeto.R;
import com.jalmeto.activity.AddDeviceActivity;
import com.jalmeto.activity.CustomCaptureActivity;
import com.jalmeto.activity.ModifyDeviceActivity;
import com.jalmeto.activity.PlayActivity;
import com.jalmeto.adapter.DeviceTreeAdapter;
import com.jalmeto.bean.DevConnParamBean;
import com.jalmeto.bean.NodeBean;
import com.jalmeto.bean.event.DevChNumChangeEvent;
import com.jalmeto.bean.event.DevChNumChangeSucceedEvent;
import com.jalmeto.config.CommonData;
import com.jalmeto.config.UserInfo;
import com.jalmeto.mvp.contract.DeviceContract;
import com.jalmeto.mvp.model.DeviceModel;
import com.jalmeto.mvp.presenter.DevicePresenter;
import com.jalmeto.play.PlayNode;
import com.jalmeto.utils.ChinesePinyinUtil;
import com.jalmeto.utils.SpUtil;
import com.jalmeto.view.IndexBar;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.base.mvp.BaseMVPFragment;
import com.common.base.mvp.IModel;
import com.common.dialog.AlertDialogView;
import com.common.utils.LogUtil;
import com.google.gson.Gson;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceFragment extends BaseMVPFragment<DeviceContract.Presenter> implements DeviceContract.View {
    /**
     * Follow-up actions for the next successful reload, stored in mCurrentIntent; 0 means none is
     * pending.
     */
    private static final int INTENT_ADD_TO_PLAY = 1;
    private static final int INTENT_ADD = 2;
    private static final int INTENT_CH_NUM_CHANGE = 3;
    /**
     * Request code for the add-device screen; onActivityResult reloads the list whenever it comes
     * back.
     */
    public final int REQUEST_CODE_ADD_DEV = 1;
    /**
     * Copied into letters in initView and followed by "#", so the index bar shows A to Z plus a
     * last entry for names that do not start with a letter.
     */
    private String[] sletters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z",};
    private ArrayList<String> letters = new ArrayList<>();
    /**
     * Only used to hide the letter bubble 600 ms after the last index-bar change.
     */
    private Handler mHander = new Handler();
    /**
     * UMID of the last QR-scanned device; getDevSucceed looks for a node whose name and UMID both
     * equal it, to open playback.
     */
    private String umidByScan;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.srl)
    SwipeRefreshLayout srl;
    @BindView(R.id.index_bar)
    IndexBar indexBar;
    @BindView(R.id.fl_title)
    FrameLayout flTitle;
    @BindView(R.id.layout_dev_show)
    ConstraintLayout layoutDevShow;
    @BindView(R.id.iv_down)
    ImageView ivDown;
    @BindView(R.id.tv_letter)
    TextView tvLetter;

    private LinearLayoutManager mLinearLayoutManager;
    private GridLayoutManager mGridLayoutManager;
    /**
     * Points at whichever of the two managers is active. selectFirstItemLetter and the index-bar
     * scroll go through it, so it must be swapped together with recycler.setLayoutManager.
     */
    private LinearLayoutManager mRecyclerLayoutManager;

    @BindView(R.id.bt_type_table)
    Button btTypeTable;
    @BindView(R.id.bt_type_list)
    Button btTypeList;
    @BindView(R.id.bt_sorting_id)
    Button btSortingId;
    @BindView(R.id.bt_sorting_online)
    Button btSortingOnline;
    @BindView(R.id.bt_bt_sorting_use)
    Button btSortingUsed;
    //默认显示平铺列表
    public static int mCameraShowType;
    /**
     * Static like mCameraShowType, so the value is shared by every instance. Both are loaded from
     * preferences in onFirstInitData, written back on each change and passed to the presenter on
     * every reload.
     */
    public static int mSortingStrategy;

    private DeviceTreeAdapter mAdapter;


    private ObjectAnimator animatorUp;
    private ObjectAnimator animatorDown;

    /**
     * Holds one of the INTENT_ constants until getDevSucceed has acted on it, then goes back to 0.
     */
    private int mCurrentIntent;  //当前从哪个界面跳到这里的

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_device;
    }


    /**
     * Any PlayNode posted on the default EventBus reloads the whole list on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void nodeChanged(PlayNode node) {
        getTreeNodeList();
    }

    /**
     * Node id from the last channel-count event; read when the next reload finishes, to find the
     * refreshed node.
     */
    private String devChNumChangenodeId;

    /**
     * Records which node changed and marks the follow-up, so the reload's result can post
     * DevChNumChangeSucceedEvent carrying the node as newly loaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void DevChNumChanged(DevChNumChangeEvent event) {
        devChNumChangenodeId = event.getNodeId();
        mCurrentIntent = INTENT_CH_NUM_CHANGE;
        getTreeNodeList();
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        // The check stops a repeated initWidget call from registering twice, which EventBus
        // rejects with an exception; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        //初始化一些Listener
        initView();
    }

    @Override
    protected void onFirstInitData() {
        super.onFirstInitData();
        // Measuring first lets the refresh spinner appear before the first layout pass;
        // getDevSucceed or getDevFailed turns it off.
        srl.measure(0, 0);
        srl.setRefreshing(true);
        srl.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));

        // Grid is the default when nothing is stored, and any stored value other than the list
        // type also falls into the grid branch.
        mCameraShowType = SpUtil.getInt(getActivity(), CommonData.CAMERA_DEV_SHOW_TYPE, DeviceTreeAdapter.TYPE_CAMERA_ITEM_TABLE);
        if (mCameraShowType == DeviceTreeAdapter.TYPE_CAMERA_ITEM_LIST)  //按列表显示
        {
            btTypeList.setActivated(true);
            mRecyclerLayoutManager = mLinearLayoutManager;
        } else {   //按平铺显示
            btTypeTable.setActivated(true);
            mRecyclerLayoutManager = mGridLayoutManager;
        }
        recycler.setLayoutManager(mRecyclerLayoutManager);


        // A stored value that matches none of the three sort constants leaves every sort button
        // inactive, but it is still sent to the presenter.
        mSortingStrategy = SpUtil.getInt(getActivity(), CommonData.CAMERA_DEV_SORTING, DeviceModel.SORT_BY_ID);
        if (mSortingStrategy == DeviceModel.SORT_BY_ID) {
            btSortingId.setActivated(true);
            btSortingOnline.setActivated(false);
            btSortingUsed.setActivated(false);
        } else if (mSortingStrategy == DeviceModel.SORT_BY_ONLINE) {
            btSortingId.setActivated(false);
            btSortingOnline.setActivated(true);
            btSortingUsed.setActivated(false);
        } else if (mSortingStrategy == DeviceModel.SORT_BY_USE) {
            btSortingId.setActivated(false);
            btSortingOnline.setActivated(false);
            btSortingUsed.setActivated(true);
        }

        // First load. initView must already have built the adapter and both layout managers,
        // because the result handler uses them.
        getTreeNodeList();


    }

    @Override
    protected void initData() {
        super.initData();
        // Also called after each successful load, so a notification opened before the camera list
        // is filled can still start playback later.
        isFromNotifyToPlay();
    }

    @Override
    protected DeviceContract.Presenter initPresenter() {
        return new DevicePresenter(this);
    }


    /**
     * Result of getTreeNodeList: stops the spinner, installs the nodes, runs the pending
     * follow-up, then asks for DVR online states.
     */
    @Override
    public void getDevSucceed(List<PlayNode> treeNodeList) {
        if (srl.isRefreshing()) {
            srl.setRefreshing(false);
        }
        // A null or empty result shows the empty view and returns before the follow-up switch and
        // the state query run.
        if (treeNodeList == null || treeNodeList.size() == 0) {
            mAdapter.replaceData(new ArrayList<PlayNode>());
            mAdapter.setEmptyView(R.layout.layout_empty_view);
            dismissProgressDialog();
            return;
        }

        mAdapter.replaceData(treeNodeList);
        isFromNotifyToPlay();
        dismissProgressDialog();
        if (mCurrentIntent != 0) {
            switch (mCurrentIntent) {
                // A manual add only needs the reload that has already happened.
                case INTENT_ADD:
                    break;
                case INTENT_ADD_TO_PLAY:  //扫码添加成功后直接播放
                    Toast.makeText(getActivity(), R.string.add_success, Toast.LENGTH_SHORT).show();
                    for (PlayNode node : mAdapter.getData()) {
                        // Opens only a node whose name and UMID both equal the scanned value; if
                        // none matches, the toast is all that happens.
                        if (umidByScan.equals(node.getName()) && umidByScan.equals(node.getUmid())) {
                            PlayActivity.start(getActivity(), node);
                            break;
                        }
                    }
                    break;
                case INTENT_CH_NUM_CHANGE:  //通道数更改
                    for (PlayNode node : mAdapter.getData()) {
                        // Posts the node object from this reload, not the one held before it.
                        if (node.getNodeId().equals(devChNumChangenodeId)) {
                            EventBus.getDefault().post(new DevChNumChangeSucceedEvent(node));
                            break;
                        }
                    }
                    break;
                default:
                    break;
            }

            // Cleared so that later reloads, such as pull-to-refresh, do not repeat the follow-up.
            mCurrentIntent = 0;

        }
        List<PlayNode> nodeList = mAdapter.getData();

        List<String> umidList = new ArrayList<>();
        for (PlayNode node : nodeList) {
            // Only DVR nodes that have a UMID are queried; all other rows keep the state they
            // loaded with.
            if (node.isDvr() && !TextUtils.isEmpty(node.getUmid())) {
                umidList.add(node.getUmid());
                LogUtil.e("id: " + node.getUmid());
            }
        }
        // Runs after the list is already shown, so online states fill in afterwards through
        // notifyDataSetChanged.
        DeviceModel.getDevState(umidList, new IModel.ResultListener<List<DevState>>() {
            @Override
            public void onSucceed(List<DevState> result) {
                // Each returned state is matched by dev_id against every node. All nodes sharing
                // that UMID receive it, and states with no matching node are ignored.
                for (int i = 0; i < result.size(); i++) {
                    for (PlayNode node : nodeList) {
                        if (node.getUmid() != null) {
                            if (node.getUmid().equals(result.get(i).dev_id)) {
                                node.setState(result.get(i).state);
                            }
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(int errorCode) {
                showToast(errorCode);
            }
        });


    }

    /**
     * 处理点击Notify进入播放的逻辑
     */
    private void isFromNotifyToPlay() {
        // Acts only when a notification set both global values and the camera list is non-empty.
        // Both are cleared on the first devId match, so playback starts once; with no match they
        // stay set for the next call.
        if (CommonData.isFromNotify && CommonData.alarmCameraId != null && Factory.getCameraList().size() != 0) {
            for (PlayNode node : Factory.getCameraList()) {
                if (CommonData.alarmCameraId.equals(node.getDevId())) {
                    PlayActivity.start(getActivity(), node);
                    CommonData.isFromNotify = false;
                    CommonData.alarmCameraId = null;
                    break;
                }
            }
        }
    }

    @Override
    public void getDevFailed(int errorCode) {
        // The int overload of makeText treats errorCode as a string resource id, so the presenter
        // has to pass one.
        Toast.makeText(getActivity(), errorCode, Toast.LENGTH_SHORT).show();
        if (srl.isRefreshing()) {
            srl.setRefreshing(false);
        }

    }

    @Override
    public void changeShowTypeSucceed(int showType) {
        // Persisted before the UI update so the next onFirstInitData restores it; the panel is
        // closed and the arrow turned back.
        mCameraShowType = showType;
        SpUtil.putValue(getActivity(), CommonData.CAMERA_DEV_SHOW_TYPE, mCameraShowType);
        layoutDevShow.setVisibility(View.GONE);
        animatorDown.start();
        // A type matching neither constant keeps the old manager but is still stored.
        if (showType == DeviceTreeAdapter.TYPE_CAMERA_ITEM_LIST) {
            btTypeList.setActivated(true);
            btTypeTable.setActivated(false);
            mRecyclerLayoutManager = mLinearLayoutManager;
        } else if (showType == DeviceTreeAdapter.TYPE_CAMERA_ITEM_TABLE) {
            btTypeList.setActivated(false);
            btTypeTable.setActivated(true);
            mRecyclerLayoutManager = mGridLayoutManager;
        }
        // Swapping the manager lays out the same adapter again, and notifyDataSetChanged rebinds
        // the rows for the new layout.
        recycler.setLayoutManager(mRecyclerLayoutManager);
        mAdapter.notifyDataSetChanged();

    }

    @Override
    public void deleteNodeSucceed(int messageId, PlayNode node) {
        // Matched by node id. If the index stays -1 the row is already gone, and only the dialog
        // and the toast are handled.
        int index = -1;
        for (int i = 0; i < mAdapter.getData().size(); i++) {
            if (mAdapter.getData().get(i).getNodeId().equals(node.getNodeId())) {
                index = i;
                break;
            }
        }
        if (index >= 0) {
            // Collapsing first takes the expanded child rows out, so remove(index) then drops just
            // the parent row.
            if (mAdapter.getData().get(index).isExpanded()) {  //打开的需要先关掉
                mAdapter.collapse(index);
            }
            mAdapter.remove(index);
        }

        dismissProgressDialog();
        // The progress dialog opened on confirm is dismissed whether or not the row was found.
        showToast(messageId);
    }

    @Override
    public void deleteNodeFailed(int errorCode) {
        dismissProgressDialog();
        Toast.makeText(getActivity(), errorCode, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void addDevSucceed(int messageId) {
        // Reloads instead of inserting locally. INTENT_ADD_TO_PLAY makes getDevSucceed open the
        // new device once it appears, and the dialog stays up until that reload returns.
        showProgressDialog(R.string.update_dev_list_ing);
        mCurrentIntent = INTENT_ADD_TO_PLAY;
        getTreeNodeList();
    }


    @Override
    public void addDevFailed(int errorCode) {
        dismissProgressDialog();
        // Closes the dialog that was shown when the scan started the add.
        Toast.makeText(getActivity(), errorCode, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSortingReturn(int sortingType, List<PlayNode> sortedNodeList) {
        // Persisted like the show type. The presenter has already sorted the list, which simply
        // replaces the adapter data.
        mSortingStrategy = sortingType;
        SpUtil.putValue(getActivity(), CommonData.CAMERA_DEV_SORTING, mSortingStrategy);
        layoutDevShow.setVisibility(View.GONE);
        animatorDown.start();
        if (sortingType == DeviceModel.SORT_BY_ID) {
            btSortingId.setActivated(true);
            btSortingOnline.setActivated(false);
            btSortingUsed.setActivated(false);
        } else if (sortingType == DeviceModel.SORT_BY_ONLINE) {
            btSortingId.setActivated(false);
            btSortingOnline.setActivated(true);
            btSortingUsed.setActivated(false);
        } else if (sortingType == DeviceModel.SORT_BY_USE) {
            btSortingId.setActivated(false);
            btSortingOnline.setActivated(false);
            btSortingUsed.setActivated(true);
        }

        mAdapter.replaceData(sortedNodeList);
        // Rows have moved under the same scroll position, so the index-bar letter is refreshed.
        selectFirstItemLetter();
    }

    /**
     * Matches strings made only of ASCII letters, the empty string included; used to choose
     * between a letter and "#".
     */
    private Pattern patternIsLetter = Pattern.compile("^[a-zA-Z]*$");

    private void selectFirstItemLetter() {
        if (mAdapter.getData().size() == 0) {
            return;
        }
        // This uses the raw first character of the name, while the index bar's own lookup uses the
        // pinyin head character. A non-letter first character, or an empty name, selects "#".
        int topPosition = mRecyclerLayoutManager.findFirstCompletelyVisibleItemPosition();   //第一个全部可见的位置
        // -1 when no row is wholly in view: the letter stays as it is.
        if (topPosition < 0) {
            return;
        }
        String name = mAdapter.getData().get(topPosition).getName();
        // E.g. the name "camera" gives "C", while "9cam" gives "9", which fails the pattern and
        // selects "#".
        String letter = TextUtils.isEmpty(name) ? "#" : name.substring(0, 1).toUpperCase();  //取名称首字母
        if (!patternIsLetter.matcher(letter).matches()) {
            indexBar.selectLetter("#");
        } else {
            indexBar.selectLetter(letter);
        }

    }

    /**
     * The title toggles the options panel and the panel background closes it. Type and sort
     * buttons go through the presenter, whose callbacks update the buttons and the list; add and
     * scan open other screens.
     */
    @OnClick({R.id.ll_title, R.id.fl_dev_show_bg, R.id.bt_type_list, R.id.bt_type_table, R.id.bt_sorting_online, R.id.bt_sorting_id, R.id.bt_bt_sorting_use, R.id.iv_add, R.id.iv_scan})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_title:
                // The animators only rotate ivDown, so visibility and rotation are changed
                // together to keep the arrow in step with the panel.
                if (layoutDevShow.getVisibility() == View.VISIBLE) {
                    layoutDevShow.setVisibility(View.GONE);
                    animatorDown.start();
                } else {
                    layoutDevShow.setVisibility(View.VISIBLE);
                    animatorUp.start();
                }
                break;
            case R.id.fl_dev_show_bg:  //直接隐藏
                layoutDevShow.setVisibility(View.GONE);
                animatorDown.start();
                break;
            case R.id.bt_type_list:
                mPresenter.changeShowType(DeviceTreeAdapter.TYPE_CAMERA_ITEM_LIST);
                break;
            case R.id.bt_type_table:
                mPresenter.changeShowType(DeviceTreeAdapter.TYPE_CAMERA_ITEM_TABLE);
                break;
            case R.id.bt_sorting_id: //按照设备ID排序
                // Expanded rows are collapsed first, so the data handed to sorting holds only
                // top-level nodes.
                collapseAll();
                mPresenter.sorting(getActivity(), DeviceModel.SORT_BY_ID, mAdapter.getData());
                break;
            case R.id.bt_sorting_online://按照在线状态排序
                collapseAll();
                mPresenter.sorting(getActivity(), DeviceModel.SORT_BY_ONLINE, mAdapter.getData());
                break;
            case R.id.bt_bt_sorting_use://按照使用率排序
                collapseAll();
                mPresenter.sorting(getActivity(), DeviceModel.SORT_BY_USE, mAdapter.getData());
                break;
            case R.id.iv_add:  //添加
                AddDeviceActivity.startForResult(getActivity(), REQUEST_CODE_ADD_DEV);
                break;
            case R.id.iv_scan:
                // The scan result arrives in onActivityResult under IntentIntegrator.REQUEST_CODE.
                new IntentIntegrator(getActivity()).setCaptureActivity(CustomCaptureActivity.class) // 使用自定义的扫码界面
                        .setDesiredBarcodeFormats(IntentIntegrator.QR_CODE) // 扫码类型,二维码
                        .setPrompt("") // 底部的提示文字，设为""可以置空
                        .setCameraId(0) // 前置或者后置摄像头
                        .setBeepEnabled(true) // 扫描成功的「哔哔」声
                        .setBarcodeImageEnabled(true) // 是否保留扫码成功时候的截图
                        .initiateScan(); // 初始化扫码窗口
                break;
        }
    }

    /**
     * Walks by index while collapse removes the child rows after i, so the next index checked is
     * the following top-level row.
     */
    private void collapseAll() {
        for (int i = 0; i < mAdapter.getData().size(); i++) {
            if (mAdapter.getData().get(i).isExpanded()) {
                mAdapter.collapse(i);
            }

        }
    }


    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getTreeNodeList();
            }
        });


        // 拦截触摸事件，避免穿透到下层
        layoutDevShow.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return true;
            }
        });

        letters.addAll(Arrays.asList(sletters));
        Collections.sort(letters);
        // Added after the sort so that "#" stays last.
        letters.add("#");
        indexBar.setLetters(letters);
        indexBar.setOnLetterChangeListener(new IndexBar.OnLetterChangeListener() {
            @Override
            public void onLetterChange(int position, String letter) {
                showSelectLetter(letter);
                int selPosition = -1;
                //滚动到相应的A B C D
                for (int i = 0; i < mAdapter.getData().size(); i++) {
                    // Uses the pinyin head character of each name, so a Chinese name is found
                    // under its pinyin initial; the first match in current data order wins.
                    String headLetter = ChinesePinyinUtil.getPinYinFirstHeadChar(mAdapter.getData().get(i).getName()).substring(0, 1).toUpperCase();
                    // "#" picks the first row whose head character is not an ASCII letter.
                    if (letter.equals("#")) {
                        if (!patternIsLetter.matcher(headLetter).matches()) {
                            selPosition = i;
                            break;
                        }

                    } else {
                        if (letter.equals(headLetter)) {
                            selPosition = i;
                            break;
                        }
                    }
                }
                if (selPosition >= 0) {
                    // scrollToPositionWithOffset with 0 then puts the row at the very top, rather
                    // than just bringing it into view.
                    recycler.scrollToPosition(selPosition);
                    mRecyclerLayoutManager.scrollToPositionWithOffset(selPosition, 0);
                }


            }

            /**
             * 显示选中的字母
             */
            private void showSelectLetter(String letter) {
                tvLetter.setVisibility(View.VISIBLE);
                tvLetter.setText(letter);
                // Cancelling the pending hide restarts the 600 ms timer on each change, so the
                // bubble stays visible while the finger moves.
                mHander.removeCallbacksAndMessages(null);
                mHander.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tvLetter.setVisibility(View.GONE);
                    }
                }, 600);
            }
        });

        mLinearLayoutManager = new LinearLayoutManager(getActivity());

        mGridLayoutManager = new GridLayoutManager(getActivity(), 2);  //一行两个
        mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With no data the only row is the empty view, which is given the full width.
                if (mAdapter.getData().size() == 0) {
                    return 2;
                }
                // Rows of TYPE_DEV_ITEM_LIST span both columns and every other row takes one; e.g.
                // one such row followed by four others lays out as one full row, then two rows of
                // two.
                if (mAdapter.getData().get(position).getItemType() == DeviceTreeAdapter.TYPE_DEV_ITEM_LIST) {
                    return 2;
                } else {
                    return 1;
                }
            }
        });

        // Built with no data; the first getDevSucceed fills it.
        mAdapter = new DeviceTreeAdapter(null);
        mAdapter.bindToRecyclerView(recycler);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                PlayNode node = mAdapter.getData().get(position);
                // Cameras open playback, DVR rows toggle their children without animation, and
                // other node types do nothing.
                if (node.isCamera()) {  //如果是摄像机
                    PlayActivity.start(getActivity(), node);
                } else if (node.isDvr()) {
                    if (node.isExpanded()) {
                        mAdapter.collapse(position, false);
                    } else {
                        mAdapter.expand(position, false);
                        try {
                            // Brings the first child row below the expanded node into view.
                            recycler.scrollToPosition(position + 1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }

            }
        });

        //监听收取Adapter中的点击事件
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                switch (view.getId()) {
                    case R.id.ib_delete:
                        AlertDialogView dialog = new AlertDialogView.Builder()
                                .title(getString(R.string.delete_dev))
                                .message(getString(R.string.confirm_delete_dev))
                                .isAllowCancel(false)
                                .isShowNegativeButton(true)
                                .build();
                        dialog.addOnClickListener(new AlertDialogView.OnClickListener() {
                            @Override
                            public void onPositiveClick() {
                                // The position is captured when delete is tapped, and the node is
                                // read only when the dialog is confirmed; deleteNodeSucceed later
                                // finds the row again by node id.
                                PlayNode node = mAdapter.getData().get(position);
                                showProgressDialog(R.string.delete_ing);
                                mPresenter.deleteNode(node);
                            }

                            @Override
                            public void onNegativeClick() {

                            }
                        });
                        dialog.show(getFragmentManager(), TAG);
                        break;
                    case R.id.ib_setting:
                        ModifyDeviceActivity.start(getActivity(), mAdapter.getData().get(position));
                        break;
                    default:
                        break;
                }
            }
        });


        //监听recycler的滚动事件
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Keeps the index-bar letter in step with the top fully visible row on every
                // scroll.
                selectFirstItemLetter();
            }
        });


        // Zero duration, so the arrow flips instantly between 0 and 180 degrees.
        animatorUp = ObjectAnimator.ofFloat(ivDown, "rotation", 0, 180f).setDuration(0);
        animatorDown = ObjectAnimator.ofFloat(ivDown, "rotation", 180f, 0).setDuration(0);
    }

    private void initRecyclerView() {


    }

    /**
     * 拉取树形节点列表
     */
    private void getTreeNodeList() {

        //通过Presenter去获取
        mPresenter.getTreeNodeList(getActivity(), UserInfo.isIsLocalLogin(), mCameraShowType, mSortingStrategy);


    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads for any result code, including a cancel.
        if (requestCode == REQUEST_CODE_ADD_DEV) {
            mCurrentIntent = INTENT_ADD;
            showProgressDialog(R.string.update_dev_list_ing);
            getTreeNodeList();
        } else if (requestCode == IntentIntegrator.REQUEST_CODE) {  //二维码扫描
            IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
            // A cancelled scan gives null contents, and nothing is added.
            if (result == null || result.getContents() == null) {
                return;
            }
            showProgressDialog(R.string.add_device_ing);
            String resultString = result.getContents();
            Gson gson = Factory.getGson();
            try {
                // A JSON scan supplies UMID, user, password and channel count; the count fills two
                // arguments and 1 the last.
                DevConnParamBean devConnParamBean = gson.fromJson(resultString, DevConnParamBean.class);
                LogUtil.e("解析成功------devConnParamBean: " + devConnParamBean.toString());
                umidByScan = devConnParamBean.getDev_umid();
                NodeBean node = new NodeBean();
                node.createAddNodeBeanP2P(umidByScan, devConnParamBean.getDev_user(), devConnParamBean.getDev_passwd(), umidByScan, devConnParamBean.getDev_ch_num(), devConnParamBean.getDev_ch_num(), 1);
                //需要通过这个去添加

                mPresenter.addDevice(getActivity(), node);

            } catch (Exception e) {
                // Any exception, including text that is not JSON or a null bean reaching toString,
                // falls back to using the whole scanned text as the UMID with one channel.
                LogUtil.e("解析失败-----umid: " + resultString);
                umidByScan = resultString;
                NodeBean node = new NodeBean();
                node.createAddNodeBeanP2P(umidByScan, "admin", "", umidByScan, 1, 1, 1);
                //需要通过这个去添加
                mPresenter.addDevice(getActivity(), node);
            }

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initWidget.
        EventBus.getDefault().unregister(this);
    }
}
