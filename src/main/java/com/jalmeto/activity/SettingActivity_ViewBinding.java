/*
 * Connects SettingActivity's two menu rows to its onViewClicked method, each through a debouncing
 * click listener. No fields are bound; the class only keeps the two row views so unbind can detach
 * their listeners. The one-argument constructor searches the activity's whole window, and unbind
 * may run only once.
 */
package com.jalmeto.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalmeto.R;

public class SettingActivity_ViewBinding implements Unbinder {
    private SettingActivity target;

    private View itemDeviceParametersView;
    private View itemDeviceDefenceView;

    @UiThread
    public SettingActivity_ViewBinding(SettingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingActivity_ViewBinding(final SettingActivity target, View source) {
        this.target = target;

        View view;
        // Both rows go to the same method, which tells them apart by the id of the clicked view.
        view = Utils.findRequiredView(source, R.id.item_device_parameters, "method 'onViewClicked'");
        itemDeviceParametersView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view itself is passed on, so onViewClicked's switch on its id picks
                // the action.
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_device_defence, "method 'onViewClicked'");
        itemDeviceDefenceView = view;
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
        SettingActivity target = this.target;
        // A second unbind fails here because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        // Detaching the listeners releases the references the rows held to the activity.
        itemDeviceParametersView.setOnClickListener(null);
        itemDeviceParametersView = null;
        itemDeviceDefenceView.setOnClickListener(null);
        itemDeviceDefenceView = null;
    }
}
