/*
 * Connects a DeviceFragment to its inflated layout through ButterKnife's Unbinder contract. The
 * constructor looks up each required view in source and writes it into the fragment's fields. It
 * also gives nine views click listeners that forward to the fragment's onViewClicked. The clicked
 * views are held here as well, so unbind can strip those listeners and clear the fragment's view
 * fields when the views go away. Construction must happen on the UI thread, and before the
 * fragment touches any of these fields.
 */
package com.jalmeto.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalmeto.R;
import com.jalmeto.view.IndexBar;

public class DeviceFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the binding as already
   * released.
   */
  private DeviceFragment target;

  /**
   * Each view that gets a click listener has its own field here, so unbind can remove exactly that
   * listener. The first five are also stored on the fragment; the last four are held only here.
   */
  private View view7f090035;

  private View view7f090036;

  private View view7f090033;

  private View view7f090034;

  private View view7f090025;

  private View view7f0900fb;

  private View view7f0900d3;

  private View view7f0900de;

  private View view7f09009d;

  @UiThread
  public DeviceFragment_ViewBinding(final DeviceFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing from source or the view has another
    // type. The quoted description is the text ButterKnife puts into that error.
    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SwipeRefreshLayout.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.flTitle = Utils.findRequiredViewAsType(source, R.id.fl_title, "field 'flTitle'", FrameLayout.class);
    target.indexBar = Utils.findRequiredViewAsType(source, R.id.index_bar, "field 'indexBar'", IndexBar.class);
    target.tvLetter = Utils.findRequiredViewAsType(source, R.id.tv_letter, "field 'tvLetter'", TextView.class);
    // This view is both a fragment field and a click source, so it is found once as a plain View,
    // cast into the field, and kept here for unbind.
    view = Utils.findRequiredView(source, R.id.bt_type_list, "field 'btTypeList' and method 'onViewClicked'");
    target.btTypeList = Utils.castView(view, R.id.bt_type_list, "field 'btTypeList'", Button.class);
    view7f090035 = view;
    // ButterKnife's debouncing listener drops a click that arrives before the previous click has
    // been handled, so a quick double tap reaches onViewClicked once. Each listener here passes
    // the clicked view to that same method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_type_table, "field 'btTypeTable' and method 'onViewClicked'");
    target.btTypeTable = Utils.castView(view, R.id.bt_type_table, "field 'btTypeTable'", Button.class);
    view7f090036 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_sorting_id, "field 'btSortingId' and method 'onViewClicked'");
    target.btSortingId = Utils.castView(view, R.id.bt_sorting_id, "field 'btSortingId'", Button.class);
    view7f090033 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_sorting_online, "field 'btSortingOnline' and method 'onViewClicked'");
    target.btSortingOnline = Utils.castView(view, R.id.bt_sorting_online, "field 'btSortingOnline'", Button.class);
    view7f090034 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_bt_sorting_use, "field 'btSortingUsed' and method 'onViewClicked'");
    target.btSortingUsed = Utils.castView(view, R.id.bt_bt_sorting_use, "field 'btSortingUsed'", Button.class);
    view7f090025 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.layoutDevShow = Utils.findRequiredViewAsType(source, R.id.layout_dev_show, "field 'layoutDevShow'", ConstraintLayout.class);
    target.ivDown = Utils.findRequiredViewAsType(source, R.id.iv_down, "field 'ivDown'", ImageView.class);
    // From here on the views only trigger onViewClicked and are not stored on the fragment.
    view = Utils.findRequiredView(source, R.id.ll_title, "method 'onViewClicked'");
    view7f0900fb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add, "method 'onViewClicked'");
    view7f0900d3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_scan, "method 'onViewClicked'");
    view7f0900de = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_dev_show_bg, "method 'onViewClicked'");
    view7f09009d = view;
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
    DeviceFragment target = this.target;
    // A second unbind call throws, since target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's view fields are null, so any code that still uses them once the
    // view is gone must check for null.
    target.srl = null;
    target.recycler = null;
    target.flTitle = null;
    target.indexBar = null;
    target.tvLetter = null;
    target.btTypeList = null;
    target.btTypeTable = null;
    target.btSortingId = null;
    target.btSortingOnline = null;
    target.btSortingUsed = null;
    target.layoutDevShow = null;
    target.ivDown = null;

    // Removing the listeners breaks the link from these views to the anonymous listeners that
    // capture the fragment.
    view7f090035.setOnClickListener(null);
    view7f090035 = null;
    view7f090036.setOnClickListener(null);
    view7f090036 = null;
    view7f090033.setOnClickListener(null);
    view7f090033 = null;
    view7f090034.setOnClickListener(null);
    view7f090034 = null;
    view7f090025.setOnClickListener(null);
    view7f090025 = null;
    view7f0900fb.setOnClickListener(null);
    view7f0900fb = null;
    view7f0900d3.setOnClickListener(null);
    view7f0900d3 = null;
    view7f0900de.setOnClickListener(null);
    view7f0900de = null;
    view7f09009d.setOnClickListener(null);
    view7f09009d = null;
  }
}
