/*
 * Binds SystemSettingActivity's five ItemView fields to views found by id in a source view, and
 * sends a click on any of them to the activity's single onViewClicked, which receives the clicked
 * view. Each view is found once, cast to ItemView, stored in its field and kept in a private
 * reference, so that unbind can later clear both the field and the listener. unbind works once; a
 * second call throws IllegalStateException.
 */
package com.jalmeto.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalmeto.R;
import com.jalmeto.view.ItemView;

public class SystemSettingActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind runs.
     */
    private SystemSettingActivity target;
    /**
     * Each item view is saved here only so its listener can be detached in unbind.
     */
    private View view7f0800cd;
    private View view7f0800ca;
    private View view7f0800c9;
    private View view7f0800be;
    private View view7f0800ce;

    @UiThread
    public SystemSettingActivity_ViewBinding(SystemSettingActivity target) {
        // Uses the activity window's decor view, so the lookups cover the whole inflated content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SystemSettingActivity_ViewBinding(final SystemSettingActivity target,
            View source) {
        this.target = target;

        View view;
        // The description string goes into the exception thrown when the id is absent, naming both
        // the field and the click method that need the view.
        view = Utils.findRequiredView(source, R.id.item_ptz_length, "field 'itemPtzLength' and method 'onViewClicked'");
        // castView throws if the view found is not an ItemView.
        target.itemPtzLength = Utils.castView(view, R.id.item_ptz_length, "field 'itemPtzLength'", ItemView.class);
        view7f0800cd = view;
        // Each of the five items gets the same debounced routing. The listener calls the final
        // target passed in, not a field, so every click reaches the activity given to this
        // constructor.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_fluent, "field 'itemFluent' and method 'onViewClicked'");
        target.itemFluent = Utils.castView(view, R.id.item_fluent, "field 'itemFluent'", ItemView.class);
        view7f0800ca = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_disturb_mode, "field 'itemDisturbMode' and method 'onViewClicked'");
        target.itemDisturbMode = Utils.castView(view, R.id.item_disturb_mode, "field 'itemDisturbMode'", ItemView.class);
        view7f0800c9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_alarm_audio, "field 'itemAlarmAudio' and method 'onViewClicked'");
        target.itemAlarmAudio = Utils.castView(view, R.id.item_alarm_audio, "field 'itemAlarmAudio'", ItemView.class);
        view7f0800be = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_scale_screen, "field 'itemScaleScreen' and method 'onViewClicked'");
        target.itemScaleScreen = Utils.castView(view, R.id.item_scale_screen, "field 'itemScaleScreen'", ItemView.class);
        view7f0800ce = view;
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
        SystemSettingActivity target = this.target;
        // Checking before clearing makes any repeated unbind call fail at once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to these views.
        target.itemPtzLength = null;
        target.itemFluent = null;
        target.itemDisturbMode = null;
        target.itemAlarmAudio = null;
        target.itemScaleScreen = null;

        // Detaching each listener breaks the link from the view back to the activity that the
        // captured target holds.
        view7f0800cd.setOnClickListener(null);
        view7f0800cd = null;
        view7f0800ca.setOnClickListener(null);
        view7f0800ca = null;
        view7f0800c9.setOnClickListener(null);
        view7f0800c9 = null;
        view7f0800be.setOnClickListener(null);
        view7f0800be = null;
        view7f0800ce.setOnClickListener(null);
        view7f0800ce = null;
    }
}
