/*
 * Wires PlayActivity's layout to its fields in one pass. findRequiredViewAsType, or
 * findRequiredView followed by castView, fills 27 fields. Each of 26 views gets a
 * DebouncingOnClickListener that hands the clicked view to target.onViewClicked, which must tell
 * the controls apart by id. Ten of those clickable views are also fields, and the other sixteen
 * are held only by this class. unbind undoes both steps, and after that the binding cannot be used
 * again.
 */
package com.jalmeto.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalmeto.R;
import com.jalmeto.play.PlayLayout;
import com.jalmeto.view.TabView;

/**
 * Butter Knife binding of PlayActivity (written in the generated form): its @BindView fields and
 * the @OnClick ids, all sent to onViewClicked.
 */
public class PlayActivity_ViewBinding implements Unbinder {
  private PlayActivity target;

  /**
   * Each of these 26 fields holds one view that was given a click listener, so unbind can detach
   * that listener. Nothing else in this class reads them.
   */
  private View btPresetView;

  private View tabStandardView;

  private View tabListenerView;

  private View cardRecordLandView;

  private View cardSnapView;

  private View cardSnapLandView;

  private View ibBackLandView;

  private View tabScreenSplitView;

  private View cardRecordView;

  private View cardPtzView;

  private View tabPlayBackView;

  private View tabAlarmView;

  private View tabSettingView;

  private View ivUpView;

  private View ivDownView;

  private View ivLeftView;

  private View ivRightView;

  private View ibReduceZoomView;

  private View ibAddZoomView;

  private View ibReduceFocusView;

  private View ibAddFocusView;

  private View ivCloseAlarmView;

  private View ivClosePtzView;

  private View btSetView;

  private View btCallView;

  private View btDeleteView;

  @UiThread
  public PlayActivity_ViewBinding(PlayActivity target) {
    // Searches the activity's whole window from its decor view. The second constructor accepts any
    // root view instead.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlayActivity_ViewBinding(final PlayActivity target, View source) {
    // Every lookup below throws if its id is missing or has the wrong type, and any fields
    // assigned before that point stay set.
    this.target = target;

    View view;
    target.playLayout = Utils.findRequiredViewAsType(source, R.id.play_layout, "field 'playLayout'", PlayLayout.class);
    // An id that is both a field and a click target is looked up once, cast with castView and then
    // given the listener, so the field and the listener share one view.
    view = Utils.findRequiredView(source, R.id.bt_preset, "field 'btPreset' and method 'onViewClicked'");
    target.btPreset = Utils.castView(view, R.id.bt_preset, "field 'btPreset'", Button.class);
    btPresetView = view;
    // Butter Knife's DebouncingOnClickListener drops a click that arrives while an earlier one is
    // still being handled, so a quick double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Field names do not always match ids: back_toolbar fills toolbar, recycler fills
    // alarmRecycler, and tab_screen_split fills tabScreen.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.back_toolbar, "field 'toolbar'", Toolbar.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tab_standard, "field 'tabStandard' and method 'onViewClicked'");
    target.tabStandard = Utils.castView(view, R.id.tab_standard, "field 'tabStandard'", TabView.class);
    tabStandardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_listener, "field 'tabListener' and method 'onViewClicked'");
    target.tabListener = Utils.castView(view, R.id.tab_listener, "field 'tabListener'", TabView.class);
    tabListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tab_ptz and tab_record are bound as fields with no listener. The clickable views for those
    // features are card_ptz and card_record.
    target.tabPtz = Utils.findRequiredViewAsType(source, R.id.tab_ptz, "field 'tabPtz'", TabView.class);
    target.tabRecord = Utils.findRequiredViewAsType(source, R.id.tab_record, "field 'tabRecord'", TabView.class);
    // card_record_land, card_snap_land and ib_back_land are required just like their counterparts
    // without the suffix, so both sets must exist in the one layout being bound.
    view = Utils.findRequiredView(source, R.id.card_record_land, "field 'cardRecordLand' and method 'onViewClicked'");
    target.cardRecordLand = Utils.castView(view, R.id.card_record_land, "field 'cardRecordLand'", CardView.class);
    cardRecordLandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tabRecordLand = Utils.findRequiredViewAsType(source, R.id.tab_record_land, "field 'tabRecordLand'", TabView.class);
    target.tabSnap = Utils.findRequiredViewAsType(source, R.id.tab_snap, "field 'tabSnap'", TabView.class);
    view = Utils.findRequiredView(source, R.id.card_snap, "field 'cardSnap' and method 'onViewClicked'");
    target.cardSnap = Utils.castView(view, R.id.card_snap, "field 'cardSnap'", CardView.class);
    cardSnapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.card_snap_land, "field 'cardSnapLand' and method 'onViewClicked'");
    target.cardSnapLand = Utils.castView(view, R.id.card_snap_land, "field 'cardSnapLand'", CardView.class);
    cardSnapLandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tabSnapLand = Utils.findRequiredViewAsType(source, R.id.tab_snap_land, "field 'tabSnapLand'", TabView.class);
    target.llMenu = Utils.findRequiredViewAsType(source, R.id.ll_menu, "field 'llMenu'", LinearLayout.class);
    target.alarmRecycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'alarmRecycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ib_back_land, "field 'ibBackLand' and method 'onViewClicked'");
    target.ibBackLand = Utils.castView(view, R.id.ib_back_land, "field 'ibBackLand'", ImageButton.class);
    ibBackLandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The description string names the field tabScreen, so a failed lookup reports that field name
    // together with the id.
    view = Utils.findRequiredView(source, R.id.tab_screen_split, "field 'tabScreen' and method 'onViewClicked'");
    target.tabScreen = Utils.castView(view, R.id.tab_screen_split, "field 'tabScreen'", TabView.class);
    tabScreenSplitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These seven lookups, cl_menu through card_speak, only fill fields. card_speak gets no
    // listener here.
    target.clMenu = Utils.findRequiredViewAsType(source, R.id.cl_menu, "field 'clMenu'", ConstraintLayout.class);
    target.clPlay = Utils.findRequiredViewAsType(source, R.id.cl_play, "field 'clPlay'", ConstraintLayout.class);
    target.layoutAlarm = Utils.findRequiredViewAsType(source, R.id.layout_alarm, "field 'layoutAlarm'", ConstraintLayout.class);
    target.tvDevAlarm = Utils.findRequiredViewAsType(source, R.id.tv_dev_alarm, "field 'tvDevAlarm'", TextView.class);
    target.layoutPtz = Utils.findRequiredViewAsType(source, R.id.layout_ptz, "field 'layoutPtz'", ConstraintLayout.class);
    target.tabSpeak = Utils.findRequiredViewAsType(source, R.id.tab_speak, "field 'tabSpeak'", TabView.class);
    target.cardSpeak = Utils.findRequiredViewAsType(source, R.id.card_speak, "field 'cardSpeak'", CardView.class);
    view = Utils.findRequiredView(source, R.id.card_record, "field 'cardRecord' and method 'onViewClicked'");
    target.cardRecord = Utils.castView(view, R.id.card_record, "field 'cardRecord'", CardView.class);
    cardRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.card_ptz, "field 'cardPtz' and method 'onViewClicked'");
    target.cardPtz = Utils.castView(view, R.id.card_ptz, "field 'cardPtz'", CardView.class);
    cardPtzView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // From here on each id is click-only. findRequiredView still throws if the id is absent, but
    // nothing is cast or stored in the activity, so the view's type is not checked.
    view = Utils.findRequiredView(source, R.id.tab_play_back, "method 'onViewClicked'");
    tabPlayBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_alarm, "method 'onViewClicked'");
    tabAlarmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_setting, "method 'onViewClicked'");
    tabSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Each of the four direction views gets its own listener instance, and all of them call the
    // same onViewClicked.
    view = Utils.findRequiredView(source, R.id.iv_up, "method 'onViewClicked'");
    ivUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_down, "method 'onViewClicked'");
    ivDownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_left, "method 'onViewClicked'");
    ivLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_right, "method 'onViewClicked'");
    ivRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These are the minus and plus controls for zoom and focus. onViewClicked has to branch on the
    // id to tell the four apart.
    view = Utils.findRequiredView(source, R.id.ib_reduce_zoom, "method 'onViewClicked'");
    ibReduceZoomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_add_zoom, "method 'onViewClicked'");
    ibAddZoomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_reduce_focus, "method 'onViewClicked'");
    ibReduceFocusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_add_focus, "method 'onViewClicked'");
    ibAddFocusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close_alarm, "method 'onViewClicked'");
    ivCloseAlarmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close_ptz, "method 'onViewClicked'");
    ivClosePtzView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // bt_set, bt_call and bt_delete are the last three click-only ids, which brings the
    // constructor to 26 listeners in all.
    view = Utils.findRequiredView(source, R.id.bt_set, "method 'onViewClicked'");
    btSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_call, "method 'onViewClicked'");
    btCallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_delete, "method 'onViewClicked'");
    btDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local before this.target is cleared, so the nulling below still
    // reaches the activity.
    PlayActivity target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each of the 27 fields set in the constructor is nulled, so the activity holds none of these
    // views after unbinding.
    target.playLayout = null;
    target.btPreset = null;
    target.toolbar = null;
    target.tvTitle = null;
    target.tabStandard = null;
    target.tabListener = null;
    target.tabPtz = null;
    target.tabRecord = null;
    target.cardRecordLand = null;
    target.tabRecordLand = null;
    target.tabSnap = null;
    target.cardSnap = null;
    target.cardSnapLand = null;
    target.tabSnapLand = null;
    target.llMenu = null;
    target.alarmRecycler = null;
    target.ibBackLand = null;
    target.tabScreen = null;
    target.clMenu = null;
    target.clPlay = null;
    target.layoutAlarm = null;
    target.tvDevAlarm = null;
    target.layoutPtz = null;
    target.tabSpeak = null;
    target.cardSpeak = null;
    target.cardRecord = null;
    target.cardPtz = null;

    // Each listener is an anonymous class that holds the final target, so clearing it stops the
    // view from keeping the activity reachable. The order of these pairs does not matter.
    btPresetView.setOnClickListener(null);
    btPresetView = null;
    tabStandardView.setOnClickListener(null);
    tabStandardView = null;
    tabListenerView.setOnClickListener(null);
    tabListenerView = null;
    cardRecordLandView.setOnClickListener(null);
    cardRecordLandView = null;
    cardSnapView.setOnClickListener(null);
    cardSnapView = null;
    cardSnapLandView.setOnClickListener(null);
    cardSnapLandView = null;
    ibBackLandView.setOnClickListener(null);
    ibBackLandView = null;
    tabScreenSplitView.setOnClickListener(null);
    tabScreenSplitView = null;
    cardRecordView.setOnClickListener(null);
    cardRecordView = null;
    cardPtzView.setOnClickListener(null);
    cardPtzView = null;
    tabPlayBackView.setOnClickListener(null);
    tabPlayBackView = null;
    tabAlarmView.setOnClickListener(null);
    tabAlarmView = null;
    tabSettingView.setOnClickListener(null);
    tabSettingView = null;
    // The click-only views are detached the same way as the field-backed ones, because their
    // listeners were attached the same way.
    ivUpView.setOnClickListener(null);
    ivUpView = null;
    ivDownView.setOnClickListener(null);
    ivDownView = null;
    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
    ivRightView.setOnClickListener(null);
    ivRightView = null;
    ibReduceZoomView.setOnClickListener(null);
    ibReduceZoomView = null;
    ibAddZoomView.setOnClickListener(null);
    ibAddZoomView = null;
    ibReduceFocusView.setOnClickListener(null);
    ibReduceFocusView = null;
    ibAddFocusView.setOnClickListener(null);
    ibAddFocusView = null;
    ivCloseAlarmView.setOnClickListener(null);
    ivCloseAlarmView = null;
    ivClosePtzView.setOnClickListener(null);
    ivClosePtzView = null;
    btSetView.setOnClickListener(null);
    btSetView = null;
    btCallView.setOnClickListener(null);
    btCallView = null;
    btDeleteView.setOnClickListener(null);
    btDeleteView = null;
  }
}
