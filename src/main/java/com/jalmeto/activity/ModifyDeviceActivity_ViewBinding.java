/*
 * Connects ModifyDeviceActivity's fields to views in its layout and routes clicks on tv_stream and
 * bt_save to onViewClicked. The constructor looks up each view by id and casts it to the field's
 * type, and unbind undoes all of it. The two click sources are kept in fields of their own so that
 * unbind can detach their listeners after the activity's fields are cleared.
 */
package com.jalmeto.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalmeto.R;

public class ModifyDeviceActivity_ViewBinding implements Unbinder {
	/**
	 * The bound activity; it is null once unbind has run, which is how a second unbind is
	 * detected.
	 */
	private ModifyDeviceActivity target;

	/**
	 * Holds the tv_stream view so that unbind can remove its click listener.
	 */
	private View view2131296691;
	/**
	 * Holds the bt_save view for the same reason.
	 */
	private View view2131296304;

	@UiThread
	public ModifyDeviceActivity_ViewBinding(ModifyDeviceActivity target) {
		// Uses the window's decor view as the search root, so every id must exist somewhere in the
		// activity's content.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public ModifyDeviceActivity_ViewBinding(final ModifyDeviceActivity target, View source) {
		this.target = target;

		View view;
		// Each lookup throws an exception naming the field when the id is missing or the view has
		// a different type. A layout change that drops or retypes a view therefore fails at bind
		// time rather than later.
		target.etDevName = Utils.findRequiredViewAsType(source, R.id.et_dev_name, "field 'etDevName'", EditText.class);
		target.etUmid = Utils.findRequiredViewAsType(source, R.id.et_umid, "field 'etUmid'", EditText.class);
		target.llUmid = Utils.findRequiredViewAsType(source, R.id.ll_umid, "field 'llUmid'", LinearLayout.class);
		target.etUname = Utils.findRequiredViewAsType(source, R.id.et_uname, "field 'etUname'", EditText.class);
		target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
		view = Utils.findRequiredView(source, R.id.tv_stream, "field 'tvStream' and method 'onViewClicked'");
		target.tvStream = Utils.castView(view, R.id.tv_stream, "field 'tvStream'", TextView.class);
		view2131296691 = view;
		// The clicked view is passed on, and onViewClicked tells the stream row and the save
		// button apart by switching on its id. The debouncing listener drops a repeat click that
		// arrives before it re-enables itself.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		target.channel1 = Utils.findRequiredViewAsType(source, R.id.channel_1, "field 'channel1'", TextView.class);
		target.channel4 = Utils.findRequiredViewAsType(source, R.id.channel_4, "field 'channel4'", TextView.class);
		target.channel8 = Utils.findRequiredViewAsType(source, R.id.channel_8, "field 'channel8'", TextView.class);
		target.channel9 = Utils.findRequiredViewAsType(source, R.id.channel_9, "field 'channel9'", TextView.class);
		target.channel16 = Utils.findRequiredViewAsType(source, R.id.channel_16, "field 'channel16'", TextView.class);
		target.channel25 = Utils.findRequiredViewAsType(source, R.id.channel_25, "field 'channel25'", TextView.class);
		target.channel36 = Utils.findRequiredViewAsType(source, R.id.channel_36, "field 'channel36'", TextView.class);
		target.channel64 = Utils.findRequiredViewAsType(source, R.id.channel_64, "field 'channel64'", TextView.class);
		target.channel128 = Utils.findRequiredViewAsType(source, R.id.channel_128, "field 'channel128'", TextView.class);
		target.llChannel = Utils.findRequiredViewAsType(source, R.id.ll_channel, "field 'llChannel'", LinearLayout.class);
		view = Utils.findRequiredView(source, R.id.bt_save, "field 'btSave' and method 'onViewClicked'");
		target.btSave = Utils.castView(view, R.id.bt_save, "field 'btSave'", Button.class);
		view2131296304 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		target.rlUname = Utils.findRequiredViewAsType(source, R.id.rl_uname, "field 'rlUname'", RelativeLayout.class);
		target.rlPwd = Utils.findRequiredViewAsType(source, R.id.rl_pwd, "field 'rlPwd'", RelativeLayout.class);
		target.rlStream = Utils.findRequiredViewAsType(source, R.id.rl_stream, "field 'rlStream'", RelativeLayout.class);
		target.llIpPort = Utils.findRequiredViewAsType(source, R.id.ll_ip_port, "field 'llIpPort'", LinearLayout.class);
		target.etIp = Utils.findRequiredViewAsType(source, R.id.et_ip_address, "field 'etIp'", EditText.class);
		target.etPort = Utils.findRequiredViewAsType(source, R.id.et_port, "field 'etPort'", EditText.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		ModifyDeviceActivity target = this.target;
		// A second unbind is rejected instead of doing nothing.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.etDevName = null;
		target.etUmid = null;
		target.llUmid = null;
		target.etUname = null;
		target.etPwd = null;
		target.tvStream = null;
		target.channel1 = null;
		target.channel4 = null;
		target.channel8 = null;
		target.channel9 = null;
		target.channel16 = null;
		target.channel25 = null;
		target.channel36 = null;
		target.channel64 = null;
		target.channel128 = null;
		target.llChannel = null;
		target.btSave = null;
		target.rlUname = null;
		target.rlPwd = null;
		target.rlStream = null;
		target.llIpPort = null;
		target.etIp = null;
		target.etPort = null;

		// Detaching the listeners means the views no longer reach the activity through the
		// anonymous listeners that captured it.
		view2131296691.setOnClickListener(null);
		view2131296691 = null;
		view2131296304.setOnClickListener(null);
		view2131296304 = null;
	}
}
