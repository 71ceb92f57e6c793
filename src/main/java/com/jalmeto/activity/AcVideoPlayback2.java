/*
 * Plays back a local MP4 file through PlayerCore into an ImageView, with a play/pause button, a
 * speed bar and a progress bar counted in whole seconds. The path comes from the launching Intent.
 * initWidget builds the player, reads the file info and starts playback, and initData then starts
 * a thread that reads the player state once a second and posts it to PlayStateHandler, which
 * updates the button, the progress bar and the time label. playTime is shared state: the Timer
 * started by Play adds one each second while not paused, the seek bars overwrite it, and the
 * handler zeroes it for states other than 1 and 6. onStop halts playback, the timer and the
 * polling loop, and onRestart starts a new poller.
 */
package com.jalmeto.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.Player.Core.PlayerCore;
import com.Player.Source.TMp4FileInfo;
import com.jalmeto.R;
import com.common.base.CommonActivity;
import com.common.utils.LogUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 回看页面
 */
@Deprecated
public class AcVideoPlayback2 extends CommonActivity {
    /**
     * These views are filled by AcVideoPlayback2_ViewBinding, whose required lookups throw on a
     * missing id, so they are non-null from binding until unbind clears them.
     */
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.ll_ctrl)
    LinearLayout llCtrl;
    @BindView(R.id.sb_fps)
    SeekBar sbFps;
    @BindView(R.id.tv_fps)
    TextView tvFps;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.ib_play_stop)
    ImageButton ibPlayStop;
    @BindView(R.id.sb_progress)
    SeekBar sbProgress;
    @BindView(R.id.tv_time)
    TextView tvTime;
    /**
     * initArgs sets this once; it is then reused for the file info and for every InitParam call
     * that Play makes.
     */
    private String videoPath;
    private PlayerCore player;
    private TMp4FileInfo tmpMp4FileInfo;
    /**
     * Seconds played, shown in tvTime and sbProgress; the timer in Play, both seek bar listeners
     * and the state handler all write it.
     */
    private int playTime = 0;
    /**
     * Loop flag for ShowStateInfoThread, checked only after each one-second sleep, so clearing it
     * in onStop ends the loop within about a second.
     */
    private boolean isShowInfo = true;
    /**
     * Must be assigned before any ShowStateInfoThread runs, because the thread calls obtainMessage
     * on it.
     */
    private PlayStateHandler playStateHandler;
    /**
     * Play cancels the previous Timer before scheduling a new one, so only the latest one counts.
     */
    private Timer timer;
    /**
     * Length in seconds; it is the progress bar maximum and the end point for the handler's finish
     * check, and the speed bar recomputes it.
     */
    private int fileTime;

    /**
     * The path travels under the "fileName" extra, the same key initArgs reads.
     */
    public static void start(Context context, String videoPath) {
        Intent intent = new Intent(context, AcVideoPlayback2.class);
        intent.putExtra("fileName", videoPath);
        context.startActivity(intent);
    }

    @Override
    protected boolean initArgs(Intent intent) {
        videoPath = intent.getStringExtra("fileName");
        LogUtil.e("MP4 videoPath is " + videoPath);
        // Returns false when the extra is missing or empty.
        return !TextUtils.isEmpty(videoPath);
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);
        // Created before Play and before the listeners are set, because all of them use the
        // player.
        player = new PlayerCore(this, 100);
        //参数，点播路径，播放页面
        player.InitParam(videoPath, 0, ivPlay);
        //获取点播文件相关信息
        tmpMp4FileInfo = player.GetMp4FileInfo(videoPath);
        // The info can be null. The log, the fileTime calculation and the speed listener each
        // check for that.
        if (tmpMp4FileInfo != null) {
            LogUtil.e(player.GetCurrentPlayTime() + "信息:帧" + tmpMp4FileInfo.fps + ",长度" + tmpMp4FileInfo.totaltime + ",宽" + tmpMp4FileInfo.width + "x高" + tmpMp4FileInfo.height);
        }
        Play();
        // Progress and fileTime are whole seconds, e.g. a totaltime of 125000 gives 125. A file
        // without info has no known length (0).
        fileTime = tmpMp4FileInfo != null ? tmpMp4FileInfo.totaltime / 1000 : 0;
        sbProgress.setMax(fileTime);
        // Progress p gives p + 1 fps, so progress 0 gives 1 fps. The length becomes totalframenum
        // / fps in whole seconds, e.g. 3000 frames at 25 fps gives 120, and both fileTime and the
        // progress maximum take that value.
        sbFps.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (tmpMp4FileInfo == null) {
                    return;
                }
                //帧率0为1。由于不能为零帧，故此处+1
                int fps = seekBar.getProgress() + 1;
                //将总帧数分成等分
                int totalTime = tmpMp4FileInfo.totalframenum / fps;
                //修改帧率
                player.ControlMp4PlaySpeed(fps);
                tvFps.setText(fps + "fps");

                //按新的总时长重新换算已播放时间
                playTime = player.ControlMp4PlaySpeed * playTime / tmpMp4FileInfo.totalframenum * totalTime;

                fileTime = totalTime;
                sbProgress.setMax(fileTime);
                tvTime.setText(getTime(playTime) + "/" + getTime(fileTime));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Touching the bar pauses the player. Each progress change, including the ones the handler
        // makes, redraws the label. Releasing the bar passes the chosen second to SeekThread on a
        // new thread.
        sbProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                playTime = seekBar.getProgress();
                tvTime.setText(getTime(playTime) + "/" + getTime(fileTime));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                player.Pause();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                playTime = seekBar.getProgress();
                new Thread(SeekThread).start();
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // Assigned before the poll thread below starts, because that thread posts through it.
        playStateHandler = new PlayStateHandler();
        //在播放器播放状态线程声明后，立刻启动监听线程
        new ShowStateInfoThread().start();
    }

    /**
     * 播放状态处理
     * 根据播放器状态，更新相关数据
     */
    @SuppressLint("HandlerLeak")
    class PlayStateHandler extends Handler {
        /**
         * Receives each state code that ShowStateInfoThread posts. Error codes stop the player,
         * and some then call Play on it again. State 1 refreshes the label and progress from
         * playTime and stops once playTime reaches fileTime. State 2 returns to portrait.
         */
        @Override
        public void dispatchMessage(Message msg) {
            super.handleMessage(msg);
            // Messages still queued after finish are dropped, so the views and the player are left
            // alone.
            if (isFinishing())
                return;
            if (msg.what == 3) {
                Log.e("Reconect", "SDKError.Statue_ConnectFail");
                ibPlayStop.setActivated(false);
                player.Stop();
            } else if (msg.what == -9) {

                Log.e("Reconect", "SDKError.Exception_ERRO");
                player.Stop();
            } else if (msg.what == -10) {
                Log.e("Reconect", "SDKError.NET_NODATA_ERROR");
                player.Stop();
                player.Play();
            } else if (msg.what == -11) {
                Log.e("Reconect", "SDKError.Exception_ERROR");
                player.Play();
            } else if (msg.what == -15) {
                Log.e("Reconect", "SDKError.Statue_RecordFileOver");
                player.Stop();
            } else if (msg.what == 6) {
                Log.e("Reconect", "SDKError.Statue_PAUSE");
                //播放状态为暂停状态后，更毁视频播放按钮图形
                ibPlayStop.setActivated(false);
            } else if (msg.what == 1) {
                //播放状态为播放状态后，更毁视频播放按钮图形
                ibPlayStop.setActivated(true);
                //获取已播放时间
                int mBegin = playTime;
                tvTime.setText(getTime(mBegin) + "/" + getTime(fileTime));
                sbProgress.setProgress(mBegin);
                //根据相关信息判断视频是否播放完成
                int mEnd = fileTime;
                if (msg.arg1 == 3 || msg.arg1 == -10) {
                    Reconnect();
                }
                // The zero checks skip the end test before the timer has counted and for files of
                // unknown length, where fileTime is 0.
                if (mBegin != 0 && mEnd != 0) {
                    if (mBegin >= mEnd) {
                        Stop();
                    }
                }
                //因为含有重力感应，所以重新开始播放后，通知横屏
                AcVideoPlayback2.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            } else if (msg.what == -1) {
                player.Stop();
            } else if (msg.what == -2) {
                player.Stop();
            } else if (msg.what == -3) {
                player.Stop();
            } else if (msg.what == -5) {
                player.Stop();
            } else if (msg.what == -6) {
                player.Stop();
            } else if (msg.what == 2) {
                //播放状态为停止状态后，更毁视频播放按钮图形
                ibPlayStop.setActivated(false);
                AcVideoPlayback2.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            //非播放、暂停状态时进度归零
            if (msg.what != 1 && msg.what != 6) {
                playTime = 0;
                sbProgress.setProgress(playTime);
            }
            // IsPausing decides the button look over whatever code arrived.
            if (player.IsPausing) {
                ibPlayStop.setActivated(false);
            }
        }
    }

    /**
     * 监听线程
     * 播放线程启动后，每隔1000毫秒，获取一次状态
     * 并将状态发送给状态监听器
     */
    class ShowStateInfoThread extends Thread {
        /**
         * Posts the state as msg.what so the views are changed on the handler's looper rather than
         * on this thread. When player is null nothing is sent, but the loop still sleeps.
         */
        @Override
        public void run() {
            while (isShowInfo) {
                if (player != null) {
                    int state = player.GetPlayerState();
                    Message msg = playStateHandler.obtainMessage();
                    msg.what = state;
                    playStateHandler.sendMessage(msg);
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_video_details;
    }

    @OnClick({R.id.ib_back, R.id.ib_play_stop})
    public void onViewClicked(View view) {
        // When the state is 2 or the player is pausing, Play runs; otherwise Pause runs. Play
        // itself tells resuming from pause apart from a fresh start.
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.ib_play_stop:
                //播放按钮状态为停止时，播放按钮应得暂停
                if (player.GetPlayerState() == 2) {
                    Play();
                } else {
                    //播放按钮状态为播放时，播放按钮应得停止
                    if (player.IsPausing) {
                        Play();
                    } else {
                        Pause();
                    }
                }
                break;
        }
    }

    /**
     * 重连
     */
    public void Reconnect() {
        // Calls Stop and then Play with a 100 ms sleep between them on the calling thread; when
        // the handler calls it, the handler's thread is held for that time.
        if (player != null) {
            Stop();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
            Play();
            LogUtil.e("重新连接");
        }
    }

    /**
     * 暂停
     */
    public void Pause() {
        // Does nothing if the player already reports 6. The timer keeps running but stops counting
        // while IsPausing holds.
        if (player.GetPlayerState() == 6) {
            return;
        }
        player.Pause();
        ibPlayStop.setActivated(false);
    }

    /**
     * 继续播放
     */
    public void Play() {
        // There are three cases. State 1 returns at once. State 6 resumes without touching the
        // timer. Any other state re-inits with videoPath and starts again with a new counting
        // timer. playTime is not reset here; the handler zeroes it for non-playing states.
        if (player.GetPlayerState() == 1) {
            return;
        }
        if (player.GetPlayerState() == 6) {
            player.Resume();
            //暂停时更改播放按钮为播放状态
            ibPlayStop.setActivated(true);
            return;
        }
        //防止获取到其他数值,播放状态只能为播放与暂停时进行操作
        //实际上就是处于空闲、连接、停止、出错状态时
        //播放
        if (player.GetPlayerState() != 1) {
            //播放按钮改为暂停状态
            ibPlayStop.setActivated(true);
            //设置播放信息
            player.InitParam(videoPath, 0, ivPlay);
            player.Play();
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            timer = new Timer();
            // Delay 0 makes the first tick run at once, then every 1000 ms.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The timer keeps firing while paused but does not count, so playTime tracks
                    // seconds actually played. The count is made on the UI thread, which also sets
                    // playTime from the seek bars.
                    if (!player.IsPausing) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                playTime++;
                                LogUtil.e("playTimeSev：" + playTime);
                            }
                        });
                    }
                }
            }, 0, 1000);
        }
    }

    /**
     * 停止播放
     */
    public void Stop() {
        // Does nothing when the state is already 2. It resets only the label to zero; playTime and
        // the progress bar are left to the handler.
        if (player.GetPlayerState() == 2) {
            return;
        }
        //停止播放
        player.Stop();
        tvTime.setText(getTime(0) + "/" + getTime(fileTime));
        //更改播放控件按钮图形
        ibPlayStop.setActivated(false);
        //停止定时器
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        LogUtil.e("-------------停止-----------------");
    }

    /**
     * Runs on a fresh thread when the progress bar is released. It gives the player the position
     * twice, as playTime × 1000 to SetCurrentPlayTime and as playTime to SeekFilePos, then resumes
     * from the pause set when the touch began.
     */
    private Runnable SeekThread = new Runnable() {
        @Override
        public void run() {
            //修改底部时间
            player.SetCurrentPlayTime(playTime * 1000);
            LogUtil.e(playTime + "+" + player.GetCurrentPlayTime());
            //根据时间改变播放位置
            player.SeekFilePos(playTime, 0);
            //恢复播放
            player.Resume();
        }
    };

    /**
     * Splits seconds into hours, minutes and seconds, e.g. 3725 gives 1, 2 and 5, formatted as
     * "01:02:05".
     */
    public String getTime(int timeInTotal) {
        long hour = timeInTotal / 3600;
        long min = (timeInTotal % 3600) / 60;
        long sec = timeInTotal % 60;
        return getTime((int) hour, (int) min, (int) sec);
    }

    /**
     * Parts below 10 get a leading zero, and any zero or negative part is forced to "00". Hours of
     * 100 or more keep all their digits.
     */
    public String getTime(int hour, int min, int sec) {
        //转换成字符串;
        String Mhour, Mmin, Msec;
        Mhour = String.valueOf(hour);
        Mmin = String.valueOf(min);
        Msec = String.valueOf(sec);
        //判断是否需要 +0;
        if (hour < 10) {
            Mhour = "0" + Mhour;
        }
        if (min < 10) {
            Mmin = "0" + Mmin;
        }
        if (sec < 10) {
            Msec = "0" + Msec;
        }
        if (hour <= 0) {
            Mhour = "00";
        }
        if (min <= 0) {
            Mmin = "00";
        }
        if (sec <= 0) {
            Msec = "00";
        }
        return Mhour + ":" + Mmin + ":" + Msec;
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape stretches the video to fill the ImageView and hides the title, the controls
        // and the status bar; any other orientation restores them.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.d("Changel", "横屏" + newConfig);
            //横屏
            ivPlay.setScaleType(ImageView.ScaleType.FIT_XY);
            llTitle.setVisibility(View.GONE);
            llCtrl.setVisibility(View.GONE);
            hideStateBar();
        } else {
            Log.d("Changel", "竖屏" + newConfig);
            //竖屏
            ivPlay.setScaleType(ImageView.ScaleType.FIT_CENTER);
            llTitle.setVisibility(View.VISIBLE);
            llCtrl.setVisibility(View.VISIBLE);
            showStateBar();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onStop ended the status thread; a new one polls again.
        isShowInfo = true;
        new ShowStateInfoThread().start();
    }

    @Override
    protected void onStop() {
        // Stop runs before the flag is cleared. The timer check below repeats Stop's because Stop
        // returns early, leaving the timer running, when the state is already 2.
        Stop();
        isShowInfo = false;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
