/*
 * Binds ModifyPwdActivity's three password fields and routes clicks on bt_confirm to its
 * onViewClicked. unbind clears those fields, removes the click listener and throws if it is called
 * twice.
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

public class ModifyPwdActivity_ViewBinding implements Unbinder {
	private ModifyPwdActivity target;

	/**
	 * Holds the bt_confirm view only so that unbind can remove its listener, since the activity
	 * has no field for the button.
	 */
	private View view2131296297;

	@UiThread
	public ModifyPwdActivity_ViewBinding(ModifyPwdActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public ModifyPwdActivity_ViewBinding(final ModifyPwdActivity target, View source) {
		this.target = target;

		View view;
		target.etOldPwd = Utils.findRequiredViewAsType(source, R.id.et_old_pwd, "field 'etOldPwd'", EditText.class);
		target.etNewPwd = Utils.findRequiredViewAsType(source, R.id.et_new_pwd, "field 'etNewPwd'", EditText.class);
		target.etConfirmPwd = Utils.findRequiredViewAsType(source, R.id.et_confirm_pwd, "field 'etConfirmPwd'", EditText.class);
		view = Utils.findRequiredView(source, R.id.bt_confirm, "method 'onViewClicked'");
		view2131296297 = view;
		// The debouncing listener drops a repeat tap that arrives before it re-enables itself.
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
		ModifyPwdActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.etOldPwd = null;
		target.etNewPwd = null;
		target.etConfirmPwd = null;

		view2131296297.setOnClickListener(null);
		view2131296297 = null;
	}
}
