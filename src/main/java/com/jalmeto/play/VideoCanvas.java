/*
 * Wraps one PlayerCore in a RelativeLayout built in code: an ImageView the core draws frames into,
 * a status TextView along the bottom, a red REC label and a loading spinner. Callers construct it,
 * call Prepare to give the core its connection parameters and album and video folders, then Play
 * for live video or PlayBack for a time range. Stop paths run on worker threads, guarded by the
 * isStoping flag and stopLock, and pass their follow-up (clearing the picture, replaying,
 * resetting) to the handler by message code. Snapshot, recording, audio, talk mode and stream
 * switching go to the core only while isPrepared holds, meaning the core has a non-empty DeviceNo.
 */
package com.jalmeto.play;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.Player.Core.PlayerCore;
import com.Player.Source.TDateTime;
import com.Player.web.websocket.MD5Util;
import com.jalmeto.R;
import com.jalmeto.config.CommonData;
import com.jalmeto.utils.AppUtils;
import com.jalmeto.utils.LocalFile;
import com.common.utils.LogUtil;

import java.io.File;
import java.util.Date;

/**
 * Callers read and write many public fields directly, such as player, isPlayBack, startTime and
 * endTime; methods that touch the views must run on the thread that owns them.
 */
public class VideoCanvas {
    /**
     * Code 0 is the handler message sent after Stop(), the value getState returns before prepare,
     * and the value Play stores in beforeStopState.
     */
    protected static final int STATE = 0;
    public static final int MAX_RECONNECT_COUNT = 10; // 最大重连10次
    protected static final int RECONENT = 1;// 重连
    protected static final int SNAP = 2;//截图
    protected static final int PlayBack_RECONENT = 3;// 录像回放重连
    /**
     * RESET is posted by stopAndClearData once its worker has stopped the core; the handler then
     * blanks the image and nulls DeviceNo, so isPrepared turns false.
     */
    protected static final int RESET = 4;
    /**
     * Play sets this to STATE (0) and PlayBack() sets it to 1.
     */
    public int beforeStopState = 0;
    
    public int iPlayFlowState = 0;
    
    
    public boolean isShow = false;
    public PlayerCore player;
    public boolean hasPrepare = false;
    
    // 当前播放的是否是回放数据
    public boolean isPlayBack;
    
    /**
     * Range used by PlayBack(); initePlayBackTime stores copies, PlayBack(start, end) stores the
     * caller's objects, and setStartTime moves the start hour, minute and second to the core's
     * current position during stop so a playback reconnect resumes from there.
     */
    public TDateTime startTime;
    public TDateTime endTime;
    /**
     * 当前重连次数
     */
    private int ReconnectCount = 0;
    /**
     * stopAndClearData drops this object's multiData but keeps the object itself.
     */
    public VideoListResult vediodData;
    private boolean isFullScreen = false;
    private boolean isAutoPlay = false;
    private String imageDir;
    private String videoDir;
    
    public boolean IsOpenSound = false;
    
    private boolean IsAudio;
    /**
     * True while a worker thread is stopping the core; Reconnect, PlaybackReconnect and both Stop
     * overloads do nothing if it is already set, and both PlayBack forms return early. It is
     * volatile so the UI thread sees the worker's writes.
     */
    volatile boolean isStoping = false;
    // taken only to test and set isStoping, not while stopping
    private final Object stopLock = new Object();

    public int MediaStreamType;
    public int StreamParserType;
    public long reconnectTime;
    public int tag;
    /**
     * Guards getState so only one thumbnail attempt is pending at a time; Play, PlayBack and
     * failed attempts clear it so a later PLAYING poll schedules another.
     */
    boolean isShot = false;

    Handler refreshListhandler;
    
    public Handler getRefreshListhandler() {
        return refreshListhandler;
    }

    public void setRefreshListhandler(Handler refreshListhandler) {
        this.refreshListhandler = refreshListhandler;
    }

    /**
     * Bytes banked across stops: stop adds the core's current count to it before stopping the
     * core.
     */
    long datacount = 0;
    /**
     * setImgBtnVisible walks all eight slots, so each must be assigned before that call.
     */
    public ImageButton[] imgBtn = new ImageButton[8];
    
    public void setBtnAddVisible(boolean hasAdd){
    }
    
    CanvasInfo ci = new CanvasInfo();
    
    /**
     * true keeps the aspect ratio (FIT_CENTER), false stretches to fill (FIT_XY); Prepare and Play
     * reapply the constructor's isScale, so this lasts only until the next of those calls.
     */
    public void setScreenScale(boolean isScreenScale)
    {
        imgVideo.setScaleType(isScreenScale?ImageView.ScaleType.FIT_CENTER:ImageView.ScaleType.FIT_XY);
        Log.i("isScreenScale", "isScreenScale : "+isScreenScale);
    }
    
    public void setScaleType(ImageView.ScaleType scaleType)
    {
        imgVideo.setScaleType(scaleType);
        Log.i("isScreenScale", "isScreenScale : "+scaleType);
    }
    
    
    /**
     * Builds the view tree: tvState pinned to the bottom of rlBackground, and above it an inner
     * layout holding the image, the REC label at the top right and a centred spinner, both of
     * which start hidden. On API 11 to 13 the image view renders in software. The PlayerCore is
     * created last, with device-info query on and logging off.
     */
    public VideoCanvas(int width, int height, final Context context, boolean isScale, boolean isFluent) {
        super();
        rlBackground = new RelativeLayout(context);
        LayoutParams params = new LayoutParams(width, height);
        rlBackground.setLayoutParams(params);
        rlBackground.setPadding(2, 2, 2, 2);
        this.context = context;
        this.isScale = isScale;
        this.isFluent = isFluent;
        tvState = new TextView(context);
        // The id lets the inner layout's ABOVE rule below place the video area over the status
        // bar.
        tvState.setId(R.id.camrea_img);
        tvState.setBackgroundResource(R.color.front_state_n);
        tvState.setTextSize(10);
        tvState.setText(context.getResources().getString(R.string.ready));// 准备中
        tvState.setSingleLine();
        tvState.setGravity(Gravity.CENTER);
        tvState.setTextColor(context.getResources().getColor(R.color.color_white));
        LayoutParams lp2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rlBackground.addView(tvState, lp2);
        RelativeLayout rl = new RelativeLayout(context);
        imgVideo = new ImageView(context);
        if (getSDKVersionIsTabalets()) {
            imgVideo.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        imgVideo.setScaleType(isScale ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.FIT_XY);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.ABOVE, R.id.camrea_img);
        imgVideo.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // FIT_CENTER here replaces the scale type set just above until Prepare or Play calls
        // setScaleType with isScale.
        imgVideo.setScaleType(ScaleType.FIT_CENTER);
        new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).addRule(RelativeLayout.CENTER_IN_PARENT);
        tvisRecordingStatus = new TextView(context);
        tvisRecordingStatus.setTextColor(ColorStateList.valueOf(Color.RED));
        RelativeLayout.LayoutParams paramstv = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        paramstv.addRule(RelativeLayout.ALIGN_TOP);
        paramstv.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        tvisRecordingStatus.setPadding(0, 2, 7, 0);
        tvisRecordingStatus.setText("●REC");
        tvisRecordingStatus.setTextSize(15);
        tvisRecordingStatus.setLayoutParams(paramstv);
        setRecordingState(false);
        progressBar = new ProgressBar(context);
        progressBar.setIndeterminateDrawable(context.getResources().getDrawable(R.drawable.progress_blue_gray));
        RelativeLayout.LayoutParams pbparams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        pbparams.addRule(RelativeLayout.CENTER_IN_PARENT);
        rl.addView(imgVideo);
        rl.addView(tvisRecordingStatus);
        rl.addView(progressBar, pbparams);
        // Added with lp, so the video area takes whatever height is left above tvState.
        rlBackground.addView(rl, lp);
        setProgressVisible(false);
        player = new PlayerCore(this.context);
        player.isQueryDevInfo = true;
        player.SetOpenLog(false);
    }

    /**
     * 是否缩放
     */
    private boolean isScale;
    /**
     * 是否流畅模式\默认
     */
    private boolean isFluent;
    public TextView tvisRecordingStatus;
    ProgressBar progressBar;// 加载圈

    /**
     * Static, so it is shared by every canvas; set true whenever a snapshot is requested or a
     * recording ends, and never cleared in this class.
     */
    public static boolean isLoadData;

    /**
     * 准备中
     * 
     * @param devId
     *            设备号/视频流url
     */
    public void Prepare(String devId,  String deviceName,final String connParams, String dirPath, boolean isVideo,
        boolean isAudio) {
    	
        Log.d("playcoreinit", "playcoreinit");
    	Name=deviceName;
        player.SetOpenLog(false);
        // Audio always starts closed after prepare; setIsAudio opens it later.
        player.CloseAudio();
        IsAudio = false;
        // For example, dirPath "a###b" gives UserImageDir + "a/b/" here and UserVideoDir + "a/b/"
        // on the next line.
        imageDir = getCurrentImageDir(dirPath);
        videoDir = getCurrentVideoDir(dirPath);
        player.SetAlbumPath(imageDir);
        player.SetVideoPath(videoDir);
        ConnParams = connParams;
        this.devId = devId;
        // The core receives the image view it will draw into; the lines below read DeviceNo, which
        // is also what isPrepared tests.
        player.InitParam(connParams, -1, imgVideo);
        
        SetbCleanLastView(false);
        LogUtil.e("test: "+player.DeviceNo);
        // The preview file name is the MD5 of DeviceNo plus ".jpg" in ThumbDir, the same path
        // setSnap(String) writes when given ThumbDir.
        player.setPreSnap(CommonData.ThumbDir+MD5Util.stringToMD5(player.DeviceNo)+".jpg");
        hasPrepare = true;
        // Each prepare resets the reconnect counter that getReconnectCount reports.
        ReconnectCount = 0;
        setScaleType(isScale?ScaleType.FIT_CENTER:ScaleType.FIT_XY);
    }
    
    
    /**
     * true shows the spinner and false removes it with GONE; the current visibility is checked
     * first so repeated calls change nothing.
     */
    public void setProgressVisible(boolean visiable) {
        if (visiable) {
            if (progressBar.getVisibility() != View.VISIBLE) {
                progressBar.setVisibility(View.VISIBLE);
            }

        } else {
            if (progressBar.getVisibility() != View.GONE) {
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    // 播放状态
    private TextView tvState;
    // 播放器背景
    private RelativeLayout rlBackground;
    // 播放器显示组件
    public ImageView imgVideo;
    private Context context;

    public void setState(String text) {
        tvState.setText(text);
    }

    public String getStateStr() {
        return tvState.getText().toString();
    }
    
    /**
     * Replaces every "###" in dirPath with "/" and appends a trailing slash under the user image
     * root.
     */
    public String getCurrentImageDir(String dirPath) {
        String mDir =CommonData.UserImageDir+dirPath.replace("###", "/") + "/";
        System.out.println("图片地址："+mDir);
        return mDir;
    }

    public String getCurrentVideoDir(String dirPath) {
        String mDir =CommonData.UserVideoDir+dirPath.replace("###", "/") + "/";
        System.out.println("录像地址："+mDir);
        return mDir;
    }

    /**
     * After toggling, returns the core's voice-pause flag, so false means audio is now playing;
     * before prepare it only records the choice in IsAudio and returns true.
     */
    public boolean setIsAudio(boolean isAudio) {
        IsAudio = isAudio;
        if (isPrepared()) {
            if(isAudio){
            player.OpenAudio();
            }else{
                player.CloseAudio();
            }
            return player.GetIsVoicePause();
        } else {
            return true;
        }

    }

    /**
     * The inverse of the core's voice-pause flag; always false before prepare.
     */
    public boolean IsAudio() {
        if (isPrepared()) {
            return !player.GetIsVoicePause();
        } else {
            return false;
        }

    }

    public boolean IsPPt() {
        if (isPrepared()) {
            return player.GetIsPPT();
        } else {
            return false;
        }
    }

    /**
     * Turning on sets talk mode and then starts sending audio; turning off only stops the audio
     * and leaves the mode flag as it is. Ignored before prepare.
     */
    public void setPPT(boolean isPPT) {
        if (isPrepared()) {
            if (isPPT) {
                player.SetPPtMode(true);
                player.StartPPTAudio();
            } else {
                player.StopPPTAudio();
            }
        }
    }

    /**
     * 是否在播放
     * 
     * @return
     */
    public boolean isPlayed() {
        if (isPrepared()) {
            return player.PlayCoreGetCameraPlayerState() == PlayLayout.PLAYING;
        } else {
            return false;
        }
    }

    /**
     * 是否在缓冲
     * 
     * @return
     */
    public boolean isBuffing() {
        if (isPrepared()) {
            // State code 10 is compared as a literal, while isPlayed compares against
            // PlayLayout.PLAYING.
            return player.PlayCoreGetCameraPlayerState() == 10;
        } else {
            return false;
        }
    }

    /**
     * For example 25 and 512 from the core give "25fps 512kbps " followed by the connection type;
     * an empty string when not playing.
     */
    public String getPlayFrameRate() {
        if (isPrepared() && isPlayed()) {
            return player.GetPlayFrameRate() + "fps " + player.GetFrameBitRate() + "kbps "
                + player.GetConnectedType();
        } else {
            return "";
        }
    }

    /**
     * rates[0] is the frame rate and rates[1] the bit rate; null rather than zeros when not
     * playing, which getState's thumbnail step treats as a failed attempt.
     */
    public int[] getPlayRate() {
        int[] rates = new int[2];
        if (isPrepared() && isPlayed()) {
            rates[0] = player.GetPlayFrameRate();
            rates[1] = player.GetFrameBitRate();
            return rates;
        } else {
            return null;
        }
    }

    /**
     * Also syncs the REC label with the core's recording flag as a side effect.
     */
    public boolean getVideoRecordState() {
        if (isPrepared()) {
            boolean isRecoding = player.GetIsSnapVideo();
            setRecordingState(isRecoding);
            return isRecoding;
        } else {
            return false;
        }
    }

    /**
     * Returns the core's state, and on the first PLAYING poll with isShot false schedules one
     * thumbnail capture into ThumbDir.
     */
    public int getState() {
        if (isPrepared()) {
            int iPlayState = player.PlayCoreGetCameraPlayerState();
            // 截图
            if (!isShot && iPlayState == PlayLayout.PLAYING) {
                isShot = true;
                handler.postDelayed(new Runnable() {
                    
                    @Override
                    public void run() {
                        // 获取码流和帧率
                        int[] rates = getPlayRate();
                        if (rates == null) {
                            isShot = false;
                        } else {
                            if (rates[0] == 0 && rates[1] == 0) {
                                isShot = false;
                            } else {
                                try {
                                    setSnap(CommonData.ThumbDir);

                                    handler.postDelayed(new Runnable() {
                                        
                                        @Override
                                        public void run() {
                                            boolean snaping = GetIsSnapPicture();
                                            Log.e("snapingThumb", "This issnaping thumb is " + snaping);
                                            if (snaping) {
                                                isShot = false;
                                            }
                                        }
                                    }, 100);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }, 500);

            }
            return iPlayState;
        } else {
            // Before prepare this is STATE (0) and no thumbnail is scheduled.
            return STATE;
        }

    }

    
    /**
     * release and the RESET message null DeviceNo, which makes this false and turns the guarded
     * methods into no-ops.
     */
    public boolean isPrepared() {
        return player!=null&&!TextUtils.isEmpty(player.DeviceNo);
    }

    public void release() {
        player.DeviceNo = null;
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // STATE follows Stop(): the last frame is wiped only when tempbCleanLastView is set.
            if (msg.what == STATE) {
                if (tempbCleanLastView) {
                    imgVideo.setImageBitmap(null);
                }

            } else if (msg.what == RECONENT) {
                Play();
            } else if (msg.what == RESET) {
                imgVideo.setImageBitmap(null);
                // The clean-last-view flag is reapplied to the core before DeviceNo is dropped.
                SetbCleanLastView(tempbCleanLastView);
                player.DeviceNo=null;
            } else if (msg.what == PlayBack_RECONENT) {
                // Reapplies the flag to the core, then replays the stored range, which
                // setStartTime may have moved forward during the stop.
                SetbCleanLastView(tempbCleanLastView);
                PlayBack();
            }
        };
    };

    /**
     * Switches to live mode and starts the core with model 1 when isFluent is set, else 0; the
     * scale type is reapplied after the core starts, and isShot is cleared so getState takes a
     * fresh thumbnail. Before prepare only the flags change.
     */
    public void Play() {
        isPlayBack = false;
        beforeStopState = STATE;
        if (isPrepared()) {
            setProgressVisible(true);
            
            player.SetPlayModel(isFluent ? 1 : 0);

            player.Play();
            
            setScaleType(isScale?ScaleType.FIT_CENTER:ScaleType.FIT_XY);
            
            isShot = false;
        }
    }

    /**
     * Copies the six fields into new TDateTime objects, so later edits by setStartTime never reach
     * the caller's instances.
     */
    public void initePlayBackTime(TDateTime startTime, TDateTime endTime) {
        isPlayBack = true;
        TDateTime s = new TDateTime();
        s.iDay = startTime.iDay;
        s.iYear = startTime.iYear;
        s.iHour = startTime.iHour;
        s.iMonth = startTime.iMonth;
        s.iMinute = startTime.iMinute;
        s.iSecond = startTime.iSecond;

        TDateTime e = new TDateTime();
        e.iDay = endTime.iDay;
        e.iYear = endTime.iYear;
        e.iHour = endTime.iHour;
        e.iMonth = endTime.iMonth;
        e.iMinute = endTime.iMinute;
        e.iSecond = endTime.iSecond;

        this.startTime = s;
        this.endTime = e;

    }

    /**
     * Replays the stored range; startTime and endTime must be non-null because the log line and
     * PlayTimeFile both use them. Returns before touching the core while a stop is running.
     */
    public void PlayBack() {
        this.isPlayBack = true;
        beforeStopState = 1;
        if (isPrepared()) {
            if (isStoping) {
                return;
            }
            setProgressVisible(true);
            setState(context.getString(R.string.connecting));
            
            Log.d("PlayTimeFile", "PlayBack 不带参数---------->"+startTime.toString()+"\n"+endTime.toString());
            
            player.PlayTimeFile(startTime, endTime, 0);
            isShot = false;
        }
    }
    
    public void Resume(){
        if (isPrepared()) {
            player.Resume();
        }
    }
    
    public void Pause(){
        if (isPrepared()&&isPlayed()) {
            player.Pause();
        }
    }

    /**
     * Unlike the no-argument form it neither sets isPlayBack nor beforeStopState nor the status
     * text, and it keeps the caller's objects, so setStartTime may later edit them in place.
     */
    public void PlayBack(TDateTime startTime, TDateTime endTime) {
        if (isPrepared()) {

            if (isStoping) {
                return;
            }
            setProgressVisible(true);
            this.startTime = startTime;
            this.endTime = endTime;
            Log.d("PlayTimeFile", "PlayBack 带参数---------->"+startTime.toString()+"\n"+endTime.toString());
            
            player.PlayTimeFile(startTime, endTime, 0);
            isShot = false;
        }
    }

    /**
     * Only the test-and-set of isStoping is under stopLock, so one stop thread runs at a time; a
     * call that finds a stop in progress does nothing, including the replay. The stop itself runs
     * outside the lock, then RECONENT makes the handler call Play.
     */
    public void Reconnect() {
        new Thread() {
            public void run() {
                synchronized (stopLock) {
                    if (isStoping) {
                        return;
                    }
                    isStoping = true;
                }
                // this canvas's stop(), not the thread's
                VideoCanvas.this.stop();
                isStoping = false;
                handler.sendEmptyMessage(RECONENT);
            };
        }.start();

    }

    /**
     * Same sequence as Reconnect, but the handler replays with PlayBack(), starting from startTime
     * as adjusted by setStartTime inside stop().
     */
    public void PlaybackReconnect() {

        new Thread() {
            public void run() {
                synchronized (stopLock) {
                    if (isStoping) {
                        return;
                    }
                    isStoping = true;
                }
                VideoCanvas.this.stop();
                isStoping = false;

                handler.sendEmptyMessage(PlayBack_RECONENT);
            };
        }.start();

    }

    /**
     * GetCurrentTime_Int is treated as seconds since the epoch: multiplied by 1000 for Date, and
     * only hour, minute and second are copied in the default time zone, leaving the date parts.
     * For example 3600 gives hour 1 in a UTC zone. Zero leaves startTime untouched.
     */
    void setStartTime() {
        if (isPlayBack&&isPrepared()&&startTime!=null) {
            long itime = player.GetCurrentTime_Int();
            if (itime == 0) {
                // 没有获取到时间
                
            } else {
                Date startTimeDate = new Date(itime * 1000);
                Log.d("Int_startTime", "GetCurrentTime_Int"+itime);
                startTime.iHour = startTimeDate.getHours();
                startTime.iMinute = startTimeDate.getMinutes();
                startTime.iSecond = startTimeDate.getSeconds();
                Log.d("Int_startTime", "startTime.iHour :"+startTime.iHour);
            }
        }
    }

    public int getReconnectCount() {
        return ReconnectCount;
    }

    /**
     * synchronized so concurrent callers cannot interleave the count update with the core's Stop;
     * the count is read before the core stops.
     */
    public synchronized void stop() {
        setStartTime();
        // For example a banked 1000 plus 500 from the core gives 1500.
        this.datacount = player.getDataCount()+datacount;
        player.Stop();
    }

    /**
     * Ends an active recording, talk mode and audio before stopping, then calls the listener on
     * the worker thread. If another stop is already running it returns without calling the
     * listener.
     */
    public void Stop(final StopLisenter listener) {
        setRecordingState(false);
        new Thread() {
            public void run() {
                synchronized (stopLock) {
                    if (isStoping) {
                        return;
                    }
                    isStoping = true;
                }
                if (player.GetIsSnapVideo()) {
                    // Ending a recording marks new media, as setVideo does.
                    isLoadData = true;
                    player.SetSnapVideo(false);
                }
                if (player.GetIsPPT()) {
                    player.StopPPTAudio();
                }

                if (!player.GetIsVoicePause()) {
                    player.CloseAudio();
                }
                VideoCanvas.this.stop();
                isStoping = false;
                isPlayBack = false;
                listener.complete(VideoCanvas.this);
            };
        }.start();
    }

    /**
     * Same teardown as Stop(listener), but it reports completion by posting STATE to the handler
     * instead of calling back.
     */
    public void Stop() throws Exception {
        setRecordingState(false);
        new Thread() {
            public void run() {
                synchronized (stopLock) {
                    if (isStoping) {
                        return;
                    }
                    isStoping = true;
                }
                if (player.GetIsSnapVideo()) {
                    isLoadData = true;
                    player.SetSnapVideo(false);
                }
                if (player.GetIsPPT()) {
                    player.StopPPTAudio();
                }

                if (!player.GetIsVoicePause()) {
                    player.CloseAudio();
                }
                VideoCanvas.this.stop();
                isStoping = false;
                handler.sendEmptyMessage(STATE);
            };
        }.start();
    }

    /**
     * Clears the name, multiData, recording, talk and audio on the caller's thread, then stops the
     * core on a worker that sets isStoping without the stopLock check, and posts RESET, which
     * leaves the canvas unprepared.
     */
    public void stopAndClearData() {
        Name = "";
        if (vediodData != null) {
            vediodData.multiData = null;
        }
        if (player.GetIsSnapVideo()) {
            isLoadData = true;
            player.SetSnapVideo(false);
            setRecordingState(false);
        }
        if (player.GetIsPPT()) {
            player.StopPPTAudio();
        }

        if (!player.GetIsVoicePause()) {
            player.CloseAudio();
        }

        new Thread() {
            public void run() {
                isStoping = true;
                VideoCanvas.this.stop();
                isStoping = false;
                handler.sendEmptyMessage(RESET);
            };
        }.start();
    }

    public RelativeLayout getView() {
        return rlBackground;
    }

    /**
     * 设置位置
     * 
     * @param left
     *            左坐标
     * @param top
     *            上坐标
     */
    public void setPosition(int left, int top) {
        // Right and bottom margins become minus twice the width and height, e.g. a 320x240 canvas
        // gets -640 and -480, matching what setSize sets.
        LayoutParams params = (RelativeLayout.LayoutParams) rlBackground
            .getLayoutParams();
        params.leftMargin = left;
        params.topMargin = top;
        params.setMargins(left, top, params.width * -2, params.height * -2);
        rlBackground.setLayoutParams(params);
    }

    /**
     * Reads back the left margin that setPosition stored.
     */
    public int getLeft() {
        LayoutParams params = (RelativeLayout.LayoutParams) rlBackground
            .getLayoutParams();
        return params.leftMargin;
    }

    public int getTop() {
        LayoutParams params = (RelativeLayout.LayoutParams) rlBackground
            .getLayoutParams();
        return params.topMargin;
    }

    public int getWidth() {
        LayoutParams params = (RelativeLayout.LayoutParams) rlBackground
            .getLayoutParams();
        return params.width;
    }

    public int getHeight() {
        LayoutParams params = (RelativeLayout.LayoutParams) rlBackground
            .getLayoutParams();
        return params.height;
    }

    /**
     * Refreshes deal from Imagedeal.getdeal before resizing, and keeps the negative right and
     * bottom margins in step with the new size.
     */
    public void setSize(int width, int height) {
        deal = Imagedeal.getdeal(imgVideo);
        LayoutParams param = (RelativeLayout.LayoutParams) rlBackground
            .getLayoutParams();
        param.width = width;
        param.height = height;
        param.rightMargin = width * -2;
        param.bottomMargin = height * -2;
        rlBackground.setLayoutParams(param);
    }

    public Imagedeal deal;

    public void setVisibility(int visibility) {
        rlBackground.setVisibility(visibility);
        imgVideo.setVisibility(visibility);
    }

    public void setHightLight(boolean hightLight) {
        if (hightLight) {
            rlBackground.setBackgroundResource(R.drawable.video_gray_red_bg);
            tvState.setBackgroundResource(R.color.front_state_h);
        } else {

            rlBackground.setBackgroundResource(R.drawable.video_gray_bg);
            tvState.setBackgroundResource(R.color.front_state_n);
        }
    }

    public void setImgBtnVisible(int visibility) {

        for (int i = 0; i < 8; i++) {
            imgBtn[i].setVisibility(visibility);

        }
    }

    /**
     * Enabled means the outer layout is VISIBLE; INVISIBLE and GONE both count as disabled.
     */
    public boolean isEnable() {
        if (rlBackground.getVisibility() == View.VISIBLE) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Full screen drops the padding to 0, otherwise it is 1; the constructor starts it at 2.
     */
    public void setFullScreen(boolean fullScreen) {
        isFullScreen = fullScreen;
        if (isFullScreen) {
            rlBackground.setPadding(0, 0, 0, 0);
        } else {
            rlBackground.setPadding(1, 1, 1, 1);
        }
    }

    public boolean IsFullScreen() {
        return isFullScreen;
    }

    public void setAutoPlay(boolean autoPlay) {
        isAutoPlay = autoPlay;
    }

    public boolean IsAutoPlay() {
        return isAutoPlay;
    }

    public void setRecordingState(boolean isRecording) {
        if (isRecording) {
            tvisRecordingStatus.setVisibility(View.VISIBLE);
        } else {
            tvisRecordingStatus.setVisibility(View.GONE);
        }
    }

    /**
     * Zero means no stop has banked bytes yet, so the core's live count is returned; after a stop
     * only the banked total is returned.
     */
    public long getDatacount() {
        if (datacount == 0) {
            return player.getDataCount();
        } else {
            return datacount;
        }
    }

    public void setDatacount(long datacount) {
        this.datacount = datacount;
    }

    public int firstLogin() {
        int error = -1;
        try {
            while (true) {
                Thread.sleep(1000);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return error;
    }

    // 拍照
    public void setSnap(final MediaCreateSucceedListener listener)
        throws Exception {
        // On success the listener gets the image folder, not a file path, right after the request
        // is set on the core; each failure shows a toast and skips the listener.
        if (!AppUtils.isSDCardAvaible()) {
            Toast.makeText(context, R.string.sdcard_unavaible, Toast.LENGTH_SHORT)
                .show();
        } else if (!LocalFile.CreateDirectory(imageDir)) {
            Toast.makeText(context, R.string.snap_fail, Toast.LENGTH_SHORT).show();
        } else {
            isLoadData = true;
            player.SetAlbumPath(imageDir);
            player.SetSnapPicture(true);

            listener.onSucceed(imageDir);

            Toast.makeText(context, getString(R.string.image_save_in) + imageDir,
                Toast.LENGTH_SHORT).show();
        }
    }

    public boolean GetIsSnapPicture() {
        return player.GetIsSnapPicture();
    }

    /**
     * Fails silently; the file name is fixed as the MD5 of DeviceNo plus ".jpg", so each device
     * keeps one thumbnail file per folder.
     */
    public void setSnap(String urlDir) throws Exception {
        if (!AppUtils.isSDCardAvaible()) {
        } else if (!LocalFile.CreateDirectory(urlDir)) {
        } else {
            isLoadData = true;
            player.SetAlbumPath(urlDir, MD5Util.stringToMD5(player.DeviceNo)+".jpg");
            player.SetSnapPicture(true);
        }
    }

    /**
     * Deletes at most the first file whose name before its first "-" equals fileName, e.g. "cam1"
     * matches "cam1-0912.jpg" but not "cam10-1.jpg"; names without "-" are skipped.
     */
    void deleteSameThumb(String urlDir, String fileName) {
        File f = new File(urlDir);
        File[] filelist = f.listFiles();
        for (int i = 0; i < filelist.length; i++) {
            File ff = filelist[i];
            Log.w("listFile", "listFile:" + ff.getName());
            String listName = ff.getName();
            if (listName.contains("-")) {
                String name = listName.split("-")[0];
                if (fileName.equals(name)) {
                    ff.delete();
                    break;
                }
            }

        }
    }

    private static final String SEPERATER = "-";

    // 录像
    public boolean setVideo(final MediaCreateSucceedListener listener)
        throws Exception {
        // Toggles recording: if the core is recording it stops, hides REC and reports the folder;
        // otherwise it starts and shows REC. The result tells only whether the folder was usable,
        // not which way it toggled.
        boolean dirReady = false;
        if (!AppUtils.isSDCardAvaible()) {
            Toast.makeText(context, R.string.sdcard_unavaible, Toast.LENGTH_SHORT)
                .show();
        } else if (!LocalFile.CreateDirectory(videoDir)) {
            Toast.makeText(context, R.string.snap_fail, Toast.LENGTH_SHORT).show();
        } else {
            dirReady = true;
            if (player.GetIsSnapVideo()) {
            
                isLoadData = true;
                player.SetSnapVideo(false);
                setRecordingState(false);

                listener.onSucceed(videoDir);

                Toast.makeText(context,
                    getString(R.string.video_save_in) + videoDir,
                    Toast.LENGTH_SHORT).show();
                

            } else {
                player.SetSnapVideo(true);
                setRecordingState(true);
            }
        }
        return dirReady;
    }

    String getString(int strid) {
        return context.getString(strid);
    }

    public void setClickListenser(OnClickListener Listener) {
        rlBackground.setOnClickListener(Listener);
    }

    public void setOnTouchListener(OnTouchListener touchListener) {
        rlBackground.setOnTouchListener(touchListener);
    }
    
    
    public int stream = 1;
    
    /**
     * Returns -1 when not playing, 0 when the device already reports the requested stream,
     * otherwise the core's result; stream is first refreshed from the device's node info so the
     * comparison uses the current type.
     */
    public int CameraSwitchChannel(int dwStreamType)
    {
        int result = -1;
        if(isPlayed())
        {
        	
            stream = getStreamType();
            if(stream == dwStreamType)
            {
                Log.w("CameraSwitchChannel", "重复调用----");
                return 0;
            }
            stream = dwStreamType;
            Log.d("CameraSwitchChannel", "CameraSwitchChannel:"+stream);
            result = player.CameraSwitchChannel(stream);
        }
        return result;
    }

    /**
     * While playing, the switch runs on a worker thread and isSetStream drops requests that arrive
     * before it finishes; when not playing, the type is handed to the core and live play restarts.
     */
    public void setMediaStreamType(final int stream)
    {

        if (isPlayed()) {
            if(!isSetStream) {
            isSetStream = true;
            new Thread(){
                public void run() {
                    CameraSwitchChannel(stream);
                    isSetStream = false;
                    super.run();
                }
            }.start();
            }
        } else {
            player.setMediaStreamType(stream);
            Play();
        }
    }
    
    /**
     * Falls back to the stream field when the core has no device node info.
     */
    public int getStreamType() {
        int result = stream;
        if (player != null && player.tDevNodeInfor != null) {
            result = player.tDevNodeInfor.streamtype;
        }
        return result;
    }

    public String ConnParams;
    private String devId;

    /**
     * Keeps a copy so the handler can reapply the same flag after STATE, RESET and playback
     * reconnects.
     */
    public void SetbCleanLastView(boolean bCleanLastView) {
        tempbCleanLastView = bCleanLastView;
        player.SetbCleanLastView(bCleanLastView);
    }

    /**
     * Starts true, but Prepare sets it to false.
     */
    public boolean tempbCleanLastView = true;

    /**
     * Same guard and effect as Pause.
     */
    public void pause() {
        if (isPrepared() && isPlayed()) {
            player.Pause();
        }
    }

    volatile boolean isSetStream = false;

    /**
     * True only for API levels 11 to 13, HONEYCOMB through HONEYCOMB_MR2 inclusive.
     */
    public boolean getSDKVersionIsTabalets() {
        int intSDK;
        try {
            intSDK = Build.VERSION.SDK_INT;
        } catch (NumberFormatException e) {
            return false;
        }
        return (Build.VERSION_CODES.HONEYCOMB <= intSDK && intSDK <= Build.VERSION_CODES.HONEYCOMB_MR2);
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }
    
    /**
     * Set by Prepare from deviceName and emptied by stopAndClearData.
     */
    public String Name;
    
}
