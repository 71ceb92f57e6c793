/*
 * Wires PlayBackActivity to its layout. The constructor looks up each required view by id, stores
 * it in the matching activity field, and gives the clickable views a debouncing listener that
 * passes the clicked view to the activity's onViewClicked. The clicked views are also held here,
 * so unbind can null the activity's fields first and still take every listener off afterwards.
 * Every lookup is required, so the source view must already contain all these ids when the binding
 * is built.
 */
package com.jalmeto.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.haibin.calendarview.CalendarView;
import com.jalmeto.R;
import com.jalmeto.play.PlayLayout;
import com.jalmeto.play.SeekTimeBar;
import com.jalmeto.view.TabView;

/**
 * Butter Knife binding of PlayBackActivity: its seventeen fields, and the eight clicks of
 * onViewClicked (ib_play_stop, ib_record, card_record_land and card_snap_land are also fields).
 */
public class PlayBackActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity; unbind sets it to null, and that null is how a second unbind is
     * detected.
     */
    private PlayBackActivity target;
    /**
     * These view fields are held apart from the activity's own fields because unbind nulls those
     * first and then still needs the views to remove their listeners.
     */
    private View viewIbPlayStop;
    private View viewIbRecord;
    private View viewCardRecordLand;
    private View viewCardSnapLand;
    private View viewCardBackLand;
    private View viewIbAdd;
    private View viewIbReduce;
    private View viewIbSnap;

    @UiThread
    public PlayBackActivity_ViewBinding(PlayBackActivity target) {
        // Uses the window's decor view as the search root, so the activity's content view must
        // already be set; otherwise the required lookups fail and the constructor throws.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PlayBackActivity_ViewBinding(final PlayBackActivity target, View source) {
        this.target = target;

        View view;
        // A required lookup throws, naming the quoted field, when the id is missing from source or
        // the view has another type, so a layout change shows up at bind time rather than as a
        // later null.
        target.playLayout = Utils.findRequiredViewAsType(source, R.id.play_layout, "field 'playLayout'", PlayLayout.class);
        target.seekTimeBar = Utils.findRequiredViewAsType(source, R.id.seekTimeBar, "field 'seekTimeBar'", SeekTimeBar.class);
        target.tvYear = Utils.findRequiredViewAsType(source, R.id.tv_year, "field 'tvYear'", TextView.class);
        target.tvMonth = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tvMonth'", TextView.class);
        target.calendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'calendarView'", CalendarView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.back_toolbar, "field 'toolbar'", Toolbar.class);
        target.llMenu = Utils.findRequiredViewAsType(source, R.id.ll_menu, "field 'llMenu'", LinearLayout.class);
        target.llYearMonth = Utils.findRequiredViewAsType(source, R.id.ll_year_month, "field 'llYearMonth'", LinearLayout.class);
        target.clPlay = Utils.findRequiredViewAsType(source, R.id.cl_play, "field 'clPlay'", ConstraintLayout.class);
        // A view that is both a field and a click target is found once untyped and then cast, so
        // the field and the listener get the same instance; the description names both uses in any
        // lookup error.
        view = Utils.findRequiredView(source, R.id.ib_play_stop, "field 'ibPlayStop' and method 'onViewClicked'");
        target.ibPlayStop = Utils.castView(view, R.id.ib_play_stop, "field 'ibPlayStop'", ImageButton.class);
        viewIbPlayStop = view;
        // The debouncing listener drops a click that comes before the previous one has been
        // re-enabled on the main thread, so a quick double tap reaches onViewClicked once; the
        // activity tells the buttons apart by the view passed in.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // This captures the final constructor parameter, not this.target, so the call
                // would still reach the activity after unbind nulls the field; only removing the
                // listener in unbind stops these calls.
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ib_record, "field 'ibRecord' and method 'onViewClicked'");
        target.ibRecord = Utils.castView(view, R.id.ib_record, "field 'ibRecord'", ImageButton.class);
        viewIbRecord = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.ibBackLand = Utils.findRequiredViewAsType(source, R.id.ib_back_land, "field 'ibBackLand'", ImageButton.class);
        view = Utils.findRequiredView(source, R.id.card_record_land, "field 'cardRecordLand' and method 'onViewClicked'");
        target.cardRecordLand = Utils.castView(view, R.id.card_record_land, "field 'cardRecordLand'", CardView.class);
        viewCardRecordLand = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tabRecordLand = Utils.findRequiredViewAsType(source, R.id.tab_record_land, "field 'tabRecordLand'", TabView.class);
        view = Utils.findRequiredView(source, R.id.card_snap_land, "field 'cardSnapLand' and method 'onViewClicked'");
        target.cardSnapLand = Utils.castView(view, R.id.card_snap_land, "field 'cardSnapLand'", CardView.class);
        viewCardSnapLand = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tabSnapLand = Utils.findRequiredViewAsType(source, R.id.tab_snap_land, "field 'tabSnapLand'", TabView.class);
        // The remaining clicks have no field; the views are kept so unbind can detach them.
        view = Utils.findRequiredView(source, R.id.card_back_land, "method 'onViewClicked'");
        viewCardBackLand = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ib_add, "method 'onViewClicked'");
        viewIbAdd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ib_reduce, "method 'onViewClicked'");
        viewIbReduce = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ib_snap, "method 'onViewClicked'");
        viewIbSnap = view;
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
        // The field is read into a local before it is cleared, so the rest of the method works on
        // the activity while any later unbind sees null and throws.
        PlayBackActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to views of a layout that may be
        // thrown away.
        target.playLayout = null;
        target.seekTimeBar = null;
        target.tvYear = null;
        target.tvMonth = null;
        target.calendarView = null;
        target.toolbar = null;
        target.llMenu = null;
        target.llYearMonth = null;
        target.clPlay = null;
        target.ibPlayStop = null;
        target.ibRecord = null;
        target.tvTitle = null;
        target.ibBackLand = null;
        target.cardRecordLand = null;
        target.tabRecordLand = null;
        target.cardSnapLand = null;
        target.tabSnapLand = null;

        // Listeners are detached through the stored views because the activity's fields are
        // already null and four of the clicked views never had a field; each stored view is then
        // dropped as well.
        viewIbPlayStop.setOnClickListener(null);
        viewIbPlayStop = null;
        viewIbRecord.setOnClickListener(null);
        viewIbRecord = null;
        viewCardRecordLand.setOnClickListener(null);
        viewCardRecordLand = null;
        viewCardSnapLand.setOnClickListener(null);
        viewCardSnapLand = null;
        viewCardBackLand.setOnClickListener(null);
        viewCardBackLand = null;
        viewIbAdd.setOnClickListener(null);
        viewIbAdd = null;
        viewIbReduce.setOnClickListener(null);
        viewIbReduce = null;
        viewIbSnap.setOnClickListener(null);
        viewIbSnap = null;
    }
}
