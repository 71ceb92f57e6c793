/*
 * Fills ImageFragment's three view fields from its inflated layout and clears them again in
 * unbind; it sets no listeners.
 */
package com.jalmeto.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeto.R;
import com.jalmeto.view.EditView;

public class ImageFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a second unbind call throws.
   */
  private ImageFragment target;

  @UiThread
  public ImageFragment_ViewBinding(ImageFragment target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing or the view has another type.
    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecyclerView'", RecyclerView.class);
    target.mEditView = Utils.findRequiredViewAsType(source, R.id.editView, "field 'mEditView'", EditView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Afterwards the fragment's view fields are null until a new binding is made.
    target.srl = null;
    target.mRecyclerView = null;
    target.mEditView = null;
  }
}
