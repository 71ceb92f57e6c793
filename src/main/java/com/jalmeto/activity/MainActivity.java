/*
 * Hosts the app's four bottom-navigation tabs and passes some activity results on to the device
 * tab. initWidget registers each tab's fragment class and title with NavSelectHelper, which swaps
 * fragments into fl_content. It also installs a listener that forwards menu taps to the helper,
 * and it only lets the multimedia tab open once the storage permission check passes. initData then
 * opens the device tab. onAttachFragment keeps a reference to the DeviceFragment so that
 * onActivityResult can hand results to it.
 */
package com.jalmeto.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.view.MenuItem;
import android.widget.Toast;

import butterknife.BindView;

import com.jalmeto.R;
import com.jalmeto.fragment.DeviceFragment;
import com.jalmeto.fragment.MoreFragment;
import com.jalmeto.fragment.MultimediaFragment;
import com.jalmeto.fragment.ShareFragment;
import com.jalmeto.view.NavSelectHelper;
import com.common.base.CommonActivity;
import com.common.base.permissions.PermissionsCallback;
import com.google.zxing.integration.android.IntentIntegrator;

import java.util.List;

public class MainActivity extends CommonActivity {

	@BindView(R.id.bottom_tab)
	BottomNavigationView mBottomNavigationView;

	private DeviceFragment mDeviceFragment;
	/**
	 * Request code given to the app-settings dialog when the storage permission has been
	 * permanently denied; onActivityResult does not forward results that carry it.
	 */
	private static final int REQUEST_CODE = 10_000;
	/**
	 * Request code for the storage permission check made before the multimedia tab opens.
	 */
	private int RC_SD_CARD = 256;

	private NavSelectHelper<Integer> mNavSelectHelper;

	public static void start(Context context) {
		Intent intent = new Intent(context, MainActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_main;
	}

	@Override
	protected void initWidget(Bundle bundle) {
		super.initWidget(bundle);
		// Fragments go into the fl_content container through the support fragment manager; the
		// tabs below are keyed by their bottom-menu item ids.
		mNavSelectHelper = new NavSelectHelper<>(this, R.id.fl_content, getSupportFragmentManager(), null);

		mNavSelectHelper
				.add(R.id.nav_device_fragment, new NavSelectHelper.Tab<>(DeviceFragment.class,
						R.string.nav_device_fragment))
				.add(R.id.nav_multimedia_fragment, new NavSelectHelper.Tab<>(MultimediaFragment.class,
						R.string.nav_multimedia_fragment))
				.add(R.id.nav_share_fragment, new NavSelectHelper.Tab<>(ShareFragment.class, R.string.nav_share_fragment))
				.add(R.id.nav_more_fragment, new NavSelectHelper.Tab<>(MoreFragment.class, R.string.nav_more_fragment));

		NavSelectHelper.disableShiftMode(mBottomNavigationView);
		mBottomNavigationView.setOnNavigationItemSelectedListener(
				new BottomNavigationView.OnNavigationItemSelectedListener() {
					@Override
					public boolean onNavigationItemSelected(@NonNull MenuItem item) {
						// Only the multimedia tab is gated. If checkPermissions returns false,
						// returning false leaves the current tab selected and no fragment switch
						// happens, and the callback below reports the denial or offers the
						// settings dialog.
						if (item.getItemId() == R.id.nav_multimedia_fragment) {
							if (checkPermissions(R.string.permissions_desc_multimedia,
									RC_SD_CARD,
									new PermissionsCallback() {
										@Override
										public void onPermissionsDenied(int requestCode, List<String> perms) {
											Toast.makeText(getActivity(), R.string.permission_read_multimedia_failed,
													Toast.LENGTH_SHORT).show();
										}

										@Override
										public void onSomePermissionPermanentlyDenied(int requestCode,
																					  List<String> perms) {
											showAppSettingsDialog(R.string.permissions_denied,
													R.string.permission_content, REQUEST_CODE);
										}

										@Override
										public void onPermissionsGranted(int requestCode, List<String> perms) {

										}

										@Override
										public void onSettingBack() {
										}
									}, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
								return mNavSelectHelper.performClickMenu(item.getItemId());
							} else {
								return false;
							}
						}
						return mNavSelectHelper.performClickMenu(item.getItemId());
					}
				});
	}

	@Override
	protected void initData() {
		super.initData();
		// Selects the device tab through the menu, as a tap would, so it is the first tab shown.
		mBottomNavigationView.getMenu().performIdentifierAction(R.id.nav_device_fragment, 0);
		setAllFinished(true);
	}

	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
		// The match is by simple class name, and the field stays null until a DeviceFragment has
		// been attached.
		String deviceFragmentName = DeviceFragment.class.getSimpleName();
		if (deviceFragmentName.equals(fragment.getClass().getSimpleName())) {
			mDeviceFragment = (DeviceFragment) fragment;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only successful results are forwarded. Request code 1 and the IntentIntegrator scan code
		// both go to the device fragment; any other code stops here.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case 1:
					mDeviceFragment.onActivityResult(requestCode, resultCode, data);
					break;
				case IntentIntegrator.REQUEST_CODE:
					mDeviceFragment.onActivityResult(requestCode, resultCode, data);
					break;
			}
		}
	}
}
