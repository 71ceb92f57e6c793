/*
 * Fills SearchLocalDevActivity's two view fields by required lookups from the given root, which is
 * the decor view by default, so a missing or wrongly typed view fails as soon as the binding is
 * built.
 */
package com.jalmeto.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeto.R;

/**
 * Binds SearchLocalDevActivity's refresh layout and list. unbind() clears them and may run only
 * once.
 */
public class SearchLocalDevActivity_ViewBinding implements Unbinder {
  private SearchLocalDevActivity target;

  @UiThread
  public SearchLocalDevActivity_ViewBinding(SearchLocalDevActivity target) {
    // The decor view covers the whole window, so the activity's content view must already be set
    // before this binding is created.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchLocalDevActivity_ViewBinding(SearchLocalDevActivity target, View source) {
    this.target = target;

    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_dev, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchLocalDevActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a repeated unbind reach the exception above.
    this.target = null;

    target.srl = null;
    target.mRecyclerView = null;
  }
}
