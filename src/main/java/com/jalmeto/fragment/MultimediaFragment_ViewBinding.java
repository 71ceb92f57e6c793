/*
 * Connects MultimediaFragment to its inflated layout. The constructor finds the three clickable
 * views and the pager by id and stores them in the fragment's fields. It routes each click to
 * onViewClicked through a debouncing listener. The clickable views are also kept here so that
 * unbind can detach their listeners, and unbind may run only once.
 */
package com.jalmeto.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalmeto.R;

public class MultimediaFragment_ViewBinding implements Unbinder {
  private MultimediaFragment target;

  /**
   * Kept only so unbind can remove the click listeners, since the fragment's own fields are nulled
   * first.
   */
  private View photoView;

  private View videoView;

  private View editView;

  @UiThread
  public MultimediaFragment_ViewBinding(final MultimediaFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout; the message names the field and
    // method that needed it.
    view = Utils.findRequiredView(source, R.id.tv_photo, "field 'tvPhoto' and method 'onViewClicked'");
    target.tvPhoto = Utils.castView(view, R.id.tv_photo, "field 'tvPhoto'", TextView.class);
    photoView = view;
    // The debouncing listener suppresses rapid repeat clicks, so a double tap reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_video, "field 'tvVideo' and method 'onViewClicked'");
    target.tvVideo = Utils.castView(view, R.id.tv_video, "field 'tvVideo'", TextView.class);
    videoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_edit, "field 'ibEditDelete' and method 'onViewClicked'");
    target.ibEditDelete = Utils.castView(view, R.id.ib_edit, "field 'ibEditDelete'", ImageButton.class);
    editView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The pager has no click handler, so it is bound by type alone and not kept for unbind.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MultimediaFragment target = this.target;
    // Clearing target marks the bindings as released, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPhoto = null;
    target.tvVideo = null;
    target.ibEditDelete = null;
    target.mViewPager = null;

    photoView.setOnClickListener(null);
    photoView = null;
    videoView.setOnClickListener(null);
    videoView = null;
    editView.setOnClickListener(null);
    editView = null;
  }
}
