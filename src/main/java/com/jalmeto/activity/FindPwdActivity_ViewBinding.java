/*
 * Connects FindPwdActivity to its layout. The user-name EditText goes into etUser, and clicks on
 * the recovery button call onViewClicked with no arguments. unbind clears both and throws if it is
 * repeated.
 */
package com.jalmeto.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalmeto.R;

public class FindPwdActivity_ViewBinding implements Unbinder {
  private FindPwdActivity target;

  private View btnFindPass;

  @UiThread
  public FindPwdActivity_ViewBinding(FindPwdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FindPwdActivity_ViewBinding(final FindPwdActivity target, View source) {
    this.target = target;

    View view;
    target.etUser = Utils.findRequiredViewAsType(source, R.id.et_user, "field 'etUser'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_find_pass, "method 'onViewClicked'");
    // The button reference lives only here, so unbind can remove its listener.
    btnFindPass = view;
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
    FindPwdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind throw.
    this.target = null;

    target.etUser = null;

    btnFindPass.setOnClickListener(null);
    btnFindPass = null;
  }
}
