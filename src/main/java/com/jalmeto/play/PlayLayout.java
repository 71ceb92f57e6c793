/*
 * Shows a set of video slots (VideoCanvas) as a ViewPager, with onePageNums slots per page laid
 * out as a square grid, and drives their live or playback sessions. initeData sizes three parallel
 * per-slot arrays (canvas, iPlayFlowState, reconnectTime) to whole pages, and
 * initeViewPagerContents rebuilds the pages and starts the slots of the visible page while
 * stopping those of other pages. A background thread from startGetState polls each visible slot's
 * state under the layout's monitor, lets reconnet schedule reconnects, and posts STATE messages to
 * handler, which updates the slot and reports the selected slot to StateChangeListener. Touch
 * handling on each page selects slots, toggles PTZ controls, switches grid size on double-tap or
 * pinch, and turns drags into PTZ moves. The fields index (selected slot, counted across pages),
 * currentPage and onePageNums are shared by all these paths.
 */
package com.jalmeto.play;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Player.Source.TDateTime;
import com.jalmeto.R;

import java.util.Calendar;
import java.util.List;

/**
 * Implements Runnable only so that the layout itself can be posted to clickHandler; run() clears
 * the double-tap counter.
 */
@SuppressLint("HandlerLeak")
public class PlayLayout extends CustomViewPager implements Runnable {
	/**
	 * Negative error codes compared with VideoCanvas.getState(); showState gives them their own
	 * messages, and reconnet stores the two login errors and returns before any reconnect timing.
	 */
	private static final int NPC_D_MPI_MON_ERROR_REJECT_ACCESS = -111;
	private static final int NPC_D_MPI_MON_ERROR_USERID_ERROR = -101;
	private static final int NPC_D_MPI_MON_ERROR_USERPWD_ERROR = -102;
	private Context con;
	public int viewsNum;
	/**
	 * Grid sizes recognised by initeCanvas; each gets a row count there.
	 */
	public static final int ROW_TOTAL_1 = 1;
	public static final int ROW_TOTAL_4 = 4;
	public static final int ROW_TOTAL_8 = 8;
	public static final int ROW_TOTAL_9 = 9;
	public static final int ROW_TOTAL_12 = 12;
	public static final int ROW_TOTAL_16 = 16;
	public static final int ROW_TOTAL_25 = 25;

	/**
	 * Message.what used by handler for slot state updates, also sent by StopAll().
	 */
	public static final int STATE = 0;
	/**
	 * PTZ command codes passed to setPTZ; a drag picks one of the direction codes, and MD_STOP is
	 * sent one second after each move.
	 */
	public static final byte MD_STOP = 0;
	public static final byte MD_UP = 9;
	public static final byte MD_DOWN = 10;
	public static final byte MD_RIGHT = 11;
	public static final byte MD_LEFT = 12;
	public static final byte CORE_UP_LEFT = 35;
	public static final byte CORE_UP_RIGHT = 36;
	public static final byte CORE_DOWN_LEFT = 37;
	public static final byte CORE_DOWN_RIGHT = 38;
	public static final int CORE_CIRCLE_PREEST = 39;
	public static final byte ACTION_ZOOM_REDUCE = 5;
	public static final byte ACTION_ZOOM_ADD = 6;
	public static final byte ACTION_FOCUS_ADD = 7;
	public static final byte ACTION_FOCUS_REDUCE = 8;
	public static final byte ACTION_CIRCLE_ADD = 13;
	public static final byte ACTION_CIRCLE_REDUCE = 14;
	public static final int NPC_D_MON_PTZ_CMD_SET_PRESET = 15;
	public static final int NPC_D_MON_PTZ_CMD_CLE_PRESET = 16;

	/**
	 * Slot states as returned by getState() and as kept in iPlayFlowState; RECONNECT marks a slot
	 * that StopRunable stopped, so that the next poll reconnects it.
	 */
	public static final byte READY = 0;
	public static final byte CONNECTTING = 1;
	public static final byte PLAYING = 2;
	public static final byte CONNECTTING_FAIL = 3;
	public static final byte STOP = 4;
	public static final byte RECONNECT = 0xc;

	/**
	 * -1 means no drag direction was recognised; setPTZ(byte) ignores it.
	 */
	private byte moveDirection = -1;
	/**
	 * Drag distance in pixels that a move must exceed on an axis before it counts as a PTZ
	 * direction.
	 */
	public final int OFFSET_VAULE = 120;

	/**
	 * One RelativeLayout per ViewPager page, holding that page's slot views.
	 */
	public RelativeLayout[] contentViews;
	int pageNums = 0;
	public int onePageNums = 4;
	int currentPage = 0;

	/**
	 * Empty until initeData, because pageNums is still 0 here.
	 */
	public VideoCanvas[] canvas = new VideoCanvas[pageNums];
	/**
	 * True while the polling thread of startGetState is running; it keeps a second thread from
	 * starting.
	 */
	private boolean isRun = false;
	/**
	 * Selected slot, as an absolute index into canvas, not a position within the page.
	 */
	public int index = 0;

	/**
	 * count and fTime track the first tap of a possible double-tap in isDoubleClick.
	 */
	private int count = 0;
	private long fTime = 0;

	ShowStopLayoutListener showListener;
	float cx = 0;
	float cy = 0;

	private boolean isScreenScale;
	private boolean isFluent;

	List<PlayNode> nodeList;
	boolean isMoved = false;
	public boolean isSinglePlayView = false;
	public boolean isLand = false;
	boolean isMoveStop = false;
	boolean isShowPtz = false;
	TextView tvTitle;
	StateChangeListener stateChangeListener;

	/**
	 * Runs StopRunable after the delay given to stopDelayed.
	 */
	public Handler stopHandler = new Handler();
	StopRunable stopRunble = new StopRunable();
	public Handler clickHandler = new Handler();
	/**
	 * Page size set by freshView; canvas() divides it into grid cells.
	 */
	int playWidth = 0;
	int playHight = 0;
	int row = 0;
	/**
	 * Number of slots in use: the node count, or 16 when the node list is empty; initeCanvas may
	 * also set it.
	 */
	public int total = 0;
	public boolean fragmentIsStop = false;
	public boolean isPlayBack = false;
	PlayViewPagerAdapter playViewPagerAdapter;
	/**
	 * First portrait height seen by freshView, reused so later portrait passes keep the same
	 * height.
	 */
	int pHeight = 0;
	boolean isFirstDraw = false;

	/**
	 * Per-slot state the layout wants (CONNECTTING, STOP, RECONNECT or a login error) and time of
	 * the first failure seen, where 0 means no failure is pending.
	 */
	int[] iPlayFlowState;
	long[] reconnectTime;
	/**
	 * Values of mode; ADDTOPLAY_MULTI means a two-finger pinch is being tracked.
	 */
	public static final int ADDTOPLAY_MULTI = 1;
	public static final int ADDTOPLAY_SINGLE = 2;

	/**
	 * Finger distances at the start of a pinch and at the latest move.
	 */
	private float oldDist;
	private float newDist;

	int playState;
	private SeekTimeBar seekTimeBar;
	Handler refreshListhandler;
	private SelectChangeListener selectChangeListener;
	private TouchCallback touchCallback;
	/**
	 * Grid size before switching to single view; passed to isDoubleClick so a second double-tap
	 * restores it.
	 */
	private int preOnePageNums = 1;
	int mode = -1;

	public Handler getRefreshListhandler() {
		return refreshListhandler;
	}

	public void setRefreshListhandler(Handler refreshListhandler) {
		this.refreshListhandler = refreshListhandler;
	}

	public PlayLayout(Context context) {
		super(context);
		setOnPageChangeListener(new ViewOnPageListener());
	}

	public PlayLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnPageChangeListener(new ViewOnPageListener());
	}

	/**
	 * Maps a state code to a localized label, with any code not listed falling back to the
	 * connect-fail text; needs con, which initeData sets.
	 */
	String showState(int state) {
		String statstr;
		if (state == CONNECTTING)
			statstr = con.getString(R.string.connecting);
		else if (state == PLAYING)
			statstr = con.getString(R.string.playing);
		else if (state == CONNECTTING_FAIL)
			statstr = con.getString(R.string.connect_fail);
		else if (state == STOP)
			statstr = con.getString(R.string.stop);
		else if (state == NPC_D_MPI_MON_ERROR_USERPWD_ERROR)
			statstr = con.getString(R.string.passworderro);
		else if (state == NPC_D_MPI_MON_ERROR_USERID_ERROR)
			statstr = con.getString(R.string.usererro);
		else if (state == NPC_D_MPI_MON_ERROR_REJECT_ACCESS)
			statstr = con.getString(R.string.NPC_D_MPI_MON_ERROR_REJECT_ACCESS);
		else if (state == READY)
			statstr = con.getString(R.string.ready);
		else if (state == 10)
			statstr = con.getString(R.string.buffering);
		else if (state == 6)
			statstr = con.getString(R.string.pause);
		else if (state == 7)
			statstr = con.getString(R.string.stop);
		else
			statstr = con.getString(R.string.connect_fail);
		return statstr;
	}

	/**
	 * Runs on the thread that built the layout; the polling thread only sends it messages, so
	 * every view change happens here.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == STATE) {
				// The arrays may have been rebuilt smaller since the message was sent, so stale
				// indices are dropped.
				if (msg.arg1 >= canvas.length) {
					return;
				}
				// The progress indicator stays only while connecting; the add button shows only
				// for STOP and READY.
				if (msg.arg2 != CONNECTTING) {
					canvas[msg.arg1].setProgressVisible(false);
					if (msg.arg2 == STOP || msg.arg2 == READY) {
						canvas[msg.arg1].setBtnAddVisible(true);
					} else {
						canvas[msg.arg1].setBtnAddVisible(false);
					}
				}
				canvas[msg.arg1]
						.setState(showState(msg.arg2)
								+ " "
								+ ((msg.arg2 == PLAYING) ? canvas[msg.arg1]
										.getPlayFrameRate() : ""));
				// Only the selected slot is forwarded to the listener, so the controls follow the
				// highlighted window.
				if (index == msg.arg1) {
					sendSateMessage(msg.arg1, msg.arg2);
				}
			}

		}
	};

	/**
	 * Pushes the full status of one slot to stateChangeListener and does nothing when no listener
	 * is set. The seek bar check calls isPlayed() and isPlayBack(), which read the selected slot
	 * (the index field), while the other calls use the index argument.
	 */
	public void sendSateMessage(int index, int state) {
		if (stateChangeListener != null) {
			stateChangeListener.stateChange(index, state,
					(state == PLAYING) ? canvas[index].getPlayFrameRate() : "",
					canvas[index].Name, onePageNums);
			stateChangeListener.isTalk(index, canvas[index].IsPPt());
			stateChangeListener.isPlaying(index, state == PLAYING);
			stateChangeListener.isRecord(index, canvas[index]
					.getVideoRecordState());
			stateChangeListener.isAudio(index, canvas[index].IsAudio());
			stateChangeListener.isMainStream(index, canvas[index].stream);
			if (seekTimeBar != null && seekTimeBar.isShown()
					&& isPlayed()
					&& isPlayBack()) {

				seekTimeBar.setTime(canvas[index].player
						.GetCurrentTime_Int());
			}
		}
	}

	public String getStateStr() {
		return canvas[index].getStateStr();
	}

	/**
	 * Prepares one slot without stopping anything; the final false differs from initePlayBackData,
	 * which passes true there.
	 */
	public void initeData(final PlayNode node, int index) {
		canvas[index].Prepare(node.getDevId(), node.getName(),
				node.getConnParams(), node.getRoute(), true, false);
		return;
	}

	public void initeData(final PlayNode node) {
		canvas[index].Prepare(node.getDevId(), node.getName(),
				node.getConnParams(), node.getRoute(), true, false);
		return;
	}

	/**
	 * Stops every slot on a worker thread, then prepares the selected slot and calls stopLisenter
	 * with null on the thread that created the inner Handler.
	 */
	public void initeAlarmNode(final PlayNode node,
			final StopLisenter stopLisenter) {
		StopAll(new Handler() {
			@Override
			public void handleMessage(Message msg) {
				canvas[index].Prepare(node.getDevId(), node.getName(),
						node.getConnParams(), node.getRoute(), true, false);
				stopLisenter.complete(null);
				super.handleMessage(msg);
			}
		});
	}

	/**
	 * Same as the synchronous overload, but it runs only after StopAll has stopped every prepared
	 * slot on its worker thread; stopLisenter is called afterwards on the caller's Handler thread.
	 */
	public void initeData(final Activity con,
			final List<PlayNode> nodeList, final boolean isScreenScale,
			final boolean isFluent, final StopLisenter stopLisenter) {
		StopAll(new Handler() {
			@Override
			public void handleMessage(Message msg) {
				initeData(con, nodeList, isScreenScale, isFluent);
				stopLisenter.complete(null);
				super.handleMessage(msg);
			}
		});

	}

	// 初始化播放数据，分屏数量根据nodeList数量而定
	public synchronized void initeData(final Activity con,
			final List<PlayNode> nodeList, boolean isScreenScale,
			boolean isFluent) {
		// The method is synchronized on the layout, so the polling thread, which holds the same
		// monitor outside its wait() calls, never sees the arrays half rebuilt.
		this.isScreenScale = isScreenScale;
		this.isFluent = isFluent;
		this.con = con;

		// A null list closes the activity instead of showing an empty grid.
		if (nodeList == null) {
			Log.i("initeData", "nodeList 为空");
			con.finish();
			return;
		}
		this.nodeList = nodeList;

		total = nodeList.size();

		// 只有一个节点时每屏显示一个窗口，没有节点时默认16个窗口
		if (total == ROW_TOTAL_1)
			onePageNums = 1;
		else if (total == 0)
			total = ROW_TOTAL_16;

		// Ceiling division into whole pages; for example total 6 with 4 per page gives (6 - 1) / 4
		// + 1 = 2 pages and 8 slots, two of them empty. onePageNums keeps its previous value
		// unless there is exactly one node.
		pageNums = (total - 1) / onePageNums + 1;
		currentPage = 0;
		index = 0;
		contentViews = new RelativeLayout[pageNums];
		// Every array covers whole pages, so an index within a visible page is always inside the
		// array.
		canvas = new VideoCanvas[pageNums * onePageNums];
		iPlayFlowState = new int[pageNums * onePageNums];
		reconnectTime = new long[pageNums * onePageNums];
		for (int i = 0; i < pageNums * onePageNums; i++) {
			canvas[i] = new VideoCanvas(0, 0, con, isScreenScale, isFluent);
			canvas[i].setRefreshListhandler(refreshListhandler);
		}

		// Slot i takes node i; null nodes leave their slot unprepared, and every later check on
		// isPrepared() skips it.
		for (int i = 0; i < nodeList.size(); i++) {
			PlayNode nd = nodeList.get(i);
			if (nd != null)
				canvas[i].Prepare(nd.getDevId(), nd.getName(),
						nd.getConnParams(), nd.getRoute(), true, false);
		}

		// initeCanvas calls setLand, which posts a second pass (freshView, then
		// initeViewPagerContents(true)); the synchronous call below builds the pages without
		// starting playback, and that posted pass starts the visible page once the view has a
		// size.
		initeCanvas(total);
		initeViewPagerContents(false);
	}

	/**
	 * Callers must already have given contentViews one entry per page. The old page layouts are
	 * emptied first because a slot's view can have only one parent, and re-adding it to a new page
	 * would otherwise throw.
	 */
	private synchronized void initeViewPagerContents(boolean isPlayStream) {
		if (contentViews != null) {
			for (int i = 0; i < contentViews.length; i++) {
				if (contentViews[i] != null) {
					contentViews[i].removeAllViews();
				}
			}
		}

		// Resizes the three slot arrays to the new page count times slots per page, keeping the
		// existing slots by position. For example, 8 slots rebuilt as one page of 9 keep slots 0
		// to 7 and add a fresh slot 8; when the size shrinks, slots past the end are dropped.
		VideoCanvas[] tempCanvas = new VideoCanvas[onePageNums * pageNums];
		int[] tempiPlayFlowState = new int[pageNums * onePageNums];
		long[] tempreconnectTime = new long[pageNums * onePageNums];
		for (int i = 0; i < tempCanvas.length; i++) {
			if (i < canvas.length) {
				tempCanvas[i] = canvas[i];
				tempiPlayFlowState[i] = iPlayFlowState[i];
				tempreconnectTime[i] = reconnectTime[i];
			} else {
				tempCanvas[i] = new VideoCanvas(0, 0, con, isScreenScale,
						isFluent);
				tempiPlayFlowState[i] = 0;
				tempreconnectTime[i] = 0;
			}

		}
		iPlayFlowState = tempiPlayFlowState;
		reconnectTime = tempreconnectTime;
		canvas = tempCanvas;

		// A new page layout is created at the first slot of each page, and canvas() fills it with
		// that page's slots.
		for (int i = 0; i < canvas.length; i++) {
			int currentPage = i / onePageNums;
			int currentViewIndex = i % onePageNums;

			if (currentViewIndex == 0) {
				RelativeLayout contentView = new RelativeLayout(con);
				canvas(contentView, currentPage, onePageNums);
				contentView.setOnTouchListener(new ParentViewListener());// 窗口添加事件
				contentViews[currentPage] = contentView;
			}
		}

		// A new adapter is needed because contentViews is a new array.
		playViewPagerAdapter = new PlayViewPagerAdapter(contentViews);
		setAdapter(playViewPagerAdapter);

		// The visible page follows the selected slot; for example index 5 with 4 per page gives
		// page 1.
		currentPage = index / onePageNums;
		// A playback layout plays only what its activity starts (BackReconnect), never live.
		if (isPlayStream && !isPlayBack) {
			// Starts visible slots that are prepared, not playing and not in state 10, and stops
			// played slots on other pages. A user stop in playAndStop calls
			// SetbCleanLastView(true), and slots whose tempbCleanLastView is set are skipped here.
			for (int i = 0; i < canvas.length; i++) {
				if (i < total) {
					if (i >= currentPage * onePageNums
							&& i < currentPage * onePageNums
									+ onePageNums) {

						if ((!canvas[i].isPlayed())
								&& canvas[i].getState() != 10
								&& canvas[i].isPrepared()
								&& (!canvas[i].tempbCleanLastView)) {
							iPlayFlowState[i] = CONNECTTING;
							canvas[i].Play();
						}
					} else if (canvas[i].isPlayed()) {
						try {
							canvas[i].SetbCleanLastView(false);
							canvas[i].Stop();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}

		}
		// Moves the pager to the page computed above.
		this.setCurrentItem(currentPage);

	}

	// 设置每屏播放数量0、1、4、9、16...
	public void setOnePageNum(int num) {
		// Only a real change of grid size rebuilds the pages; the PTZ controls are hidden because
		// they apply only in single view.
		if (num != onePageNums)

		{
			isSinglePlayView = false;
			onePageNums = num;
			// Recomputed from total, so a grid of 9 with total 6 gives 1 page.
			pageNums = (total - 1) / onePageNums + 1;
			isShowPtz = false;
			if (stateChangeListener != null) {
				stateChangeListener.showControlBtn(index, isShowPtz);
			}
			for (RelativeLayout view : contentViews) {
				view.removeAllViews();
			}
			contentViews = new RelativeLayout[pageNums];

			initeViewPagerContents(true);
			// Reapplies highlight and title to the same slot in the new layout.
			selectCanvas(index);
		}
	}

	/**
	 * Switches to one slot per page while keeping the slot count. Multiplying pageNums by the old
	 * grid size gives, for example, 2 pages of 4 becoming 8 pages of 1, so initeViewPagerContents
	 * keeps every slot and lands on page index.
	 */
	public void setOnePageOneNum(int index) {
		isSinglePlayView = true;
		preOnePageNums = onePageNums;
		onePageNums = 1;
		pageNums = pageNums * preOnePageNums;
		this.index = index;
		for (int i = 0; i < contentViews.length; i++) {
			contentViews[i].removeAllViews();
		}
		contentViews = new RelativeLayout[pageNums];
		initeViewPagerContents(true);
		Log.d("setOnePageOneNum", "canvas length=" + canvas.length
				+ ",onePageNums=" + onePageNums + ",pageNums=" + pageNums
				+ ",currentPage=" + currentPage + ",index=" + index);
		selectCanvas(index);
	}

	public boolean isLand() {
		return isLand;
	}

	/**
	 * Clearing the sizes makes freshView measure again. The work is posted so that it runs after
	 * the current layout pass, when getHeight() is valid.
	 */
	public void setLand(boolean isLand) {
		this.isLand = isLand;
		playHight = 0;
		playWidth = 0;
		post(new Runnable() {

			@Override
			public void run() {
				freshView();
				initeViewPagerContents(true);
				selectCanvas(index);
			}
		});

	}

	/**
	 * Sizes the pager to the display width, and in landscape to the display height; in portrait it
	 * keeps the first measured height. The layout params must be FrameLayout.LayoutParams or the
	 * cast throws.
	 */
	@SuppressWarnings("deprecation")
	public void freshView() {
		WindowManager wm = (WindowManager) con
				.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) this
				.getLayoutParams();
		lp.topMargin = 0;
		lp.rightMargin = 0;
		if (isLand) {
			lp.height = height;
			playHight = height;
		} else {

			// The first portrait pass records the current height in pHeight; later passes reuse it
			// so the height doesn't follow a resized parent.
			if (pHeight == 0 && !isFirstDraw) {
				lp.height = getHeight();
				playHight = lp.height;
				isFirstDraw = false;
				pHeight = getHeight();
			} else {
				if (pHeight != 0)
					lp.height = pHeight;
				else
					lp.height = getHeight();
				playHight = lp.height;
			}

		}
		playWidth = width;
		lp.width = width;
		Log.i("island", isLand + "/" + lp.width + "-" + lp.height);
		lp.gravity = Gravity.CENTER_VERTICAL;
		this.setLayoutParams(lp);
	}

	public int gettotal() {
		return total;
	}

	public void settotal(int total) {
		this.total = total;
	}

	public boolean isRun() {
		return isRun;
	}

	public void setRun(boolean isRun) {
		this.isRun = isRun;
	}

	/**
	 * Stops only the selected slot.
	 */
	public void stopRun() {
		stop(index);
	}

	// 释放所有
	public void release() {
		for (int i = 0; i < canvas.length; i++) {
			if (canvas[i].isPrepared()) {
				canvas[i].release();
			}
		}
	}

	// 云台控制
	public void setPTZ(int cmd, int value) {
		if (canvas[index].isPlayed()) {
			this.canvas[index].player.SetPtz(cmd, value);
		}
	}

	/**
	 * Stop callback that restarts one slot; play runs through post, so it runs on the UI thread
	 * whatever thread calls complete.
	 */
	class CurrentStop implements StopLisenter {
		int index;

		public CurrentStop(int index) {
			this.index = index;
		}

		@Override
		public void complete(VideoCanvas canvas) {
			post(new Runnable() {
				@Override
				public void run() {
					play(index);
				}
			});

		}

	}

	/**
	 * Restarts the slots of the page shown. Each slot plays again from the stop callback.
	 */
	public void playCurrentPage() {
		// Slots past total and unprepared slots are skipped.
		for (int i = currentPage * onePageNums; i < currentPage * onePageNums + onePageNums; i++) {
			if (i < total) {
				if (canvas[i].isPrepared()) {
					canvas[i].Stop(new CurrentStop(i));
				}
			}
		}
	}

	/**
	 * Covers slots 0 to onePageNums - 1, that is the first page, whatever page is shown.
	 */
	public void playAll() {
		for (int i = 0; i < onePageNums; i++) {
			if (i < total) {
				if (canvas[i].isPrepared()) {
					canvas[i].Stop(new CurrentStop(i));
				}
			}
		}
	}

	/**
	 * Restarts a single slot through the same stop-then-play path.
	 */
	public void playCurrentPage(int index) {
		if (index < total) {
			if (canvas[index].isPrepared()) {
				canvas[index].Stop(new CurrentStop(index));
			}
		}
	}

	/**
	 * Plays the selected slot only if it has been prepared.
	 */
	public void play() {

		if (canvas[index].isPrepared()) {
			play(index);
		}
	}

	public void ReconnectIndex() {
		if (canvas[index].isPrepared()) {
			canvas[index].Reconnect();
		}
	}

	/**
	 * Starts a slot with no prepared check: it clears the clean flag and any pending failure time,
	 * marks it CONNECTTING so reconnet tracks it, and makes sure the polling thread runs.
	 */
	public void play(int index) {
		canvas[index].SetbCleanLastView(false);
		iPlayFlowState[index] = CONNECTTING;
		reconnectTime[index] = 0;
		canvas[index].Play();
		startGetState();
	}

	/**
	 * Starts at most one polling thread; isRun is cleared by stopDelayed(true) or by a failure in
	 * StopRunable, and the loop ends at the next check. The thread holds the layout's monitor and
	 * gives it up only inside wait(), so synchronized UI-thread methods such as initeData wait for
	 * the next poll gap.
	 */
	public void startGetState() {

		if (isRun)
			return;
		isRun = true;
		new Thread() {
			@Override
			public void run() {
				try {
					// The layout's lock, which the UI thread takes to rebuild the slot arrays; wait()
					// lets it go between polls.
					synchronized (PlayLayout.this) {
						while (isRun) {
							if (canvas == null) {
								continue;
							} else {
								// Page and grid size are read at the start of each sweep, so a
								// page change takes effect on the next sweep.
								int j = currentPage * onePageNums;
								for (int i = j; i < j + onePageNums; i++) {
									// Each slot waits 500 ms in single view and 100 ms otherwise;
									// a page of 4 is therefore polled about every 400 ms.
									if (onePageNums == 1) {
										PlayLayout.this.wait(500);
									} else if (onePageNums == 4) {
										PlayLayout.this.wait(100);
									} else
										PlayLayout.this.wait(100);
									// Stops the sweep at the first slot outside both the array and
									// total, or at a null slot.
									if (!((i >= canvas.length && i >= total) || (canvas[i] == null))) {
										int rt = canvas[i].getState();
										reconnet(i, rt);
										// Each reading goes to handler as STATE with arg1 the slot
										// and arg2 the state.
										Message msg = new Message();
										msg.what = STATE;
										msg.arg1 = i;
										msg.arg2 = rt;
										handler.sendMessage(msg);
									} else {
										break;
									}
								}
							}
						}
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}.start();

	}

	/**
	 * Called on the polling thread for each reading. STOP slots are left alone; login errors are
	 * stored and nothing else happens; a RECONNECT slot gets a reconnect posted. A failure
	 * (negative state or CONNECTTING_FAIL) starts a timer that only PLAYING clears, and more than
	 * 6000 ms without PLAYING posts a reconnect. For example, a failure at t = 0 polled every 400
	 * ms triggers at the poll near 6.4 s, even if CONNECTTING readings come in between.
	 */
	private void reconnet(int i, int rt) {

		if (i >= iPlayFlowState.length)
			return;

		if (iPlayFlowState[i] == STOP)
			return;
		if (rt == NPC_D_MPI_MON_ERROR_USERID_ERROR
				|| rt == NPC_D_MPI_MON_ERROR_USERPWD_ERROR) {
			iPlayFlowState[i] = rt;
			return;
		}

		// PlayRunnble sets CONNECTTING when the slot is prepared, so this branch posts once per
		// stop.
		if (iPlayFlowState[i] == RECONNECT) {
			Log.e("playState", "重连设备44444.");
			handler.post(new PlayRunnble(i));
		}

		long currentTime = System.currentTimeMillis();

		if ((rt < 0 || rt == CONNECTTING_FAIL)
				&& (reconnectTime[i] == 0)) {
			reconnectTime[i] = currentTime;
		} else if (rt == PLAYING) {
			// playing again: no failure is pending
			reconnectTime[i] = 0;
		}

		if (((currentTime - reconnectTime[i]) > 6000)
				&& (reconnectTime[i] != 0)) {
			// Clearing the time first makes the 6-second wait start over after this reconnect.
			reconnectTime[i] = 0;
			handler.post(new PlayRunnble(i));
			Log.e("playState", "连接失败，重连设备1111111111.");
			iPlayFlowState[i] = CONNECTTING;
		}

	}

	/**
	 * Reconnects one slot on handler's thread. The synchronized modifier locks this runnable
	 * instance, not the layout.
	 */
	class PlayRunnble implements Runnable {
		int index;

		public PlayRunnble(int index) {
			this.index = index;
		}

		@Override
		public void run() {
			Reconnect(index);
		}

		public synchronized void Reconnect(int index) {
			if (canvas[index].isPrepared()) {
				iPlayFlowState[index] = CONNECTTING;
				reconnectTime[index] = 0;
				canvas[index].Reconnect();
			}

		}
	}

	/**
	 * Toggles the selected slot: any state other than STOP or READY stops it; otherwise it plays.
	 * Storing STOP makes reconnet and StopRunable leave the slot alone.
	 */
	public void playAndStop() {
		if (canvas[index].getState() != STOP
				&& canvas[index].getState() != READY) {
			try {
				iPlayFlowState[index] = STOP;
				canvas[index].Stop();
				canvas[index].SetbCleanLastView(true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			play(index);
		}
	}

	/**
	 * Starts the visible slots within total and clears the clean flag on every slot, visible or
	 * not.
	 */
	public void PlayAll() {
		for (int i = 0; i < canvas.length; i++) {
			if (i >= currentPage * onePageNums
					&& i < currentPage * onePageNums
							+ onePageNums && i < total) {
				iPlayFlowState[i] = CONNECTTING;
				canvas[i].Play();
			}
			canvas[i].SetbCleanLastView(false);
		}
	}

	/**
	 * Stops every prepared slot on a worker thread, then sends what 0 to the given handler so the
	 * caller continues on that handler's thread. Storing STOP keeps reconnet from restarting them.
	 */
	public void StopAll(final Handler handler) {
		new Thread() {
			public void run() {
				for (int i = 0; i < canvas.length; i++) {
					if (canvas[i] != null && canvas[i].isPrepared()) {
						try {
							iPlayFlowState[i] = STOP;
							canvas[i].SetbCleanLastView(true);
							canvas[i].stop();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				handler.sendEmptyMessage(0);
			}
		}.start();

	}

	/**
	 * Runs on the caller's thread. The empty STATE message has arg1 and arg2 both 0, so handler
	 * shows slot 0 as READY with its add button, and reports READY when slot 0 is selected.
	 */
	public void StopAll() {
		for (int i = 0; i < canvas.length; i++) {
			if (canvas[i].isPrepared()) {
				try {
					iPlayFlowState[i] = STOP;
					canvas[i].SetbCleanLastView(true);
					canvas[i].Stop();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		handler.sendEmptyMessage(STATE);
	}

	/**
	 * Snapshots only a playing slot; a prepared but idle slot gets a toast, and an unprepared slot
	 * does nothing.
	 */
	public void snap(MediaCreateSucceedListener imageListener) throws Exception {
		if (canvas[index].isPrepared()) {
			if (canvas[index].isPlayed())
				canvas[index].setSnap(imageListener);
			else {
				Toast.makeText(con, R.string.only_play_snap, Toast.LENGTH_SHORT)
						.show();
				return;
			}
		}

	}

	/**
	 * Returns true only when recording was started on a playing slot.
	 */
	public boolean record(MediaCreateSucceedListener imageListener)
			throws Exception {
		if (canvas[index].isPrepared()) {
			if (canvas[index].isPlayed()) {
				canvas[index].setVideo(imageListener);
				return true;
			} else {
				Show.toast(con, R.string.only_play_record);
			}
			return false;
		} else {
			return false;
		}
	}

	public String getCurrentSelectId() {
		return canvas[index].ConnParams;
	}

	/**
	 * Marks STOP at once and reports it to the listener without waiting; the player itself stops
	 * on a worker thread.
	 */
	public void stop(final int index) {
		iPlayFlowState[index] = STOP;
		new Thread() {

			public void run() {
				if (canvas[index].isPrepared()) {
					try {
						Log.e("Stop()", "Stop()---->");
						canvas[index].Stop();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}.start();
		sendSateMessage(index, iPlayFlowState[index]);

	}

	/**
	 * Covers every position of the visible page; the array is sized to whole pages, so all of them
	 * exist.
	 */
	public void RefreshAll() {
		int j = currentPage * onePageNums;
		for (int i = j; i < j + onePageNums; i++) {
			RefreshChannel(i);
		}
	}

	/**
	 * Slots still connecting are left alone; otherwise the slot is stopped and started again
	 * through play.
	 */
	public void RefreshChannel(int index) {
		if (canvas[index].isPrepared()) {
			if (canvas[index].getState() != CONNECTTING) {
				try {
					if (canvas[index].isPrepared()) {
						canvas[index].stop();
						play(index);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * For a recognised size this sets the row count and makes total equal to viewsNum, and a size
	 * of 1 marks single view; other sizes leave both unchanged. It then schedules a relayout and
	 * cancels any pending delayed stop.
	 */
	public void initeCanvas(int viewsNum) {

		this.viewsNum = viewsNum;
		switch (viewsNum) {
		case ROW_TOTAL_1:
			row = 1;
			total = ROW_TOTAL_1;
			isSinglePlayView = true;
			break;
		case ROW_TOTAL_4:
			row = 2;
			total = ROW_TOTAL_4;
			break;
		case ROW_TOTAL_8:
			row = 2;
			total = ROW_TOTAL_8;
			break;
		case ROW_TOTAL_9:
			row = 3;
			total = ROW_TOTAL_9;
			break;
		case ROW_TOTAL_12:
			row = 3;
			total = ROW_TOTAL_12;
			break;
		case ROW_TOTAL_16:
			row = 4;
			total = ROW_TOTAL_16;
			break;
		default:
			break;
		}

		setLand(isLand);
		stopDelayed(false, 0);
	}

	/**
	 * Cancels any pending StopRunable first, so at most one is queued. With true it ends polling
	 * at once and stops the slots after time ms; with false it only cancels. For example,
	 * stopDelayed(true, 3000) followed within 3 s by stopDelayed(false, 0) stops no slot, though
	 * polling stays off until play is called.
	 */
	public void stopDelayed(final boolean isSopt, int time) {

		fragmentIsStop = isSopt;
		stopHandler.removeCallbacks(stopRunble);
		if (isSopt) {
			isRun = false;
			stopHandler.postDelayed(stopRunble, time);
		}
	}

	/**
	 * Reports STOP for every prepared slot, stops it, and marks slots not stopped by the user as
	 * RECONNECT so the polling thread reconnects them once it runs again.
	 */
	class StopRunable implements Runnable {

		@Override
		public void run() {
			for (int i = 0; i < canvas.length; i++) {
				if (canvas[i].isPrepared())
					try {
						if (stateChangeListener != null) {
							stateChangeListener.stateChange(i, STOP, "",
									canvas[i].Name, onePageNums);
						}
						if (iPlayFlowState[i] != STOP)
							iPlayFlowState[i] = RECONNECT;

						canvas[i].Stop();
					} catch (Exception e) {
						e.printStackTrace();
						// A failure while stopping also ends polling.
						isRun = false;
					}
			}

		}

	}

	public void playCanvas(int canvasNum) {
		initeCanvas(canvasNum);
	}

	/**
	 * Lays out one page as a square grid with cols = floor(sqrt(onePageNum)) cells per row, each
	 * cell width / cols by height / cols. For example, 9 windows on 1080x810 give 3 columns of
	 * 360x270 cells.
	 */
	public void canvas(RelativeLayout parentViews, int page, int onePageNum) {
		int width = playWidth;
		int hight = playHight;
		int cols = 1;
		int i = page * onePageNum;
		int j = i + onePageNum;
		int w, h;
		if (isLand) {
			cols = (int) Math.sqrt(onePageNum);
			h = hight / cols;
			w = width / cols;
			Log.d("hmaaaa", "land , w:" + width + ",h" + hight + ",rows:" + cols);
		} else {
			cols = (int) Math.sqrt(onePageNum);
			w = width / cols;
			h = hight / cols;
			Log.d("hmaaaa", "potrat , w:" + width + ",h" + hight + ",rows:"
					+ cols);
		}
		// k is the column and currentRow the row. The row wraps when the absolute index + 1 is a
		// multiple of cols, which matches the page because each page starts at a multiple of
		// onePageNum; for example page 1 of 4 wraps after slots 5 and 7.
		int k = 0;
		int currentRow = 0;
		for (; i < j; i++) {
			// Stops at the end of the array when the last page is not full.
			if ((i >= canvas.length) || (canvas[i] == null))
				break;
			parentViews.addView(layout(canvas[i], (k * w), (currentRow * h), w,
					h).getView());
			k++;
			if ((i + 1) % cols == 0) {

				k = 0;
				currentRow++;
			}
		}
	}

	/**
	 * Sets the view's place and size, and records the same rectangle in ci for hit testing in
	 * getCanvasIndex.
	 */
	private VideoCanvas layout(VideoCanvas canvas, int x, int y, int w, int h) {
		canvas.setPosition(x, y);
		canvas.setSize(w, h);
		canvas.ci.left = x;
		canvas.ci.right = x + w;

		canvas.ci.top = y;
		canvas.ci.bottom = y + h;
		return canvas;
	}

	/**
	 * Hit-tests only the visible page. Edges are inclusive, so a point on a shared border goes to
	 * the lower index; -1 means no slot. For example, a 2x2 page of 540x405 cells maps (600, 100)
	 * to slot 1.
	 */
	public int getCanvasIndex(float x, float y) {
		Log.d("VideoCanvas", "currentPage:" + currentPage + ",pageNums:"
				+ pageNums + ",currentPage * pageNums="
				+ (currentPage * pageNums + onePageNums));
		for (int i = 0; i < canvas.length; i++) {
			if (i >= currentPage * onePageNums
					&& i < currentPage * onePageNums
							+ onePageNums) {
				CanvasInfo ci = canvas[i].ci;

				if (x >= ci.left && x <= ci.right) {
					if (y >= ci.top && y <= ci.bottom) {
						return i;
					}
				}
			}
		}
		return -1;
	}

	class ViewOnPageListener implements ViewPager.OnPageChangeListener {

		/**
		 * isScroll is set as soon as a drag of the pager starts and cleared when a page is
		 * selected.
		 */
		@Override
		public void onPageScrollStateChanged(int state) {
			isScroll = true;

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		/**
		 * Makes the new page current, starts its prepared, unplayed and not-cleaned slots within
		 * total, stops slots on other pages that are playing or buffering, and selects the page's
		 * first slot.
		 */
		@Override
		public void onPageSelected(int position) {
			isScroll = false;
			currentPage = position;
			for (int i = 0; i < canvas.length; i++) {
				if (i >= currentPage * onePageNums
						&& i < currentPage * onePageNums
								+ onePageNums) {
					if (i < total) {
						if ((!canvas[i].isPlayed())
								&& canvas[i].isPrepared()
								&& (!canvas[i].tempbCleanLastView)) {
							iPlayFlowState[i] = CONNECTTING;
							canvas[i].Play();
						}
					}
				} else if (canvas[i].isPlayed() || canvas[i].isBuffing()) {
					try {
						canvas[i].SetbCleanLastView(false);
						canvas[i].Stop();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			selectCanvas(currentPage * onePageNums);
		}
	}

	boolean isScroll = false;

	/**
	 * Handles all touches on one page: taps select slots or toggle PTZ controls, drags choose a
	 * PTZ direction, and pinches change the grid size or zoom the video.
	 */
	class ParentViewListener implements View.OnTouchListener {
		private float downX;
		private float downY;
		private int downIndex;
		private float upX;
		private float upY;

		@Override
		public boolean onTouch(View v, MotionEvent evt) {
			if (touchCallback != null) {
				touchCallback.onTouchCallback();
			}
			// Masking keeps the action code and drops the pointer index, so ACTION_POINTER_DOWN
			// matches for any second finger.
			final int action = evt.getAction() & MotionEvent.ACTION_MASK;
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				downX = evt.getX();
				downY = evt.getY();
				downIndex = getCanvasIndex(downX, downY);
				break;
			case MotionEvent.ACTION_UP:
				upX = evt.getX();
				upY = evt.getY();
				int upIndex = getCanvasIndex(upX, upY);

				// A gesture that started outside every slot is ignored on release.
				if (downIndex == -1) {
					return true;
				}

				// Double-tap switching is off when there is a single slot; preOnePageNums is the
				// grid a second double-tap restores.
				if (total != 1) {
					isDoubleClick(downIndex, preOnePageNums);
				}
				// A tap on an unselected slot selects it; a tap on the selected slot, or a drag
				// across slots, toggles PTZ controls in single view only.
				if (downIndex == upIndex) {
					if (index != downIndex) {
						selectCanvas(downIndex);
					} else {
						if (onePageNums == 1) {

							if (isShowPtz) {
								isShowPtz = false;
							} else {
								isShowPtz = true;
							}
							if (stateChangeListener != null)
								stateChangeListener.showControlBtn(
										PlayLayout.this.index, isShowPtz);

						}
					}
				} else {
					if (onePageNums == 1) {

						if (isShowPtz) {
							isShowPtz = false;
						} else {
							isShowPtz = true;
						}
						if (stateChangeListener != null)
							stateChangeListener.showControlBtn(
									PlayLayout.this.index, isShowPtz);

					}
				}

				// Sends the direction chosen during the move, if any; setPTZ resets it to -1.
				setPTZ(moveDirection);
				break;
			case MotionEvent.ACTION_MOVE:
				// When isCanScroll() is false, a drag is read as a PTZ direction: vertical moves
				// beyond 120 px are checked first and become diagonals if the horizontal move also
				// exceeds 120 px. For example, down at (100, 100) and move to (300, 260) gives
				// CORE_DOWN_RIGHT. Resetting count cancels a pending double-tap.
				if (!isCanScroll()) {
					float x = evt.getX();
					float y = evt.getY();
					if ((y - downY) > OFFSET_VAULE) {
						count = 0;
						if ((x - downX) > OFFSET_VAULE) {
							moveDirection = CORE_DOWN_RIGHT;
						} else if ((downX - x) > OFFSET_VAULE) {
							moveDirection = CORE_DOWN_LEFT;
						} else {
							moveDirection = MD_UP;
						}
					} else if ((downY - y) > OFFSET_VAULE) {
						count = 0;
						if ((x - downX) > OFFSET_VAULE) {
							moveDirection = CORE_UP_RIGHT;
						} else if ((downX - x) > OFFSET_VAULE) {
							moveDirection = CORE_UP_LEFT;
						} else {
							moveDirection = MD_DOWN;
						}
					} else if ((x - downX) > OFFSET_VAULE) {
						count = 0;
						moveDirection = MD_RIGHT;
					} else if ((downX - x) > OFFSET_VAULE) {
						count = 0;
						moveDirection = MD_LEFT;
					}
				} else {

					// While a pinch is tracked, spreading more than 100 px zooms in (4 to single,
					// 16 to 9, 9 to 4) and pinching in more than 100 px zooms out (4 to 9, 9 to
					// 16). Resetting mode allows one step per gesture.
					if (mode == ADDTOPLAY_MULTI) {
						if (evt.getPointerCount() > 1) {
							newDist = spacing(evt);
							if (newDist > oldDist
									&& newDist - oldDist > 100) {
								if (onePageNums == ROW_TOTAL_4) {
									setOnePageOneNum(index);
								} else if (onePageNums == ROW_TOTAL_16) {
									isSinglePlayView = false;
									setOnePageNum(ROW_TOTAL_9);
								} else if (onePageNums == ROW_TOTAL_9) {
									isSinglePlayView = false;
									setOnePageNum(ROW_TOTAL_4);
								}
								mode = -1;
							} else if (newDist < oldDist
									&& oldDist - newDist > 100) {
								if (onePageNums == ROW_TOTAL_4) {
									isSinglePlayView = false;
									setOnePageNum(ROW_TOTAL_9);
								} else if (onePageNums == ROW_TOTAL_9) {
									isSinglePlayView = false;
									setOnePageNum(ROW_TOTAL_16);
								}
								mode = -1;
							}
						}

					} else {
						mode = -1;
					}
				}

				break;
			// A second finger on the selected slot, playing in single view, switches its image to
			// matrix scaling for pan and zoom; a second finger elsewhere starts pinch tracking.
			case MotionEvent.ACTION_POINTER_DOWN:
				if (evt.getPointerCount() > 1) {
					int curIndex = getCanvasIndex(evt.getX(1), evt.getY(1));
					if (curIndex == index) {
						if (canvas[index].getState() == PLAYING && onePageNums == 1) {
							canvas[index].imgVideo
									.setScaleType(ImageView.ScaleType.MATRIX);
						}
					} else {
						oldDist = spacing(evt);
						mode = ADDTOPLAY_MULTI;
					}
				}
				break;

			default:
				break;
			}

			// While the image uses matrix scaling, deal.set processes the gesture; when it returns
			// true, the fit mode chosen by isScreenScale is restored. Every event is consumed.
			if (canvas[index].imgVideo.getScaleType().equals(
					ImageView.ScaleType.MATRIX)) {
				if (canvas[index].deal.set(canvas[index].imgVideo, evt)) {
					// 处理图片拖动、缩放
					ImageView.ScaleType scaleType = (isScreenScale) ? ImageView.ScaleType.FIT_CENTER
							: ImageView.ScaleType.FIT_XY;
					canvas[index].setScaleType(scaleType);
				}
			}
			return true;
		}
	}

	/**
	 * Moves at speed 3 in the given direction, then sends MD_STOP 1000 ms later through a Handler
	 * on the calling thread.
	 */
	public void setPTZ(byte direction) {
		if (direction == -1) {
			return;
		}
		int[] location = new int[2];
		this.getLocationOnScreen(location);
		Rect limitRect = new Rect(location[0], location[1], location[0]
				+ this.getWidth(), location[1] + this.getHeight());
		setPTZ(direction, 3);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				setPTZ(MD_STOP, 0);
			}
		}, 1000);
		moveDirection = -1;
	}

	/**
	 * Distance between the first two pointers, so it needs two fingers; (0, 0) and (300, 400) give
	 * 500.
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	public ShowStopLayoutListener getShowListener() {
		return showListener;
	}

	public void setShowListener(ShowStopLayoutListener showListener) {
		this.showListener = showListener;
	}

	public StateChangeListener getStateChangeListener() {
		return stateChangeListener;
	}

	public void setStateChangeListener(
			StateChangeListener stateChangeListener) {
		this.stateChangeListener = stateChangeListener;
	}

	/**
	 * Selects and highlights one slot and brings its view to the front. selectChangeListener is
	 * called only when the slot has a name. The seek bar, when shown, is pointed at that slot's
	 * player and recordings, and shows today's midnight unless a playback is playing.
	 */
	public void selectCanvas(int index) {
		this.index = index;
		ResetCanvasBackground();
		canvas[index].setHightLight(true);
		this.canvas[index].getView().bringToFront();
		if (tvTitle != null) {
			if (!TextUtils.isEmpty(canvas[index].Name)) {
				tvTitle.setText(canvas[index].Name);
				selectChangeListener.onSelectChange(index);
			} else {
				tvTitle.setText(getResources().getString(
						R.string.main_category_live));

			}
		}
		if (seekTimeBar != null && seekTimeBar.isShown()) {
			seekTimeBar.setPlayCore(canvas[index].player);
			if (canvas[index].vediodData != null
					&& canvas[index].vediodData.multiData.size() > 0) {
				seekTimeBar
						.setTimeArea(canvas[index].vediodData.multiData);
				if (!isPlayed()) {
					seekTimeBar.setTime(getTodayTime());
				} else {
					if (!canvas[index].isPlayBack) {
						seekTimeBar.setTime(getTodayTime());
					}
				}
			} else {
				seekTimeBar.setTimeArea(null);
			}
		}

	}

	/**
	 * Reads the selected slot's flag, not the isPlayBack field that setPlayBack writes.
	 */
	public boolean isPlayBack() {
		return canvas[index].isPlayBack;
	}

	public void setPlayBack(boolean isPlayBack) {
		this.isPlayBack = isPlayBack;
	}

	/**
	 * Seconds since the epoch at today's local midnight; the leftover milliseconds are dropped by
	 * the division.
	 */
	public int getTodayTime() {
		Calendar mCalendar = Calendar.getInstance();
		mCalendar.set(Calendar.HOUR_OF_DAY, 0);
		mCalendar.set(Calendar.MINUTE, 0);
		mCalendar.set(Calendar.SECOND, 0);
		return (int) (mCalendar.getTimeInMillis() / 1000);
	}

	public void ResetCanvasBackground() {
		for (int i = 0; i < canvas.length; i++) {
			if (canvas[i] != null)
				canvas[i].setHightLight(false);
		}
	}

	// 判断是否是双击，退回到单屏、多屏状态
	public boolean isDoubleClick(int canvasIndex, int onePageNum) {
		// Counts only taps on the already selected slot. The first tap schedules run() after 200
		// ms, and run() clears count, so in effect the second tap must come within 200 ms; the 500
		// ms check applies only if run() has not fired yet. A double-tap switches between single
		// view and the given grid, and returns false.
		if (count == 0 && index == canvasIndex) {
			count++;
			fTime = System.currentTimeMillis();
			clickHandler.postDelayed(this, 200L);

		} else if (count == 1 && index == canvasIndex) {
			long time = System.currentTimeMillis() - fTime;
			if (time < 500) {
				Log.i("count", "click~~~~~~!!!count is " + count);
				if (!isSinglePlayView) {
					setOnePageOneNum(canvasIndex);
					isSinglePlayView = true;
				} else {
					isSinglePlayView = false;
					setOnePageNum(onePageNum);
				}
				return false;
			}
			// A second tap that came too late resets the count.
			count = 0;
		}
		return true;
	}

	@Override
	public void run() {
		count = 0;
	}


	/**
	 * Static label lookup: PLAYING maps to the stop text, CONNECTTING to an empty string, the
	 * listed negative codes to their error texts, and anything else to the stop text.
	 */
	public static String GetDescription(Context con, int ret) {
		String rtStr = con.getString(R.string.stop);
		switch (ret) {
		case READY:
			rtStr = con.getString(R.string.ready);
			break;
		case CONNECTTING:
			rtStr = "";
			break;
		case PLAYING:
			rtStr = con.getString(R.string.stop);
			break;
		case CONNECTTING_FAIL:
			rtStr = con.getString(R.string.connect_fail);
			break;
		case -13:
			rtStr = con.getString(R.string.max_channel);
			break;
		case -12:
			rtStr = con.getString(R.string.unsupport_device);
			break;
		case -10:
			rtStr = con.getString(R.string.no_data);
			break;
		case -11:
			rtStr = con.getString(R.string.exception_error);
			break;
		case -9:
			rtStr = con.getString(R.string.net_error);
			break;
		default:
			break;
		}
		return rtStr;
	}

	/**
	 * Applies only to the selected slot.
	 */
	public void setScreenScale(boolean isScreenScale) {
		canvas[index].setScreenScale(isScreenScale);
	}

	/**
	 * Toggles audio on the selected slot and turns it off on every other slot.
	 */
	public void setAudio() {
		for (int i = 0; i < canvas.length; i++) {
			if (index != i) {
				canvas[i].setIsAudio(false);
			} else {
				if (canvas[i].IsAudio()) {
					canvas[i].setIsAudio(false);
				} else {
					canvas[i].setIsAudio(true);
				}
			}
		}
	}

	public void setIsAudio(boolean isAudio) {
		if (canvas[index].isPrepared()) {
			canvas[index].setIsAudio(isAudio);
		}
	}

	public boolean IsAudio() {
		return canvas[index].IsAudio();
	}

	/**
	 * Reads the player's voice-pause flag instead of the slot's audio flag; false when unprepared.
	 */
	public boolean getAudio() {
		if (canvas[index].isPrepared()) {
			return !canvas[index].player.GetIsVoicePause();
		} else {
			return false;
		}
	}

	/**
	 * Same pattern as setAudio, for the PPT flag.
	 */
	public void setPPT() {
		for (int i = 0; i < canvas.length; i++) {
			if (index != i) {
				canvas[i].setPPT(false);
			} else {
				if (canvas[i].IsPPt()) {
					canvas[i].setPPT(false);
				} else {
					canvas[i].setPPT(true);
				}
			}
		}
	}

	public void setPPT(boolean isPpt) {
		if (canvas[index].isPrepared()) {
			canvas[index].setPPT(isPpt);
		}
	}

	public boolean isPPT() {
		return canvas[index].IsPPt();
	}

	public boolean isPrepared() {
		return canvas[index].isPrepared();
	}

	public boolean isPlayed() {
		return canvas[index].isPlayed();
	}

	/**
	 * Null unless the selected slot is prepared and playing.
	 */
	public int[] getPlayRate() {
		if (canvas[index].isPrepared() && canvas[index].isPlayed()) {
			return canvas[index].getPlayRate();
		}
		return null;
	}

	/**
	 * Returns 0 when there are no slots at all.
	 */
	public long getDataCount() {
		if (canvas != null && canvas.length > 0) {
			return canvas[index].getDatacount();
		}
		return 0;
	}

	/**
	 * Falls back to 1 when the selected slot is null.
	 */
	public int getStreamType() {
		if (canvas[index] != null)
			return canvas[index].getStreamType();
		else
			return 1;

	}

	public void setMediaStreamType(int streamType) {
		if (canvas[index] != null)
			canvas[index].setMediaStreamType(streamType);
	}

	public void setTitleView(TextView tvTitle) {
		this.tvTitle = tvTitle;
	}

	/**
	 * Prepares the first list.size() slots in playback mode with the time range and recordings;
	 * listData needs at least as many entries as list. Slots past the list are stopped and
	 * cleared, and nodes past canvas.length are ignored because the arrays are not resized.
	 */
	public void initePlayBackData(List<PlayNode> list, TDateTime startTime,
			TDateTime endTime, SeekTimeBar seekTimeBar, List<VideoListResult> listData) {
		nodeList = list;
		for (int i = 0; i < canvas.length; i++) {
			if (i < list.size()) {
				PlayNode nd = list.get(i);
				canvas[i].Prepare(nd.getDevId(), nd.getName(),
						nd.getConnParams(), nd.getRoute(), true, true);
				canvas[i].initePlayBackTime(startTime, endTime);
				canvas[i].vediodData = listData.get(i);
			} else {
				try {
					canvas[i].SetbCleanLastView(true);
					canvas[i].stopAndClearData();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		this.seekTimeBar = seekTimeBar;
		this.seekTimeBar.setDate(TDateTimeToData(startTime));
		this.seekTimeBar.setPlayCoreAndParameters(canvas[index].player,
				startTime, endTime, 0);
		if (canvas[index].vediodData != null)
			this.seekTimeBar
					.setTimeArea(canvas[index].vediodData.multiData);
	}

	public int beforePlaySstate() {
		return canvas[index].beforeStopState;
	}

	/**
	 * The fields are not zero-padded, so month 3 and day 7 appear as 3 and 7.
	 */
	public String TDateTimeToData(TDateTime tDateTime) {
		return tDateTime.iYear + "-" + tDateTime.iMonth + "-" + tDateTime.iDay;
	}

	/**
	 * Synchronized with the polling thread. It stops the selected slot if it is playing or in
	 * state 6, then restarts its playback from time. The flow state and time written here are the
	 * slot's own fields, not the layout's arrays.
	 */
	public synchronized void BackReconnect(int index, TDateTime time) {

		if (canvas.length == 0)
			return;

		if (canvas[index].isPrepared()) {
			canvas[index].tempbCleanLastView = false;
			if (canvas[index].isPlayed() || canvas[index].getState() == 6) {
				canvas[index].stop();
			}
			canvas[index].iPlayFlowState = CONNECTTING;
			canvas[index].reconnectTime = 0;
			canvas[index].startTime = time;
			canvas[index].PlaybackReconnect();
		}

	}

	/**
	 * For visible slots within total it clears the clean flag and reconnects playing playback
	 * slots and prepared idle slots; played slots on other pages are stopped.
	 */
	public void reconnect() {
		for (int i = 0; i < canvas.length; i++) {

			if (i < total) {
				if (i >= currentPage * onePageNums
						&& i < currentPage * onePageNums
								+ onePageNums) {
					Log.i("canvas", "canvas" + i + "isPlayed+"
							+ canvas[i].isPlayed() + "-isPrepared()"
							+ canvas[i].isPrepared() + "-tempbCleanLastView"
							+ canvas[i].tempbCleanLastView);
					canvas[i].tempbCleanLastView = false;
					if (canvas[i].isPlayed()
							&& canvas[i].isPlayBack) {
						canvas[i].iPlayFlowState = CONNECTTING;
						canvas[i].Reconnect();
					} else if (!canvas[i].isPlayed()
							&& canvas[i].isPrepared()
							&& (!canvas[i].tempbCleanLastView)) {
						canvas[i].iPlayFlowState = CONNECTTING;
						canvas[i].Reconnect();
					}
				} else if (( canvas[i]
						.isPlayed())) {
					try {
						canvas[i].SetbCleanLastView(false);
						canvas[i].Stop();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Calendar months start at 0, hence the - 1; the hour, minute and second keep the current
	 * clock time.
	 */
	public int getCurrentTime(TDateTime startTime) {
		Calendar mCalendar = Calendar.getInstance();
		mCalendar.set(Calendar.YEAR, startTime.iYear);
		mCalendar.set(Calendar.MONTH, startTime.iMonth - 1);
		mCalendar.set(Calendar.DAY_OF_MONTH, startTime.iDay);
		return (int) (mCalendar.getTimeInMillis() / 1000);
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void clearSeekBar() {
		if (seekTimeBar != null) {
			seekTimeBar.setTimeArea(null);
		}
	}

	/**
	 * Starts or resumes playback from state 6 when prepared and pauses a playing slot; any other
	 * state does nothing.
	 */
	public void playBackPlayAndPause() {

		if (canvas[index].getState() == 6) {
			if (canvas[index].isPrepared()) {
				playBack(index);
			}
		} else if (canvas[index].getState() == PLAYING) {
			try {
				canvas[index].pause();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	public void playBackPause() {
		if (canvas[index].getState() == PLAYING) {
			try {
				canvas[index].pause();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * From state 6 it resumes; otherwise it starts playback and stamps the slot's reconnectTime
	 * with the current time.
	 */
	public void playBack(int playerIndex) {
		if (canvas[playerIndex].getState() == 6) {
			canvas[playerIndex].Resume();
		} else {
			canvas[playerIndex].SetbCleanLastView(false);
			canvas[playerIndex].iPlayFlowState = CONNECTTING;
			canvas[playerIndex].reconnectTime = System
					.currentTimeMillis();
			canvas[playerIndex].PlayBack();
		}
	}

	/**
	 * Restarts visible idle slots the way they last ran: live Play when beforeStopState is READY,
	 * PlayBack otherwise; played slots on other pages are stopped.
	 */
	public void resume() {
		for (int i = 0; i < canvas.length; i++) {

			if (i < total) {
				if (i >= currentPage * onePageNums
						&& i < currentPage * onePageNums
								+ onePageNums) {
					Log.i("canvas", "canvas" + i + "isPlayed+"
							+ canvas[i].isPlayed() + "-isPrepared()"
							+ canvas[i].isPrepared() + "-tempbCleanLastView"
							+ canvas[i].tempbCleanLastView);
					if ((!canvas[i].isPlayed())
							&& canvas[i].isPrepared()
							&& (!canvas[i].tempbCleanLastView)) {
						canvas[i].iPlayFlowState = CONNECTTING;
						if (canvas[i].beforeStopState == READY) {
							canvas[i].Play();

						} else {
							canvas[i].PlayBack();
						}
						Log.i("canvas", "canvas" + i + "play");
					}
				} else if (canvas[i].isPlayed()) {
					try {
						canvas[i].SetbCleanLastView(false);
						canvas[i].Stop();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	public void setSelectChangeListener(
			SelectChangeListener selectChangeListener) {
		this.selectChangeListener = selectChangeListener;
	}

	public interface ShowStopLayoutListener {
		void isMoveVisibleListener(boolean isSHow);

		void showStateListener(boolean isSHow);

		public void isStop(boolean isStop);
	}

	/**
	 * Implementation whose callbacks all do nothing; callers can override only the ones they need.
	 */
	public static class ShowStopLayout implements ShowStopLayoutListener {

		boolean isMoveed = false;
		boolean isShown = false;

		@Override
		public void isMoveVisibleListener(boolean isSHow) {

		}

		@Override
		public void showStateListener(boolean isSHow) {

		}

		@Override
		public void isStop(boolean isStop) {

		}
	}

	class AddOnClick implements View.OnClickListener {
		int index;

		public AddOnClick(int index) {
			this.index = index;
		}

		@Override
		public void onClick(View v) {

		}

	}

	/**
	 * Called at the start of every touch event on any page, before the event is handled.
	 */
	public static interface TouchCallback {
		void onTouchCallback();
	}

	public TouchCallback getTouchCallback() {
		return touchCallback;
	}

	public void setTouchCallback(TouchCallback touchCallback) {
		this.touchCallback = touchCallback;
	}
}
