/*
 * Connects DefenceSettingActivity to its layout. Three rows are both fields and click targets, so
 * each is looked up once, cast into the activity field and given a listener. Those rows and the
 * save button all call onViewClicked with the tapped view, which the activity dispatches on by id.
 * The device-name row and the defence container are bound as fields only.
 */
package com.jalmeto.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalmeto.R;
import com.jalmeto.view.ItemView;

public class DefenceSettingActivity_ViewBinding implements Unbinder {
  private DefenceSettingActivity target;

  private View itemAlarmPushView;

  private View itemDefenceView;

  private View itemSensorView;

  private View btSaveView;

  @UiThread
  public DefenceSettingActivity_ViewBinding(DefenceSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DefenceSettingActivity_ViewBinding(final DefenceSettingActivity target, View source) {
    this.target = target;

    View view;
    target.itemDeviceName = Utils.findRequiredViewAsType(source, R.id.item_device_name, "field 'itemDeviceName'", ItemView.class);
    // One lookup serves both roles, and the description names both the field and the method, so an
    // error for a missing view reports both uses.
    view = Utils.findRequiredView(source, R.id.item_alarm_push, "field 'itemAlarmPush' and method 'onViewClicked'");
    target.itemAlarmPush = Utils.castView(view, R.id.item_alarm_push, "field 'itemAlarmPush'", ItemView.class);
    // The raw view is kept here as well as in the activity, so unbind can still remove the
    // listener after it clears the activity field.
    itemAlarmPushView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_defence, "field 'itemDefence' and method 'onViewClicked'");
    target.itemDefence = Utils.castView(view, R.id.item_defence, "field 'itemDefence'", ItemView.class);
    itemDefenceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_sensor, "field 'itemSensor' and method 'onViewClicked'");
    target.itemSensor = Utils.castView(view, R.id.item_sensor, "field 'itemSensor'", ItemView.class);
    itemSensorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llDefence = Utils.findRequiredViewAsType(source, R.id.ll_defence, "field 'llDefence'", LinearLayout.class);
    // The save button has no activity field; this binding holds the only reference to it.
    view = Utils.findRequiredView(source, R.id.bt_save, "method 'onViewClicked'");
    btSaveView = view;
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
    DefenceSettingActivity target = this.target;
    // unbind may run only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity fields are cleared first, and then each stored view drops its listener, so no
    // click reaches the activity after unbind.
    target.itemDeviceName = null;
    target.itemAlarmPush = null;
    target.itemDefence = null;
    target.itemSensor = null;
    target.llDefence = null;

    itemAlarmPushView.setOnClickListener(null);
    itemAlarmPushView = null;
    itemDefenceView.setOnClickListener(null);
    itemDefenceView = null;
    itemSensorView.setOnClickListener(null);
    itemSensorView = null;
    btSaveView.setOnClickListener(null);
    btSaveView = null;
  }
}
