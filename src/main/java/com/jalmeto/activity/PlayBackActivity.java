/*
 * Shows one device's recorded video for a chosen day and controls its playback. The device node
 * and an optional start time come from the launch intent. initData sets up the player and searches
 * the current day, and each calendar click searches the picked day. One background thread per node
 * stores that node's file list in the shared multiData array, then posts to the UI thread, which
 * either reports that nothing was found or hands the lists to playLayout and seeks the time bar.
 * Record, snapshot, zoom and orientation controls act on playLayout, and after each search the
 * device's cloud service state is queried and may show a dialog.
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
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.Player.Core.PlayerSearchCore;
import com.Player.Source.Date_Time;
import com.Player.Source.TDateTime;
import com.Player.Source.TVideoFile;
import com.Player.web.response.ResponseNewBaseDictionary;
import com.Player.web.websocket.ClientCore;
import com.jalmeto.Factory;
import com.jalmeto.R;
import com.jalmeto.bean.event.MultimediaUpdateEvent;
import com.jalmeto.config.CommonData;
import com.jalmeto.play.MediaCreateSucceedListener;
import com.jalmeto.play.PlayLayout;
import com.jalmeto.play.PlayNode;
import com.jalmeto.play.SeekTimeBar;
import com.jalmeto.play.Show;
import com.jalmeto.play.StateChangeListener;
import com.jalmeto.play.VideoListResult;
import com.jalmeto.utils.AppUtils;
import com.jalmeto.utils.DateUtil;
import com.jalmeto.utils.SpUtil;
import com.jalmeto.view.MyTextDialog;
import com.jalmeto.view.TabView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.common.base.BackActivity;
import com.common.base.permissions.PermissionsCallback;
import com.common.utils.LogUtil;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.yunservice.PayYunServiceActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 回放
 */
public class PlayBackActivity extends BackActivity {

    /**
     * Views injected by ButterKnife from activity_play_back; playLayout hosts the video, and
     * seekTimeBar is handed to it along with the file lists and set to the start time before
     * playback begins.
     */
    @BindView(R.id.play_layout)
    PlayLayout playLayout;
    @BindView(R.id.seekTimeBar)
    SeekTimeBar seekTimeBar;
    @BindView(R.id.tv_year)
    TextView tvYear;
    @BindView(R.id.tv_month)
    TextView tvMonth;
    @BindView(R.id.calendarView)
    CalendarView calendarView;
    @BindView(R.id.back_toolbar)
    Toolbar toolbar;
    @BindView(R.id.ll_menu)
    LinearLayout llMenu;
    @BindView(R.id.ll_year_month)
    LinearLayout llYearMonth;
    @BindView(R.id.cl_play)
    ConstraintLayout clPlay;
    @BindView(R.id.ib_play_stop)
    ImageButton ibPlayStop;
    @BindView(R.id.ib_record)
    ImageButton ibRecord;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ib_back_land)
    ImageButton ibBackLand;
    /**
     * Views with the land suffix sit in the landscape overlay clPlay, which onConfigurationChanged
     * shows only in landscape orientation.
     */
    @BindView(R.id.card_record_land)
    CardView cardRecordLand;
    @BindView(R.id.tab_record_land)
    TabView tabRecordLand;
    @BindView(R.id.card_snap_land)
    CardView cardSnapLand;
    @BindView(R.id.tab_snap_land)
    TabView tabSnapLand;


    /**
     * Used only to post the delayed media-update events after a recording or snapshot succeeds.
     */
    private Handler mHandler = new Handler();

    /**
     * Search results, indexed like the node list. The field is static, so every instance of this
     * class shares it, and searchRecords replaces it with a new array for each search.
     */
    private static VideoListResult[] multiData;
    private ArrayList<PlayNode> mPlayNodes;
    /**
     * Range of the current search, a whole day from 00:00:00 to 23:59:59. Search threads read it,
     * and a requested playTime can move startTime to a later moment.
     */
    private TDateTime startTime;
    private TDateTime endTime;
    /**
     * Written by the search threads and read on the UI thread to choose between the no-data toast
     * and playback.
     */
    private int haveDataCount;
    private PlayNode mPlayNode;

    /**
     * 录像的权限的请求码
     */
    private static final int RC_RECORD = 0x100;
    /**
     * 截图的权限的请求码
     */
    private static final int RC_SNAP = 0x101;
    /**
     * Request code passed to the app settings dialog when a storage permission was permanently
     * denied.
     */
    private static final int REQUEST_CODE = 10000;
    /**
     * Requested start time from the second launcher; null when none was given, and cleared once it
     * has been applied.
     */
    private String playTime;

    /**
     * 启动器
     */
    public static void start(Context context, PlayNode node) {
        // Stores the node under the "node" key that initArgs reads back. Without a playTime extra,
        // playback starts at 00:00:00 of the searched day.
        Intent intent = new Intent(context, PlayBackActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("node", node);
        intent.putExtras(bundle);

        context.startActivity(intent);
    }

    /**
     * 启动器，带回放时间
     */
    public static void start(Context context, PlayNode node, String time) {
        Intent intent = new Intent(context, PlayBackActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("node", node);
        intent.putExtras(bundle);
        // The time string is parsed with DateUtil.sdf2 after the first search finds records, so it
        // must match that format.
        intent.putExtra("playTime", time);
        context.startActivity(intent);
    }

    @Override
    protected boolean initArgs(Intent intent) {
        // The single node is wrapped in a list because the search and the playLayout setup both
        // take node lists; playTime stays null when the extra is absent.
        mPlayNode = (PlayNode) intent.getSerializableExtra("node");
        mPlayNodes = new ArrayList<>();
        mPlayNodes.add(mPlayNode);
        playTime = intent.getStringExtra("playTime");
        return super.initArgs(intent);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_play_back;
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);
        // The labels start at the calendar's current year and month, and onMonthChange updates
        // them when the user pages through months.
        tvYear.setText(String.valueOf(calendarView.getCurYear()));
        tvMonth.setText(String.valueOf(calendarView.getCurMonth()));
        calendarView.setSelectSingleMode();
        // The selectable range runs from year 1 up to today, so future days cannot be picked; taps
        // outside the range reach onCalendarOutOfRange, which does nothing.
        calendarView.setRange(1, 1, 1, calendarView.getCurYear(), calendarView.getCurMonth(), calendarView.getCurDay());
        calendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(Calendar calendar) {

            }

            @Override
            public void onCalendarSelect(Calendar calendar, boolean isClick) {
                // Only user clicks start a search. The range is updated before the threads start
                // because they read startTime and endTime when they run, and current playback is
                // paused first.
                if (isClick) {
                    updateDate(calendar);
                    playLayout.playBackPause();
                    searchRecords(mPlayNodes);
                }
            }
        });

        calendarView.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
            @Override
            public void onMonthChange(int year, int month) {
                tvMonth.setText(String.valueOf(month));
                tvYear.setText(String.valueOf(year));
            }
        });


        // Highlights the landscape snapshot card while it is pressed and restores the normal
        // colours on release. Returning false leaves the event unconsumed, so the click binding
        // still calls snap.
        cardSnapLand.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    cardSnapLand.setCardBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    tabSnapLand.getTabPic().setColorFilter(getResources().getColor(R.color.color_white));
                    tabSnapLand.getTabText().setTextColor(getResources().getColor(R.color.color_white));
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    cardSnapLand.setCardBackgroundColor(getResources().getColor(R.color.white_alpha_112));
                    tabSnapLand.getTabPic().setColorFilter(0);
                    tabSnapLand.getTabText().setTextColor(getResources().getColor(R.color.color_text));
                }
                return false;
            }
        });

    }


    @Override
    protected void initData() {
        super.initData();

        tvTitle.setText(mPlayNode.getName());

        // SCREEN_SCALE defaults to false and FLUENT to true, and both go to the player. The player
        // is set up before the search because the search result is handed to it.
        boolean screen = SpUtil.getBoolean(getActivity(), CommonData.SCREEN_SCALE, false);
        boolean fluent = SpUtil.getBoolean(getActivity(), CommonData.FLUENT, true);
        initPlayLayout(screen, fluent);
        initDate();
        searchRecords(mPlayNodes);
    }

    /**
     * Builds the first search range, which covers the whole of the calendar's current day.
     */
    private void initDate() {
        startTime = new TDateTime();
        endTime = new TDateTime();

        startTime.iYear = calendarView.getCurYear();
        startTime.iMonth = calendarView.getCurMonth();
        startTime.iDay = calendarView.getCurDay();
        startTime.iHour = 0;
        startTime.iMinute = 0;
        startTime.iSecond = 0;
        endTime.iYear = calendarView.getCurYear();
        endTime.iMonth = calendarView.getCurMonth();
        endTime.iDay = calendarView.getCurDay();
        endTime.iHour = 23;
        endTime.iMinute = 59;
        endTime.iSecond = 59;
        LogUtil.e("init startTime: " + startTime.toString());
        LogUtil.e("init endTime: " + endTime.toString());
    }

    private void updateDate(Calendar calendar) {
        // New objects replace the old ones, so the picked day overrides any earlier range,
        // including a start moved to a requested playTime.
        startTime = new TDateTime();
        startTime.iYear = calendar.getYear();
        startTime.iMonth = calendar.getMonth();
        startTime.iDay = calendar.getDay();
        startTime.iHour = 0;
        startTime.iMinute = 0;
        startTime.iSecond = 0;
        LogUtil.e("update startTime: " + startTime.toString());

        endTime = new TDateTime();
        endTime.iYear = calendar.getYear();
        endTime.iMonth = calendar.getMonth();
        endTime.iDay = calendar.getDay();
        endTime.iHour = 23;
        endTime.iMinute = 59;
        endTime.iSecond = 59;
        LogUtil.e("update endTime: " + endTime.toString());
    }

    private void initPlayLayout(boolean screen, boolean fluent) {
        // Shows one view per page in playback mode. The node list is the same one used for
        // searching, so result index i matches node i.
        playLayout.initeData(getActivity(), mPlayNodes, screen, fluent);
        playLayout.setOnePageNum(1);

        playLayout.setPlayBack(true);
    }


    //=====================获取录像========================

    /**
     * 通过selectNodeList获取Multidata
     *
     * @param selectNodeList：选择设备
     */
    public void searchRecords(List<PlayNode> selectNodeList) {
        // The dialog is closed on the UI thread after a search thread posts its result, either in
        // the no-data branch or in initePlaybackListAndPlay.
        showProgressDialog(R.string.searching);
        // Each search thread writes only its own slot, multiData[index]. Slots whose thread has
        // not finished stay null until it does. haveDataCount is reset here and counts the devices
        // that returned at least one file.
        multiData = new VideoListResult[selectNodeList.size()];
        haveDataCount = 0;//有录像的设备数量
        // Starts one StartSearchRecored thread per node; with the single node from initArgs, this
        // starts one thread.
        for (int i = 0; i < selectNodeList.size(); i++) {
            StartSearchRecored startRecord = new StartSearchRecored(i, selectNodeList);
            startRecord.start();
        }
    }


    public ArrayList<VideoListResult> toList(VideoListResult[] array) {
        // Copies the array in order, so position i still belongs to node i; null slots are copied
        // as null.
        ArrayList<VideoListResult> list = new ArrayList<VideoListResult>();
        for (int i = 0; i < array.length; i++) {
            list.add(array[i]);
        }
        return list;
    }


    /**
     * Searches one node's records for the current range on its own thread, stores the list at its
     * index in multiData, and posts the outcome to the UI thread.
     */
    class StartSearchRecored extends Thread {
        int index;
        List<PlayNode> selectNodeList;

        public StartSearchRecored(int index, List<PlayNode> selectNodeList) {
            this.selectNodeList = selectNodeList;
            this.index = index;
        }

        @Override
        public void run() {
            PlayerSearchCore mSearchCore;
            // Each thread builds its own search core and releases it on both the found and the
            // failed path.
            mSearchCore = new PlayerSearchCore(getActivity());
            List<TVideoFile> multimediaDataList = new ArrayList<>();
            // The range is read on this thread when it runs, so it reflects the startTime and
            // endTime set just before the search began.
            Date_Time _startTime = changevalue(startTime);
            Date_Time _endTime = changevalue(endTime);
            // A count above zero means files were found; zero or less takes the failure branch
            // below.
            int recordCount = mSearchCore.SearchRecFileEx(selectNodeList.get(index).getConnParams(), _startTime, _endTime, 0xff);
            if (recordCount > 0) {
                // Reads files until GetNextRecFile returns null; that is the loop's only exit.
                do {
                    TVideoFile video;
                    video = mSearchCore.GetNextRecFile();
                    if (video == null) {
                        System.out.println("查找结点结束");
                        break;
                    }
                    // A file that began on an earlier day has its start clipped to 00:00:00 of the
                    // searched day. For example, a file from 23:50:00 the day before to 00:10:00
                    // becomes 00:00:00 to 00:10:00, and GetLen then gives 600 seconds.
                    if (_startTime.day != video.sday) {
                        video.sday = _startTime.day;
                        video.shour = 0;
                        video.sminute = 0;
                        video.ssecond = 0;
                    }
                    multimediaDataList.add(video);
                    String sStartTime = video.shour + ":" + video.sminute + ":" + video.ssecond;
                    String eEndTime = video.ehour + ":" + video.eminute + ":" + video.esecond;
                    System.out.println("查找设备号：" + selectNodeList.get(index).getName() + video.FileName + " " + video.nFileSize + " " + sStartTime + "--" + eEndTime + "  时长：" + GetLen(video));
                } while (true);
                mSearchCore.Release();
                // A device counts as having data only if at least one file came back.
                if (multimediaDataList.size() > 0) {
                    haveDataCount++;
                    Log.i("playbackTag", selectNodeList.get(index).getName() + "exsit data");
                } else {
                    Log.i("playbackTag", selectNodeList.get(index).getName() + "no data");
                }
            } else {
                Log.i("playbackTag", selectNodeList.get(index).getName() + "fail");
                // SEARCH_FAILED goes to sreachHandler, which acts only on SEARCH_NODATA. This path
                // still stores an empty list and posts the result below, so when no device has
                // data the no-data toast appears.
                sreachHandler.sendEmptyMessage(SEARCH_FAILED);
                mSearchCore.Release();
            }
            // The list is stored even when it is empty, so each finished thread leaves a non-null
            // entry in its slot.
            VideoListResult mVideoListResult = new VideoListResult();
            mVideoListResult.multiData = multimediaDataList;
            multiData[index] = mVideoListResult;

            Log.i("playbackTag", "havaDate: " + haveDataCount);
            // The result is applied on the UI thread. Every finished search thread posts this, so
            // the no-data toast and the playback setup follow whatever haveDataCount holds when
            // each thread finishes.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // When no device has data, the dialog is closed, the time bar is cleared and
                    // the no-data toast is sent.
                    if (mPlayNodes == null || haveDataCount <= 0) {
                        dismissProgressDialog();
                        playLayout.clearSeekBar();
                        sreachHandler.sendEmptyMessage(SEARCH_NODATA);
                    } else {
                        if (playTime != null) {
                            java.util.Calendar calendar = DateUtil.getCalendar(playTime, DateUtil.sdf2);
                            int day = calendar.get(java.util.Calendar.DAY_OF_MONTH);
                            // Calendar.MONTH is zero-based, hence the +1 to match the month
                            // numbering of CalendarView and TDateTime.
                            int month = calendar.get(java.util.Calendar.MONTH) + 1;
                            int year = calendar.get(java.util.Calendar.YEAR);
                            int hour = calendar.get(java.util.Calendar.HOUR_OF_DAY);
                            int minute = calendar.get(java.util.Calendar.MINUTE);
                            // Starts ten seconds before the requested moment, but never earlier
                            // than the start of that minute: 10:30:45 gives 10:30:35, while
                            // 10:30:05 gives 10:30:00.
                            int second = calendar.get(java.util.Calendar.SECOND) - 10;
                            if (second < 0) second = 0;
                            try {
                                // Moves the calendar view to the requested day; a failure here is
                                // only printed, and playback still goes ahead.
                                calendarView.scrollToCalendar(year, month, day);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // startTime is changed in place to the requested moment, while endTime
                            // keeps the end of the searched day.
                            startTime.iYear = year;
                            startTime.iMonth = month;
                            startTime.iDay = day;
                            startTime.iHour = hour;
                            startTime.iMinute = minute;
                            startTime.iSecond = second;
                            // Only the first search opens at the given time; a day picked later
                            // plays that day.
                            playTime = null;
                        }
                        //启动录像回放
                        initePlaybackListAndPlay(startTime, endTime, toList(multiData));
                    }
                }
            });
            super.run();
        }
    }

    /**
     * Duration in seconds from the start fields to the end fields, counting each day of difference
     * as 86400 seconds. For example, 10:05:30 to 10:20:00 on the same day gives 15*60 - 30 = 870.
     */
    private static int GetLen(TVideoFile video) {
        return (video.eday - video.sday) * 24 * 3600 + (video.ehour - video.shour) * 3600 + (video.eminute - video.sminute) * 60 + (video.esecond - video.ssecond);
    }


    @SuppressLint("HandlerLeak")
    Handler sreachHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SEARCH_NODATA://搜索不到录像
                    Show.toast(getActivity(), R.string.not_found_record);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Message codes sent to sreachHandler.
     */
    private static final int SEARCH_FINISH = 2;
    private static final int SEARCH_FAILED = 3;
    private static final int SEARCH_NODATA = 4;

    /**
     * Converts to the search core's date type with narrowing casts: year and month to short, the
     * rest to byte. Calendar values such as days up to 31 and seconds up to 59 fit without change.
     */
    private static Date_Time changevalue(TDateTime time) {
        Date_Time mDate_Time = new Date_Time();
        mDate_Time.year = (short) time.iYear;
        mDate_Time.month = (short) time.iMonth;
        mDate_Time.day = (byte) time.iDay;
        mDate_Time.hour = (byte) time.iHour;
        mDate_Time.minute = (byte) time.iMinute;
        mDate_Time.second = (byte) time.iSecond;
        return mDate_Time;
    }


    /**
     * 回放初始化数据
     *
     * @param start:开始日期
     * @param end:结束日期
     */
    public void initePlaybackListAndPlay(TDateTime start, TDateTime end, List<VideoListResult> list) {
        // Skips setup when the activity is finishing, since a search thread can post its result
        // after the screen is closed.
        if (isFinishing()) {
            return;
        }
        // The player receives the nodes, range, time bar and per-node file lists before
        // startGetState is called.
        playLayout.initePlayBackData(mPlayNodes, start, end, seekTimeBar, list);
        playLayout.startGetState();
        // Seeking happens only when the list at the player's current index has files. The time bar
        // is set to startTime, the player reconnects at the bar's time, and this activity then
        // listens for play and record state.
        if (mPlayNodes != null && list.get(playLayout.getIndex()).multiData.size() > 0) {
            seekTimeBar.setTime(start.iHour, start.iMinute, start.iSecond);
            playLayout.BackReconnect(playLayout.getIndex(), seekTimeBar.getTDate());
            playLayout.setStateChangeListener(new PlayBackStateChange());
        }
        // The progress dialog closes whether or not playback started, and the cloud check runs
        // after every search that found data.
        dismissProgressDialog();
        checkCloudState();
    }

    /**
     * Reflects player state on the buttons. Only isPlaying and isRecord act, and both return at
     * once if the activity is finishing.
     */
    class PlayBackStateChange implements StateChangeListener {

        @Override
        public void stateChange(int index, int state, String frameRate, String devName, int onePageNum) {
        }

        @Override
        public void isPlaying(int index, boolean ret) {
            if (isFinishing()) {
                return;
            }
            // The play/stop button's activated state follows whether playback is running.
            if (ret) {
                //开始播放
                ibPlayStop.setActivated(true);
            } else {
                //停止播放
                ibPlayStop.setActivated(false);
            }


        }

        @Override
        public void isTalk(int index, boolean ret) {

        }

        @Override
        public void isMainStream(int index, int ret) {

        }

        @Override
        public void pageChange() {

        }

        @Override
        public void isRecord(int index, boolean ret) {
            if (isFinishing()) {
                return;
            }
            // Tints both the portrait record button and the landscape record card, so the state
            // shows in either orientation; the false branch restores the normal colours.
            if (ret) {
                ibRecord.setColorFilter(getResources().getColor(R.color.colorPrimary));
                cardRecordLand.setCardBackgroundColor(getResources().getColor(R.color.colorPrimary));
                tabRecordLand.getTabPic().setColorFilter(getResources().getColor(R.color.color_white));
                tabRecordLand.getTabText().setTextColor(getResources().getColor(R.color.color_white));

            } else {
                ibRecord.setColorFilter(0);
                cardRecordLand.setCardBackgroundColor(getResources().getColor(R.color.white_alpha_112));
                tabRecordLand.getTabPic().setColorFilter(0);
                tabRecordLand.getTabText().setTextColor(getResources().getColor(R.color.color_text));
            }
        }

        @Override
        public void isAudio(int index, boolean ret) {

        }

        @Override
        public void showControlBtn(int index, boolean isShow) {

        }

    }


    /**
     * Portrait and landscape ids for record and snapshot lead to the same action; the add and
     * reduce buttons call zoonIn and zoonOut on the time bar.
     */
    @OnClick({R.id.card_back_land, R.id.ib_play_stop, R.id.ib_add, R.id.ib_reduce, R.id.ib_record, R.id.card_record_land, R.id.ib_snap, R.id.card_snap_land})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.card_back_land:
                changeScreenOrientation();
                break;
            case R.id.ib_record:
            case R.id.card_record_land:
                record();
                break;
            case R.id.ib_snap:
            case R.id.card_snap_land:
                snap();
                break;
            case R.id.ib_play_stop:
                playLayout.playBackPlayAndPause();
                break;
            case R.id.ib_add:
                seekTimeBar.zoonIn();
                break;
            case R.id.ib_reduce:
                seekTimeBar.zoonOut();
                break;
        }
    }

    /**
     * Recording needs WRITE_EXTERNAL_STORAGE. If checkPermissions returns true, recording starts
     * at once. Otherwise the callback handles the outcome: a grant records, a denial shows a
     * toast, a permanent denial opens the settings dialog, and a return from settings checks the
     * permission again.
     */
    private void record() {

        // Permission check
        if (checkPermissions(R.string.permissions_desc_record, RC_RECORD, new PermissionsCallback() {
            @Override
            public void onPermissionsGranted(int requestCode, List<String> perms) {
                doRecord();
            }

            @Override
            public void onPermissionsDenied(int requestCode, List<String> perms) {
                Toast.makeText(getActivity(), R.string.record_failed, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSomePermissionPermanentlyDenied(int requestCode, List<String> perms) {
                showAppSettingsDialog(R.string.permissions_denied, R.string.permission_content, REQUEST_CODE);
            }

            @Override
            public void onSettingBack() {//从设置界面返回
                if (hasPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    doRecord();
                }
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            doRecord();
        }
    }

    /**
     * Asks the player to record. Once a file is created, a VIDEO_UPDATE event is posted one second
     * later for listeners of media changes. Exceptions from record are printed and not passed on.
     */
    private void doRecord() {
        try {
            playLayout.record(new MediaCreateSucceedListener() {
                @Override
                public void onSucceed(final String path) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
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
     * Uses the same permission flow as record, with the screenshot texts and RC_SNAP.
     */
    private void snap() {
        if (checkPermissions(R.string.permissions_desc_screen_shot, RC_SNAP, new PermissionsCallback() {
            @Override
            public void onPermissionsGranted(int requestCode, List<String> perms) {
                doSnap();
            }

            @Override
            public void onPermissionsDenied(int requestCode, List<String> perms) {
                Toast.makeText(getActivity(), R.string.screen_shot_failed, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSomePermissionPermanentlyDenied(int requestCode, List<String> perms) {
                showAppSettingsDialog(R.string.permissions_denied, R.string.permission_content, REQUEST_CODE);
            }

            @Override
            public void onSettingBack() {//从设置界面返回
                if (hasPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    doSnap();
                }
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            doSnap();
        }
    }

    /**
     * Works like doRecord, but success posts IMAGE_UPDATE.
     */
    private void doSnap() {
        try {
            playLayout.snap(new MediaCreateSucceedListener() {
                @Override
                public void onSucceed(final String path) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            EventBus.getDefault().post(new MultimediaUpdateEvent(MultimediaUpdateEvent.IMAGE_UPDATE));
                        }
                    }, 1000);

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 when playLayout is not bound, so onStop can always call it.
     */
    public long getDataCount() {
        if (playLayout == null) {
            return 0;
        }
        return playLayout.getDataCount();
    }

    @Override
    protected void onPause() {
        // Pauses playback whenever the activity leaves the foreground, before the base class
        // handles the pause.
        if (playLayout != null) {
            playLayout.playBackPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Stops the player with a 3000 ms delay argument before the base class tears down.
        playLayout.stopDelayed(true, 3000);
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        //updataData
        Factory.addDataCount(getDataCount());
        // The count is added both to Factory and to the stored running total under
        // PLAY_DATA_COUNT_ALL; getDataCount is called separately for each.
        long totalSize = SpUtil.getLong(getActivity(), CommonData.PLAY_DATA_COUNT_ALL, 0);
        SpUtil.putValue(getActivity(), CommonData.PLAY_DATA_COUNT_ALL, totalSize + getDataCount());
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_play, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The fullscreen item switches orientation; super still runs for every item.
        int id = item.getItemId();

        if (id == R.id.item_fullscreen) {
            changeScreenOrientation();
        }


        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the toolbar, menu, time bar, date header and calendar and shows the
        // clPlay overlay, and portrait reverses this. The inherited isLand flag is then passed to
        // the player.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            toolbar.setVisibility(View.GONE);
            llMenu.setVisibility(View.GONE);
            seekTimeBar.setVisibility(View.GONE);
            llYearMonth.setVisibility(View.GONE);
            calendarView.setVisibility(View.GONE);
            hideStateBar();
            clPlay.setVisibility(View.VISIBLE);

        } else {
            // normal, orientation is portrait
            toolbar.setVisibility(View.VISIBLE);
            llMenu.setVisibility(View.VISIBLE);
            seekTimeBar.setVisibility(View.VISIBLE);
            llYearMonth.setVisibility(View.VISIBLE);
            calendarView.setVisibility(View.VISIBLE);
            showStateBar();
            clPlay.setVisibility(View.GONE);
        }
        playLayout.setLand(isLand);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 4660 is the request code used when the dialog opens PayYunServiceActivity; the cloud
            // state is checked again whatever the result code.
            case 4660:
                checkCloudState();
                break;
        }
    }

    /**
     * 检查云服务状态
     */
    public void checkCloudState() {
        //当天已提示过则不再查询
        String showTipTime = SpUtil.getString(getActivity(), "showTipTime" + mPlayNode.getParent().getUmid(), null);
        Date d = new Date();
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        String currentDate = sf.format(d);

        // A stored date equal to today means the tip was dismissed today, so no request is sent.
        // The key is per parent device umid, and the cancel button in showDialog writes it.
        if (!TextUtils.isEmpty(showTipTime) && currentDate.equals(showTipTime)) {
            return;
        }

        // Collects the umid of each node (here, one) for the query.
        String[] uids = new String[mPlayNodes.size()];
        int i = 0;
        for (PlayNode node : mPlayNodes) {
            uids[i] = node.getUmid();
            i++;
        }
        requestCloudDate(uids);

    }

    public void requestCloudDate(String[] uids) {

        // Returns without a request when ClientCore has no user info.
        if (ClientCore.getInstance().getUserInfo() == null) return;

        // The request body is JSON holding user_id and the uids array, sent to the date query
        // path.
        JSONObject param = new JSONObject();
        String user_id = ClientCore.getInstance().getUserInfo().getFullName();
        param.put("user_id", user_id);
        JSONArray array = new JSONArray();
        array.addAll(Arrays.asList(uids));
        param.put("uids", array);


        String requestParam = param.toJSONString();
        String rspFunId = "/iot/uid/date/query";
        ClientCore.getInstance().sendCloudJsonStr("1.0.1", rspFunId, requestParam, new Handler() {
            @Override
            public void handleMessage(Message msg) {

                // The reply comes in msg.obj as a ResponseNewBaseDictionary; a null reply or a
                // code other than 200 is ignored.
                ResponseNewBaseDictionary response = (ResponseNewBaseDictionary) msg.obj;
                if (response == null)
                    return;
                int code = response.code;
                if (code == 200) {
                    JSONArray uidsArray = JSON.parseArray(response.data.toString());
                    // Only the first entry is read. State 2 shows the dialog with text type 1 and
                    // a cancel button that closes this screen. State 3 shows text type 0 and a
                    // cancel button that hides the tip for the rest of the day. Other states show
                    // nothing.
                    if (uidsArray.size() > 0) {
                        JSONObject uidObj = uidsArray.getJSONObject(0);
                        String uid = uidObj.getString("uid");
                        int state = uidObj.getInteger("state");
                        String expire_date = uidObj.getString("expire_date");
                        if (state == 2) {
                            showDialog(uid, expire_date, true, 1, state);
                        } else if (state == 3) {
                            showDialog(uid, expire_date, true, 0, state);
                        }
                    }
                }
            }
        });
    }

    /**
     * @param umid        umid
     * @param date        日期
     * @param showCancel  是否显示取消按钮
     * @param textType    文字类型
     * @param state       云服务状态，为2时取消会关闭页面
     */
    public void showDialog(String umid, String date, boolean showCancel, int textType, int state) {
        // Returns if the activity is gone or finishing, since this runs from a network reply.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        MyTextDialog textDialog = new MyTextDialog(getActivity());
        textDialog.setUmid(umid);
        // Outside Chinese locales the date is rewritten from yyyy-MM-dd HH:mm:ss to MM/dd/yyyy
        // HH:mm:ss; if parsing fails, the original string is shown.
        if (!AppUtils.isZh(getActivity())) {
            SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat spf1 = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
            Date parse = null;
            try {
                parse = spf.parse(date);
                date = spf1.format(parse);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        textDialog.setDate(date);
        textDialog.setShowCancel(showCancel);
        textDialog.setTextType(textType);
        // In state 2, cancel finishes the activity, and confirm opens the payment screen with
        // request code 4660 so that onActivityResult checks again.
        if (state == 2) {
            textDialog.setCancelBtnText(getString(R.string.cancel));
            textDialog.setOnClickListener(new MyTextDialog.OnClickListener() {
                @Override
                public void OnClick(View view) {
                    switch (view.getId()) {
                        case R.id.bt_cancel:
                            getActivity().finish();
                            break;
                        case R.id.bt_confirm:
                            Intent cloudServiceIntent = new Intent(getActivity(), PayYunServiceActivity.class);
                            cloudServiceIntent.putExtra("umid", umid);
                            cloudServiceIntent.putExtra("channel", 1);
                            cloudServiceIntent.putExtra("pt", "103");
                            startActivityForResult(cloudServiceIntent, 4660);
                            break;
                    }
                }
            });
        } else {
            // In other states, cancel stores today's date under the per-device tip key, which
            // checkCloudState compares against to skip the query until the date changes.
            textDialog.setOnClickListener(new MyTextDialog.OnClickListener() {
                @Override
                public void OnClick(View view) {
                    switch (view.getId()) {
                        case R.id.bt_cancel:
                            Date d = new Date();
                            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
                            String currentDate = sf.format(d);
                            SpUtil.putValue(getActivity(), "showTipTime" + mPlayNode.getParent().getUmid(), currentDate);
                            break;
                        case R.id.bt_confirm:
                            Intent cloudServiceIntent = new Intent(getActivity(), PayYunServiceActivity.class);
                            cloudServiceIntent.putExtra("umid", umid);
                            cloudServiceIntent.putExtra("channel", 1);
                            cloudServiceIntent.putExtra("pt", "103");
                            startActivityForResult(cloudServiceIntent, 4660);
                            break;
                    }
                }
            });
        }
        textDialog.show();
    }


}
