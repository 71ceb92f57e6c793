package com.common.base.permissions;

import java.util.List;

/**
 * The outcome of CommonActivity / CommonFragment.checkPermissions. A partial grant arrives as
 * onPermissionsDenied.
 */
public interface PermissionsCallback {
    void onPermissionsGranted(int requestCode, List<String> perms);

    void onPermissionsDenied(int requestCode, List<String> perms);

    void onSomePermissionPermanentlyDenied(int requestCode, List<String> perms);

    /**
     * The user came back from the app's settings page opened by showAppSettingsDialog.
     */
    void onSettingBack();
}
