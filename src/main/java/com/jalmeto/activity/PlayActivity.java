/*
 * Plays live video for the channels of one device and routes every on-screen control to the
 * PlayLayout that draws and drives them. initArgs turns the node passed by start into a parent
 * node, the list of channel nodes and a starting index. initData then wires the PlayLayout
 * listeners and hands it that list, and asks the presenter for the channel count. A positive count
 * is written back through the presenter, and the refreshed parent node returns as a
 * DevChNumChangeSucceedEvent on EventBus, which rebuilds playback at the same index. After each
 * playback start and each resume, a cloud-date query may open a dialog that leads to the payment
 * screen.
 */
package com.jalmeto.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.Player.web.response.AlarmInfo;
import com.Player.web.response.ResponseNewBaseDictionary;
import com.Player.web.websocket.ClientCore;
import com.jalmeto.Factory;
import com.jalmeto.R;
import com.jalmeto.adapter.AlarmAdapter;
import com.jalmeto.bean.event.DevChNumChangeEvent;
import com.jalmeto.bean.event.DevChNumChangeSucceedEvent;
import com.jalmeto.bean.event.MultimediaUpdateEvent;
import com.jalmeto.bean.event.UpdatePlayNodeEvent;
import com.jalmeto.config.CommonData;
import com.jalmeto.mvp.contract.PlayContract;
import com.jalmeto.mvp.model.DeviceModel;
import com.jalmeto.mvp.presenter.PlayPresenter;
import com.jalmeto.play.MediaCreateSucceedListener;
import com.jalmeto.play.PlayLayout;
import com.jalmeto.play.PlayNode;
import com.jalmeto.play.SelectChangeListener;
import com.jalmeto.play.StateChangeListener;
import com.jalmeto.play.StopLisenter;
import com.jalmeto.play.VideoCanvas;
import com.jalmeto.utils.AppUtils;
import com.jalmeto.utils.SpUtil;
import com.jalmeto.view.MyTextDialog;
import com.jalmeto.view.TabView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.base.mvp.BaseMVPActivity;
import com.common.base.mvp.IModel;
import com.common.base.permissions.PermissionsCallback;
import com.common.dialog.AlertDialogView;
import com.common.dialog.SelectDialogView;
import com.common.utils.LogUtil;
import com.yunservice.PayYunServiceActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 播放界面
 * 包含实时播放和设备播放
 */
public class PlayActivity extends BaseMVPActivity<PlayContract.Presenter> implements PlayContract.View {

    /**
     * Renders the video canvases; audio, talk, snapshot, recording, stream type, split count and
     * PTZ all go through it, and the lifecycle methods null-check it before use.
     */
    @BindView(R.id.play_layout)
    PlayLayout playLayout;
    /**
     * Its text is the chosen preset number, "1" to "16", written by the preset dialog and parsed
     * with Integer.parseInt by the call, set and delete handlers.
     */
    @BindView(R.id.bt_preset)
    Button btPreset;
    @BindView(R.id.back_toolbar)
    Toolbar toolbar;
    /**
     * 标题
     */
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * 标准/流畅
     */
    @BindView(R.id.tab_standard)
    TabView tabStandard;
    /**
     * 监听
     */
    @BindView(R.id.tab_listener)
    TabView tabListener;
    /**
     * 云台
     */
    @BindView(R.id.tab_ptz)
    TabView tabPtz;
    /**
     * 录像
     */
    @BindView(R.id.tab_record)
    TabView tabRecord;
    /**
     * Landscape counterpart of cardRecord; isRecord repaints both so they show the same recording
     * state.
     */
    @BindView(R.id.card_record_land)
    CardView cardRecordLand;
    @BindView(R.id.tab_record_land)
    TabView tabRecordLand;
    /**
     * Its icon and text turn white while cardSnap is pressed and go back on release.
     */
    @BindView(R.id.tab_snap)
    TabView tabSnap;
    @BindView(R.id.card_snap)
    CardView cardSnap;
    /**
     * Landscape snapshot card; on release it returns to the translucent white_alpha_112 colour
     * rather than plain white.
     */
    @BindView(R.id.card_snap_land)
    CardView cardSnapLand;
    @BindView(R.id.tab_snap_land)
    TabView tabSnapLand;
    @BindView(R.id.ll_menu)
    LinearLayout llMenu;
    @BindView(R.id.recycler)
    RecyclerView alarmRecycler;
    /**
     * Clicking it toggles the screen orientation, like the full-screen menu item.
     */
    @BindView(R.id.ib_back_land)
    ImageButton ibBackLand;
    @BindView(R.id.tab_screen_split)
    TabView tabScreen;
    /**
     * Shown only in portrait; onConfigurationChanged hides it in landscape.
     */
    @BindView(R.id.cl_menu)
    ConstraintLayout clMenu;
    /**
     * Shown only in landscape, the reverse of clMenu.
     */
    @BindView(R.id.cl_play)
    ConstraintLayout clPlay;
    /**
     * Alarm overlay; while it is visible, a change of selected canvas re-queries alarms for the
     * newly selected channel.
     */
    @BindView(R.id.layout_alarm)
    ConstraintLayout layoutAlarm;
    @BindView(R.id.tv_dev_alarm)
    TextView tvDevAlarm;
    /**
     * PTZ overlay; the back key and a change of orientation both close it.
     */
    @BindView(R.id.layout_ptz)
    ConstraintLayout layoutPtz;
    @BindView(R.id.tab_speak)
    TabView tabSpeak;
    /**
     * Press-and-hold talk button: talk starts on ACTION_DOWN and stops on ACTION_UP.
     */
    @BindView(R.id.card_speak)
    CardView cardSpeak;
    @BindView(R.id.card_record)
    CardView cardRecord;
    @BindView(R.id.card_ptz)
    CardView cardPtz;
    /**
     * Request codes passed to checkPermissions so each permission flow can be told apart;
     * REQUEST_CODE is the one used for the app-settings dialog.
     */
    private static final int RC_RECORD = 0x0100;
    private static final int RC_SNAP = 0x0101;
    private static final int RC_SPEAK = 0x0102;
    private static final int REQUEST_CODE = 10000;

    /**
     * 分屏数 依次切换 单屏 四分屏 九分屏 十六分屏
     * 默认为单屏
     */
    private int mScreenSplit = 1;
    /**
     * TYPE_MAIN : 主码流
     * TYPE_SUB : 子码流
     */
    private static final int STREAM_TYPE_MAIN = 0;
    /**
     * Also the starting value of mMediaStreamType, which stateChange then overwrites with what
     * PlayLayout reports.
     */
    private static final int STREAM_TYPE_SUB = 1;
    /**
     * 码流类型 ：主码流/子码流
     */
    private int mMediaStreamType = STREAM_TYPE_SUB;
    /**
     * Created in initView; queryAlarmSucceed returns early while it is still null.
     */
    private AlarmAdapter mAlarmAdapter;
    /**
     * Built once in initView and shown again on each preset-button click.
     */
    private SelectDialogView presetSelectDialog;
    /**
     * 当前设备节点
     */
    private PlayNode currentPlayNode;
    /**
     * 如果是实时播放 则为当前点击设备的父节点
     * 如果是设备播放 则为当前设备
     */
    private PlayNode nodeParent;
    /**
     * 待播放节点集合
     */
    private List<PlayNode> mPlayNodeList;
    /**
     * 云台转动步长
     */
    private int ptzLength;
    /**
     * Delays the media-update events by 1000 ms after a snapshot or recording succeeds.
     */
    private Handler mHandler = new Handler();
    /**
     * 是否是流畅模式
     */
    private boolean isFluent;
    /**
     * 画面是否缩放
     */
    private boolean isScreenScale;
    /**
     * 当前播放窗口点击位置 或  左右切换时的位置
     */
    private int mPlayIndex;
    /**
     * 是否是首次进入该界面
     */
    private boolean isFirst;
    private boolean isUpdate;

    /**
     * 开启该界面
     */
    public static void start(Context context, PlayNode nodeParent) {
        // The node goes in as a Serializable under the key "node", which initArgs reads back; it
        // may be a camera or a DVR node.
        Intent intent = new Intent(context, PlayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("node", nodeParent);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * For a camera, the list is its parent's children and mPlayIndex is the first child with the
     * same devId; for example, devId B among [A, B, C] gives index 1. If no child matches, the
     * index stays 0. For a DVR, the list is its own children and the first child becomes current.
     * isFirst is set so the account-error dialog can show once.
     */
    @Override
    protected boolean initArgs(Intent intent) {
        isFirst = true;
        PlayNode node = (PlayNode) intent.getSerializableExtra("node");
        if (node.isCamera()) {
            currentPlayNode = node;
            nodeParent = currentPlayNode.getParent();
            mPlayNodeList = currentPlayNode.getParent().getChildren();
            for (int i = 0; i < mPlayNodeList.size(); i++) {
                if (currentPlayNode.getDevId().equals(mPlayNodeList.get(i).getDevId())) {
                    mPlayIndex = i;
                    break;
                }
            }
        } else if (node.isDvr()) {
            nodeParent = node;
            mPlayNodeList = node.getChildren();
            mPlayIndex = 0;
            currentPlayNode = mPlayNodeList.get(mPlayIndex);
        }
        return super.initArgs(intent);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_play;
    }

    /**
     * Re-fetches the DVR list, passing false, and finds the entry whose devId matches nodeParent.
     * It then swaps in that node, its children and the child at the same mPlayIndex, and rebuilds
     * playback. If no entry matches, nothing changes; a failure only shows a toast with the code.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updatePlayNodeEvent(UpdatePlayNodeEvent event) {
        DeviceModel.getDvrList(false, new IModel.ResultListener<List<PlayNode>>() {
            @Override
            public void onSucceed(List<PlayNode> playNodes) {
                for (PlayNode node : playNodes) {
                    if (nodeParent.getDevId().equals(node.getDevId())) {
                        nodeParent = node;
                        mPlayNodeList = nodeParent.getChildren();
                        currentPlayNode = mPlayNodeList.get(mPlayIndex);
                        initPlayData();
                        break;
                    }
                }
            }

            @Override
            public void onFailed(int code) {
                showToast(code);
            }
        });
    }

    /**
     * Closes the progress dialog opened in checkDevChNumSucceed. It then adopts the event's node
     * as the parent and keeps the current mPlayIndex into that node's children.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void DevChNumChangedSucceed(DevChNumChangeSucceedEvent event) {
        dismissProgressDialog();
        showToast(R.string.modify_success);
        nodeParent = event.getPlayNode();
        mPlayNodeList = nodeParent.getChildren();
        currentPlayNode = mPlayNodeList.get(mPlayIndex);
        // 通道数更新完成之后 刷新界面
        initPlayData();
    }

    /**
     * 初始化播放数据
     */
    private void initPlayData() {
        // Event callbacks can arrive when the views are not bound; playback is simply skipped
        // then.
        if (playLayout == null) {
            return;
        }
        // Playback starts only in the StopLisenter callback. That callback selects and plays the
        // canvas at mPlayIndex, restarts state polling and re-applies mScreenSplit, so a rebuild
        // triggered by an event keeps the user's split count, and then checks cloud state.
        playLayout.initeData(getActivity(), mPlayNodeList, isScreenScale, isFluent,
                new StopLisenter() {
                    @Override
                    public void complete(VideoCanvas view) {
                        playLayout.selectCanvas(mPlayIndex);
                        playLayout.play(mPlayIndex);
                        playLayout.startGetState();
                        playLayout.setOnePageNum(mScreenSplit);
                        checkCloudState();
                    }
                });
    }

    /**
     * The isRegistered check matters because EventBus throws if the same subscriber registers
     * twice; onDestroy unregisters it.
     */
    @Override
    protected void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
        initTouchEvent();
    }

    /**
     * 添加菜单事件
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_play, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the full-screen item is handled here; every item still goes on to the superclass.
        final int itemId = item.getItemId();
        if (itemId == R.id.item_fullscreen) {
            changeScreenOrientation();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 实时横竖屏切换处理
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Both orientations close the PTZ and alarm overlays. Landscape hides the toolbar, menu
        // and status bar and shows clPlay; portrait does the reverse. isLand is then passed to
        // PlayLayout so it can lay out for the new orientation.
        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 横屏
            toolbar.setVisibility(View.GONE);
            clMenu.setVisibility(View.GONE);
            layoutPtz.setVisibility(View.GONE);
            layoutAlarm.setVisibility(View.GONE);
            hideStateBar();
            clPlay.setVisibility(View.VISIBLE);
        } else {
            // 竖屏
            toolbar.setVisibility(View.VISIBLE);
            clMenu.setVisibility(View.VISIBLE);
            layoutPtz.setVisibility(View.GONE);
            layoutAlarm.setVisibility(View.GONE);
            showStateBar();
            clPlay.setVisibility(View.GONE);
        }
        playLayout.setLand(isLand);

    }

    /**
     * 初始化Presenter
     */
    @Override
    protected PlayContract.Presenter initPresenter() {
        return new PlayPresenter(this);
    }

    /**
     * 处理云台、报警界面及对讲、抓拍按钮的触摸事件
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initTouchEvent() {
        // Returning true consumes every touch, so taps on empty parts of the overlays do not fall
        // through to the views underneath.
        layoutPtz.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        layoutAlarm.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        // checkPermissions returning false means RECORD_AUDIO is not granted yet. The touch is
        // consumed without talking, and the empty onPermissionsGranted means a fresh press is
        // needed once permission arrives.
        cardSpeak.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    if (!checkPermissions(R.string.permissions_desc_speak, RC_SPEAK,
                            new PermissionsCallback() {
                                @Override
                                public void onPermissionsDenied(int requestCode, List<String> perms) {
                                    Toast.makeText(getActivity(), R.string.speak_failed, Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onSomePermissionPermanentlyDenied(int requestCode, List<String> deniedPerms) {
                                    showAppSettingsDialog(R.string.permissions_denied, R.string.permission_content, REQUEST_CODE);
                                }

                                @Override
                                public void onPermissionsGranted(int requestCode, List<String> perms) {
                                }

                                @Override
                                public void onSettingBack() {
                                }
                            }, Manifest.permission.RECORD_AUDIO)) {
                        // Returning true on ACTION_DOWN keeps this listener receiving the
                        // ACTION_UP that ends the talk.
                        return true;
                    }
                    speak();
                }
                if (action == MotionEvent.ACTION_UP) {
                    LogUtil.e("ACTION_UP");
                    closeSpeak();
                }
                return true;
            }
        });
        // Only the pressed look is handled here; returning false lets the click still reach
        // onViewClicked, which performs the snapshot.
        cardSnap.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    cardSnap.setCardBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    tabSnap.getTabPic().setColorFilter(getResources().getColor(R.color.color_white));
                    tabSnap.getTabText().setTextColor(getResources().getColor(R.color.color_white));
                } else if (action == MotionEvent.ACTION_UP) {
                    cardSnap.setCardBackgroundColor(getResources().getColor(R.color.color_white));
                    tabSnap.getTabPic().setColorFilter(0);
                    tabSnap.getTabText().setTextColor(getResources().getColor(R.color.color_text));
                }
                return false;
            }
        });
        cardSnapLand.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    cardSnapLand.setCardBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    tabSnapLand.getTabPic().setColorFilter(getResources().getColor(R.color.color_white));
                    tabSnapLand.getTabText().setTextColor(getResources().getColor(R.color.color_white));
                } else if (action == MotionEvent.ACTION_UP) {
                    cardSnapLand.setCardBackgroundColor(getResources().getColor(R.color.white_alpha_112));
                    tabSnapLand.getTabPic().setColorFilter(0);
                    tabSnapLand.getTabText().setTextColor(getResources().getColor(R.color.color_text));
                }
                return false;
            }
        });
        // Same pressed-look handling as the snapshot cards; the click that opens the PTZ overlay
        // still reaches onViewClicked.
        cardPtz.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    cardPtz.setCardBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    tabPtz.getTabPic().setColorFilter(getResources().getColor(R.color.color_white));
                    tabPtz.getTabText().setTextColor(getResources().getColor(R.color.color_white));
                } else if (action == MotionEvent.ACTION_UP) {
                    cardPtz.setCardBackgroundColor(getResources().getColor(R.color.color_white));
                    tabPtz.getTabPic().setColorFilter(0);
                    tabPtz.getTabText().setTextColor(getResources().getColor(R.color.color_text));
                }
                return false;
            }
        });
    }

    /**
     * 初始化播放布局的状态及选择监听
     */
    public void initPlayLayout() {
        // Listeners are set here, before initPlayData, so the first state reports from playback
        // already reach them.
        playLayout.setTitleView(tvTitle);

        /**
         * 监听播放状态变化
         */
        playLayout.setStateChangeListener(new StateChangeListener() {
            @Override
            public void stateChange(int index, int state, String frameRate, String devName, int onePageNum) {
                // State reports can still arrive while the activity is closing; the UI is left
                // alone then.
                if (isFinishing()) {
                    return;
                }
                // Codes -101 and -102 open the account-error dialog. showDevAccountError clears
                // isFirst, so the dialog appears at most once per activity instance.
                if (isFirst && (state == -101 || state == -102)) {
                    showDevAccountError(state);
                }
                // The stream type is read back from PlayLayout on every report, and
                // changeMediaStreamType toggles from this value. For example, sub (1) labels the
                // tab high_definition with an activated icon; a tap then asks for main (0).
                mMediaStreamType = playLayout.getStreamType();
                if (mMediaStreamType != STREAM_TYPE_SUB) {
                    tabStandard.getTabText().setText(R.string.fluency);
                    tabStandard.getTabPic().setActivated(false);
                } else {
                    tabStandard.getTabText().setText(R.string.high_definition);
                    tabStandard.getTabPic().setActivated(true);
                }
                LogUtil.e("stateChange:  index: " + index + " state: " + state +
                        " f: " + frameRate + " devName: " + devName + " onePageNum: " + onePageNum);
            }

            @Override
            public void isRecord(int index, boolean isRecord) {
                if (isFinishing()) {
                    return;
                }
                // Paints the portrait and landscape record cards together so they always show the
                // same state.
                if (isRecord) {
                    cardRecord.setCardBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    tabRecord.getTabPic().setColorFilter(getResources().getColor(R.color.color_white));
                    tabRecord.getTabText().setTextColor(getResources().getColor(R.color.color_white));
                    cardRecordLand.setCardBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    tabRecordLand.getTabPic().setColorFilter(getResources().getColor(R.color.color_white));
                    tabRecordLand.getTabText().setTextColor(getResources().getColor(R.color.color_white));
                } else {
                    cardRecord.setCardBackgroundColor(getResources().getColor(R.color.color_white));
                    tabRecord.getTabPic().setColorFilter(0);
                    tabRecord.getTabText().setTextColor(getResources().getColor(R.color.color_text));
                    cardRecordLand.setCardBackgroundColor(getResources().getColor(R.color.white_alpha_112));
                    tabRecordLand.getTabPic().setColorFilter(0);
                    tabRecordLand.getTabText().setTextColor(getResources().getColor(R.color.color_text));
                }
            }


            @Override
            public void showControlBtn(int index, boolean isShow) {

            }

            @Override
            public void isMainStream(int index, int isMainStream) {

            }

            @Override
            public void pageChange() {

            }

            @Override
            public void isTalk(int index, boolean isTalk) {
            }

            @Override
            public void isAudio(int index, boolean isAudio) {
                if (isFinishing()) {
                    return;
                }
                // The listener icon's activated state follows the audio state PlayLayout reports.
                tabListener.getTabPic().setActivated(isAudio);
            }

            @Override
            public void isPlaying(int index, boolean isPlaying) {
            }
        });
        // 监听方框选择事件
        playLayout.setSelectChangeListener(new SelectChangeListener() {
            @Override
            public void onSelectChange(int index) {
                // Tapping a canvas makes its node current and moves mPlayIndex, so later actions
                // such as settings, playback and alarms use that channel.
                currentPlayNode = mPlayNodeList.get(index);
                mPlayIndex = index;
                // Alarms are refreshed for the new channel only while the alarm overlay is open.
                if (layoutAlarm.getVisibility() == View.VISIBLE) {
                    tvDevAlarm.setText(currentPlayNode.getName() + " " + getString(R.string.alarm_info));
                    mPresenter.queryAlarm(currentPlayNode.getDevId());
                }
            }
        });
    }

    /**
     * 显示设备用户名或密码错误对话框
     */
    private void showDevAccountError(int errorCode) {
        // Cleared first, so no later -101 or -102 report opens another dialog; any other code
        // clears the flag and shows nothing.
        isFirst = false;
        String title = null;
        if (errorCode == -101) {
            title = getString(R.string.usererro);
        } else if (errorCode == -102) {
            title = getString(R.string.passworderro);
        }
        if (title != null) {
            // The dialog cannot be cancelled; its positive button opens device editing for the
            // parent of the current channel.
            AlertDialogView dialogView = new AlertDialogView.Builder()
                    .title(title)
                    .message(getString(R.string.is_to_modify))
                    .isAllowCancel(false)
                    .isShowNegativeButton(true)
                    .build();
            dialogView.addOnClickListener(new AlertDialogView.OnClickListener() {
                @Override
                public void onPositiveClick() {
                    ModifyDeviceActivity.start(getActivity(), currentPlayNode.getParent());
                }

                @Override
                public void onNegativeClick() {
                }
            });
            dialogView.show(getSupportFragmentManager(), TAG);
        }
    }

    @Override
    public void queryAlarmSucceed(List<AlarmInfo> alarmInfos) {
        if (mAlarmAdapter == null) {
            return;
        }
        // An empty result swaps the loading view set by the alarm tab for the empty view; a
        // non-empty result simply replaces the list.
        mAlarmAdapter.replaceData(alarmInfos);
        LogUtil.e("alarmInfos.size(): " + alarmInfos.size());
        if (alarmInfos.size() == 0) {
            mAlarmAdapter.setEmptyView(R.layout.layout_empty_view);
        }
    }

    /**
     * 查询通道数回调
     */
    @Override
    public void checkDevChNumSucceed(int ch_num) {
        // Zero or a negative count is ignored. Otherwise the count is written onto nodeParent and
        // sent through the presenter, and the progress dialog stays open until the success event
        // or modifyDevNumFailed closes it.
        LogUtil.e("checkDevChNumSucceed");
        if (ch_num > 0) {
            showProgressDialog(R.string.update_ch_num_ing);
            nodeParent.setDev_ch_num(ch_num);
            mPresenter.modifyDevNum(getActivity(), nodeParent);
        }
    }

    /**
     * 修改设备通道数回调
     */
    @Override
    public void modifyDevNumSucceed(int onlineState) {
        // The online state is not used; only the node id is posted.
        EventBus.getDefault().post(new DevChNumChangeEvent(nodeParent.getNodeId()));
    }

    /**
     * 修改设备通道数失败回调
     */
    @Override
    public void modifyDevNumFailed(int backcode) {
        dismissProgressDialog();
        showToast(backcode);
    }

    public long getDataCount() {
        // Returns 0 when the layout is not bound, so onStop can add it without a check.
        if (playLayout == null) {
            return 0;
        }
        return playLayout.getDataCount();
    }

    /**
     * 处理后台动作
     */
    @Override
    protected void onStop() {
        if (playLayout != null) {
            // Playback is stopped on every trip to the background. The data count is then added
            // both to Factory's running total and to the persisted all-time total; for example, a
            // stored 500 plus a count of 120 saves 620.
            playLayout.stopDelayed(true, 0);
            LogUtil.e("getDataCount(): " + getDataCount());
            Factory.addDataCount(getDataCount());
            long allCount = SpUtil.getLong(getActivity(), CommonData.PLAY_DATA_COUNT_ALL, 0);
            SpUtil.putValue(getActivity(), CommonData.PLAY_DATA_COUNT_ALL, allCount + getDataCount());
        }
        super.onStop();
    }

    /**
     * 处理前后台切换动作
     */
    @Override
    protected void onResume() {
        // Undoes the stop from onStop: it resumes playback, restarts state polling and re-runs the
        // cloud check. Any exception is printed and swallowed so super.onResume still runs.
        try {
            if (playLayout != null) {
                LogUtil.e("onResume :playLayout.play();");
                playLayout.stopDelayed(false, 0);
                playLayout.startGetState();
                playLayout.resume();
                checkCloudState();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    @Override
    protected void initData() {
        super.initData();
        // Keeps a counter per parent ID that grows by one on each entry; for example, a stored 2
        // becomes 3.
        String parentId = currentPlayNode.getParentId();
        SpUtil.putValue(getActivity(), parentId, SpUtil.getInt(getActivity(), parentId, 0) + 1);

        // The step for the four direction commands defaults to 3; zoom and focus always use 3.
        ptzLength = SpUtil.getInt(getActivity(), CommonData.PTZ_LENGTH,
                3);
        // 标准播放和流畅播放
        isFluent = SpUtil.getBoolean(getActivity(), CommonData.FLUENT,
                true);
        isScreenScale = SpUtil.getBoolean(getActivity(), CommonData.SCREEN_SCALE,
                false);
        initPlayLayout();
        initPlayData();
        // The count comes back in checkDevChNumSucceed.
        mPresenter.checkDevChNum(currentPlayNode.getParent());
    }

    @Override
    protected void onDestroy() {
        if (playLayout != null) {
            // Playback is stopped before the EventBus unregister below.
            playLayout.stopDelayed(true, 0);
            // The stop and the last state reports come after the views are unbound.
            playLayout.setStateChangeListener(null);
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 处理特定界面返回
     */
    @Override
    public void onBackPressed() {
        // Back closes one overlay per press, PTZ first, and only leaves the screen when neither
        // overlay is open.
        if (layoutPtz.getVisibility() == View.VISIBLE) {
            layoutPtz.setVisibility(View.GONE);
        } else if (layoutAlarm.getVisibility() == View.VISIBLE) {
            layoutAlarm.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected boolean isBackActivity() {
        return true;
    }

    public void checkCloudState() {
        // The per-device key "showTipTime" + umid holds the day the cancel button was pressed. If
        // that day equals today's yyyy-MM-dd string, the query is skipped until the next day.
        String showTipTime = SpUtil.getString(getActivity(), "showTipTime"+nodeParent.getUmid(), null);
        Date date = new Date();
        String currentDate = new SimpleDateFormat("yyyy-MM-dd").format(date);
        if (!TextUtils.isEmpty(showTipTime) && currentDate.equals(showTipTime)) {
            return;
        }
        int index = 0;
        // Gathers the umid of every node in the play list, in list order, for one batched query.
        String[] uids = new String[mPlayNodeList.size()];
        for (PlayNode node : mPlayNodeList) {
            uids[index] = node.getUmid();
            index++;
        }
        requestCloudDate(uids);
    }

    @SuppressLint("HandlerLeak")
    public void requestCloudDate(String[] uids) {
        // No query is sent without logged-in user info.
        if (ClientCore.getInstance().getUserInfo() == null) return;
        // The request body is {"user_id": the user's full name, "uids": [the umids]}, sent through
        // ClientCore, which answers on the Handler below.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("user_id",  ClientCore.getInstance().getUserInfo().getFullName());
        JSONArray jsonArray = new JSONArray();
        jsonArray.addAll(Arrays.asList(uids));
        jsonObject.put("uids", jsonArray);
        String jsonStr = jsonObject.toJSONString();
        ClientCore.getInstance().sendCloudJsonStr("1.0.1", "/iot/uid/date/query",
                jsonStr, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        ResponseNewBaseDictionary response = (ResponseNewBaseDictionary) msg.obj;
                        if (response != null && response.code == 200) {
                            // Only the first entry of the response array is looked at. State 2
                            // opens the dialog with text type 1 and state 3 with text type 0; any
                            // other state, or any code other than 200, shows nothing.
                            JSONArray jsonArray = JSON.parseArray(response.data.toString());
                            if (jsonArray.size() > 0) {
                                JSONObject jsonObject = jsonArray.getJSONObject(0);
                                String uid = jsonObject.getString("uid");
                                int state = jsonObject.getInteger("state");
                                String expireDate = jsonObject.getString("expire_date");
                                if (state == 2) {
                                    showDialog(uid, expireDate, true, 1, state);
                                } else if (state == 3) {
                                    showDialog(uid, expireDate, true, 0, state);
                                }
                            }
                        }
                    }
                });
    }

    public void showDialog(final String umid, String expireDate, boolean showCancel, int textType, int state) {
        // Skipped once the activity is finishing, because the reply can arrive after the user has
        // left.
        if (this.getActivity() == null || this.getActivity().isFinishing()) return;
        MyTextDialog dialog = new MyTextDialog(this.getActivity());
        dialog.setUmid(umid);
        // In a non-Chinese locale, the yyyy-MM-dd HH:mm:ss expiry is rewritten as MM/dd/yyyy
        // HH:mm:ss; if parsing fails, the original string is shown unchanged.
        if (!AppUtils.isZh(getActivity())) {
            try {
                Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(expireDate);
                expireDate = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        dialog.setDate(expireDate);
        dialog.setShowCancel(showCancel);
        dialog.setTextType(textType);
        // In state 2, cancel closes the whole activity. Otherwise, cancel stores today's date
        // under the parent's umid so checkCloudState skips the dialog until tomorrow.
        if (state == 2) {
            dialog.setCancelBtnText(getString(R.string.cancel));
            dialog.setOnClickListener(new MyTextDialog.OnClickListener() {
                @Override
                public void OnClick(View view) {
                    switch (view.getId()) {
                        case R.id.bt_cancel:
                            getActivity().finish();
                            break;
                        case R.id.bt_confirm:
                            // The payment screen gets the dialog's umid, channel 1 and pt "103",
                            // and is started for a result with request code 0x1234.
                            Intent intent = new Intent(PlayActivity.this.getActivity(), PayYunServiceActivity.class);
                            intent.putExtra("umid", umid);
                            intent.putExtra("channel", 1);
                            intent.putExtra("pt", "103");
                            startActivityForResult(intent, 0x1234);
                            break;
                    }
                }
            });
        } else {
            dialog.setOnClickListener(new MyTextDialog.OnClickListener() {
                @Override
                public void OnClick(View view) {
                    switch (view.getId()) {
                        case R.id.bt_cancel:
                            Date date = new Date();
                            String currentDate = new SimpleDateFormat("yyyy-MM-dd").format(date);
                            SpUtil.putValue(PlayActivity.this.getActivity(), "showTipTime" + nodeParent.getUmid(), currentDate);
                            break;
                        case R.id.bt_confirm:
                            Intent intent = new Intent(PlayActivity.this.getActivity(), PayYunServiceActivity.class);
                            intent.putExtra("umid", umid);
                            intent.putExtra("channel", 1);
                            intent.putExtra("pt", "103");
                            startActivityForResult(intent, 0x1234);
                            break;
                    }
                }
            });
        }
        dialog.show();
    }

    /**
     * 初始化报警列表及预置位选择框
     */
    private void initView() {
        // The adapter is bound here so queryAlarmSucceed has a target. Tapping an alarm opens
        // playback for the current channel at that alarm's time.
        alarmRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAlarmAdapter = new AlarmAdapter(R.layout.item_alarm);
        mAlarmAdapter.bindToRecyclerView(alarmRecycler);
        // 点击报警信息跳转到对应时间的回放
        mAlarmAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                PlayBackActivity.start(getActivity(), currentPlayNode,
                        mAlarmAdapter.getData().get(position).alarm_time);
            }
        });
        // Offers presets 1 to 16 and cannot be cancelled; the chosen string becomes the preset
        // button's text.
        presetSelectDialog = new SelectDialogView.Builder()
                .title(getString(R.string.kPresetPosition))
                .isAllowCancel(false)
                .selectItems(new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12",
                        "13", "14", "15", "16"})
                .build();
        presetSelectDialog.addOnClickListener(new SelectDialogView.OnClickListener() {
            @Override
            public void onPositiveClick(int position, String item) {
                btPreset.setText(item);
            }

            @Override
            public void onNegativeClick() {
            }
        });
    }

    @OnClick({R.id.tab_play_back, R.id.tab_alarm, R.id.tab_setting, R.id.tab_listener, R.id.iv_up,
            R.id.iv_down, R.id.iv_left, R.id.iv_right, R.id.ib_reduce_zoom, R.id.ib_add_zoom,
            R.id.ib_reduce_focus, R.id.ib_add_focus,
            R.id.tab_standard, R.id.ib_back_land, R.id.tab_screen_split, R.id.iv_close_alarm,
            R.id.iv_close_ptz, R.id.card_record, R.id.card_ptz, R.id.bt_set,
            R.id.bt_preset, R.id.bt_call, R.id.bt_delete, R.id.card_record_land,
            R.id.card_snap_land, R.id.card_snap})
    public void onViewClicked(View view) {
        // ButterKnife routes every id in the annotation here; the cards also get their pressed
        // look from the touch listeners in initTouchEvent.
        switch (view.getId()) {
            case R.id.tab_listener:
                playLayout.setAudio();
                break;
            case R.id.tab_alarm:
                // Opens the alarm overlay and closes PTZ, then shows a loading view until
                // queryAlarmSucceed replaces it.
                tvDevAlarm.setText(currentPlayNode.getName() + " " + getString(R.string.alarm_info));
                layoutAlarm.setVisibility(View.VISIBLE);
                layoutPtz.setVisibility(View.GONE);
                mPresenter.queryAlarm(currentPlayNode.getDevId());
                mAlarmAdapter.setEmptyView(R.layout.layout_loading_view);
                break;
            case R.id.tab_play_back:
                PlayBackActivity.start(getActivity(), currentPlayNode);
                break;
            case R.id.card_record:
                record();
                break;
            case R.id.card_record_land:
                record();
                break;
            case R.id.card_snap:
                snap();
                break;
            case R.id.card_snap_land:
                snap();
                break;
            case R.id.card_ptz:
                layoutPtz.setVisibility(View.VISIBLE);
                layoutAlarm.setVisibility(View.GONE);
                break;
            case R.id.tab_setting:
                SettingActivity.start(getActivity(), currentPlayNode);
                break;
            case R.id.iv_up:
                // Up, down, left and right send commands 9, 10, 11 and 12 with the stored step;
                // sendCommand follows each with a stop.
                sendCommand(9, ptzLength);
                break;
            case R.id.iv_down:
                sendCommand(10, ptzLength);
                break;
            case R.id.iv_left:
                sendCommand(11, ptzLength);
                break;
            case R.id.iv_right:
                sendCommand(12, ptzLength);
                break;
            case R.id.ib_reduce_zoom:
                sendCommand(PlayLayout.ACTION_ZOOM_REDUCE, 3);
                break;
            case R.id.ib_add_zoom:
                sendCommand(PlayLayout.ACTION_ZOOM_ADD, 3);
                break;
            case R.id.ib_reduce_focus:
                sendCommand(PlayLayout.ACTION_FOCUS_REDUCE, 3);
                break;
            case R.id.ib_add_focus:
                sendCommand(PlayLayout.ACTION_FOCUS_ADD, 3);
                break;
            case R.id.tab_standard:
                changeMediaStreamType();
                break;
            case R.id.tab_screen_split:
                changeScreenSplit(mScreenSplit);
                break;
            case R.id.ib_back_land:
                changeScreenOrientation();
                break;
            case R.id.iv_close_alarm:
                layoutAlarm.setVisibility(View.GONE);
                break;
            case R.id.iv_close_ptz:
                layoutPtz.setVisibility(View.GONE);
                break;
            case R.id.bt_call:
                // Calling a preset uses the literal command 39, while set and delete use
                // PlayLayout constants; all three take the number from the preset button's text.
                sendCommand(39, Integer.parseInt(btPreset.getText().toString()));
                break;
            case R.id.bt_delete:
                sendCommand(PlayLayout.NPC_D_MON_PTZ_CMD_CLE_PRESET, Integer.parseInt(btPreset.getText().toString()));
                break;
            case R.id.bt_set:
                sendCommand(PlayLayout.NPC_D_MON_PTZ_CMD_SET_PRESET, Integer.parseInt(btPreset.getText().toString()));
                break;
            case R.id.bt_preset:
                // The dialog opens with the current preset already selected.
                presetSelectDialog.setSelectStr(btPreset.getText().toString());
                presetSelectDialog.show(getSupportFragmentManager(), TAG);
                break;
            default:
                break;

        }
    }

    /**
     * checkPermissions returns true when storage permission is already held, and the snapshot runs
     * at once. Otherwise it runs from the callback on grant, or on return from app settings if the
     * permission was given there.
     */
    private void snap() {
        if (checkPermissions(R.string.permissions_desc_screen_shot, RC_SNAP,
                new PermissionsCallback() {
                    @Override
                    public void onPermissionsGranted(int requestCode, List<String> perms) {
                        doSnap();
                    }

                    @Override
                    public void onPermissionsDenied(int requestCode, List<String> perms) {
                        Toast.makeText(getActivity(), R.string.screen_shot_failed, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSomePermissionPermanentlyDenied(int requestCode, List<String> deniedPerms) {
                        showAppSettingsDialog(R.string.permissions_denied, R.string.permission_content, REQUEST_CODE);
                    }

                    @Override
                    public void onSettingBack() {
                        if (hasPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            doSnap();
                        }
                    }
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            doSnap();
        }
    }

    private void doSnap() {
        try {
            // On success it waits 1000 ms and then posts IMAGE_UPDATE so listeners reload their
            // images; exceptions thrown by the snapshot are only printed.
            playLayout.snap(new MediaCreateSucceedListener() {
                @Override
                public void onSucceed(final String path) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // 1 : 图片
                            EventBus.getDefault().post(new MultimediaUpdateEvent(MultimediaUpdateEvent.IMAGE_UPDATE));
                        }
                    }, 1000);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void record() {
        // Same permission flow as snap, also on WRITE_EXTERNAL_STORAGE: record at once if held,
        // otherwise after a grant or after returning from settings.
        if (checkPermissions(R.string.permissions_desc_record, RC_RECORD,
                new PermissionsCallback() {
                    @Override
                    public void onPermissionsGranted(int requestCode, List<String> perms) {
                        doRecord();
                    }

                    @Override
                    public void onPermissionsDenied(int requestCode, List<String> perms) {
                        Toast.makeText(getActivity(), R.string.record_failed, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSomePermissionPermanentlyDenied(int requestCode, List<String> deniedPerms) {
                        showAppSettingsDialog(R.string.permissions_denied, R.string.permission_content, REQUEST_CODE);
                    }

                    @Override
                    public void onSettingBack() {
                        if (hasPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            doRecord();
                        }
                    }
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            doRecord();
        }
    }

    private void doRecord() {
        try {
            // Recording state changes reach the UI through isRecord. A success posts VIDEO_UPDATE
            // after 1000 ms, and exceptions are only printed.
            playLayout.record(new MediaCreateSucceedListener() {
                @Override
                public void onSucceed(final String path) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // 2 : 录像
                            EventBus.getDefault().post(new MultimediaUpdateEvent(MultimediaUpdateEvent.VIDEO_UPDATE));
                        }
                    }, 1000);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 对讲
     */
    private void speak() {
        // Talk is refused with a toast unless PlayLayout reports playback has started.
        if (playLayout == null || !playLayout.isPlayed()) {
            Toast.makeText(this, R.string.only_play_speak, Toast.LENGTH_SHORT).show();
            return;
        }
        // 对讲
        if (!playLayout.isPPT()) {
            cardSpeak.setCardBackgroundColor(getResources().getColor(R.color.colorPrimary));
            tabSpeak.getTabPic().setColorFilter(getResources().getColor(R.color.color_white));
            tabSpeak.getTabText().setTextColor(getResources().getColor(R.color.color_white));
            playLayout.setPPT(true);
        } else {
            playLayout.setPPT(false);
        }
    }

    /**
     * 关闭对讲
     */
    private void closeSpeak() {
        // Acts only while talk is on: it restores the card's colours and turns talk off, so a
        // release with no active talk does nothing.
        if (playLayout.isPPT()) {
            cardSpeak.setCardBackgroundColor(getResources().getColor(R.color.color_white));
            tabSpeak.getTabPic().setColorFilter(0);
            tabSpeak.getTabText().setTextColor(getResources().getColor(R.color.color_text));
            playLayout.setPPT(false);
        }
    }

    /**
     * 更改标准/流畅播放模式
     */
    private void changeMediaStreamType() {
        // Switches to the other stream type; the tab label follows only when PlayLayout's next
        // state report updates mMediaStreamType.
        if (mMediaStreamType == STREAM_TYPE_MAIN) {
            playLayout.setMediaStreamType(STREAM_TYPE_SUB);
        } else {
            playLayout.setMediaStreamType(STREAM_TYPE_MAIN);
        }
    }

    /**
     * 切换分屏
     *
     * @param screenSplit 当前分屏数
     */
    private void changeScreenSplit(int screenSplit) {
        // Steps through 1, 4, 9, 16 and back to 1, so 4 goes to 9. The label and icon change only
        // when entering 4, 16 or 1. The selected index is read first and re-selected after the
        // re-layout so the same channel stays selected; any other value leaves the count
        // unchanged.
        int index = playLayout.getIndex();
        switch (screenSplit) {
            case 1:
                tabScreen.setTabText(getString(R.string.mul_screen));
                tabScreen.getTabPic().setActivated(false);
                mScreenSplit = 4;
                playLayout.setOnePageNum(4);
                break;
            case 4:
                mScreenSplit = 9;
                playLayout.setOnePageNum(9);
                break;
            case 9:
                tabScreen.setTabText(getString(R.string.one_screen));
                tabScreen.getTabPic().setActivated(true);
                mScreenSplit = 16;
                playLayout.setOnePageNum(16);
                break;
            case 16:
                tabScreen.setTabText(getString(R.string.mul_screen));
                tabScreen.getTabPic().setActivated(false);
                mScreenSplit = 1;
                playLayout.setOnePageNum(1);
                break;
        }
        playLayout.selectCanvas(index);
    }

    /**
     * 发送PTZ命令给流媒体库
     *
     * @param command   ptz的命令
     * @param parameter ptz的参数
     */
    void sendCommand(final int command, final int parameter) {
        // Starts the PTZ action and sends MD_STOP 200 ms later, so each tap moves the camera in a
        // short burst instead of continuously.
        playLayout.setPTZ(command, parameter);
        // 200ms后发送停止命令
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                playLayout.setPTZ(PlayLayout.MD_STOP, 0);
            }
        }, 200);
    }

}
