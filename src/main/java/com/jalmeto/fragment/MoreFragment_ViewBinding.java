/*
 * Links MoreFragment to its layout. The constructor finds five views, stores two of them on the
 * fragment, and gives all five debouncing click listeners that forward to onViewClicked. unbind
 * clears the two fields and removes the listeners.
 */
package com.jalmeto.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalmeto.R;
import com.jalmeto.view.ItemView;

public class MoreFragment_ViewBinding implements Unbinder {
  private MoreFragment target;

  /**
   * Each clicked view is held here so unbind can remove its listener; only the first two are also
   * fragment fields.
   */
  private View view7f0900bd;

  private View view7f0900c1;

  private View view7f0900d1;

  private View view7f0900c3;

  private View view7f09002e;

  @UiThread
  public MoreFragment_ViewBinding(final MoreFragment target, View source) {
    this.target = target;

    View view;
    // A missing id or wrong view type makes the lookup throw, with the quoted description in the
    // message.
    view = Utils.findRequiredView(source, R.id.item_about, "field 'itemAbout' and method 'onViewClicked'");
    target.itemAbout = Utils.castView(view, R.id.item_about, "field 'itemAbout'", ItemView.class);
    view7f0900bd = view;
    // The debouncing listener drops a click that arrives before the previous one was handled, so a
    // quick double tap on logout starts one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_current_account, "field 'item_current_account' and method 'onViewClicked'");
    target.item_current_account = Utils.castView(view, R.id.item_current_account, "field 'item_current_account'", ItemView.class);
    view7f0900c1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These three views are click sources only and get no fragment field.
    view = Utils.findRequiredView(source, R.id.item_system_setting, "method 'onViewClicked'");
    view7f0900d1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_data_statistics, "method 'onViewClicked'");
    view7f0900c3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_login_out, "method 'onViewClicked'");
    view7f09002e = view;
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
    MoreFragment target = this.target;
    // A second unbind call throws, since target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemAbout = null;
    target.item_current_account = null;

    // Removing the listeners stops these views from holding listeners that capture the fragment.
    view7f0900bd.setOnClickListener(null);
    view7f0900bd = null;
    view7f0900c1.setOnClickListener(null);
    view7f0900c1 = null;
    view7f0900d1.setOnClickListener(null);
    view7f0900d1 = null;
    view7f0900c3.setOnClickListener(null);
    view7f0900c3 = null;
    view7f09002e.setOnClickListener(null);
    view7f09002e = null;
  }
}
