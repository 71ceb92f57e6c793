/*
 * Connects DataStatisticsActivity to its layout. Both statistic rows are looked up into the
 * activity's ItemView fields, and clicks on the clear-data button call onViewClicked with no
 * arguments. unbind reverses all of it and throws if it is called a second time.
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

public class DataStatisticsActivity_ViewBinding implements Unbinder {
  private DataStatisticsActivity target;

  private View btClearData;

  @UiThread
  public DataStatisticsActivity_ViewBinding(DataStatisticsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DataStatisticsActivity_ViewBinding(final DataStatisticsActivity target, View source) {
    this.target = target;

    View view;
    // The quoted description names the field in the error raised when the id is missing or the
    // view has another type.
    target.itemDataThis = Utils.findRequiredViewAsType(source, R.id.item_data_this, "field 'itemDataThis'", ItemView.class);
    target.itemDataHistory = Utils.findRequiredViewAsType(source, R.id.item_data_history, "field 'itemDataHistory'", ItemView.class);
    view = Utils.findRequiredView(source, R.id.bt_clear_data, "method 'onViewClicked'");
    // The button has no activity field, so this reference is what unbind uses to remove its
    // listener.
    btClearData = view;
    // DebouncingOnClickListener drops a repeat click that arrives before the first has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DataStatisticsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields are cleared is what makes a repeated unbind throw.
    this.target = null;

    target.itemDataThis = null;
    target.itemDataHistory = null;

    btClearData.setOnClickListener(null);
    btClearData = null;
  }
}
