package com.common.base.permissions;

import java.util.List;

/**
 * Empty PermissionsCallback, for callers that only need some of the answers.
 */
public class PermissionsCallbackAdapter implements PermissionsCallback {
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }

    @Override
    public void onSomePermissionPermanentlyDenied(int requestCode, List<String> perms) {
    }

    @Override
    public void onSettingBack() {
    }
}
