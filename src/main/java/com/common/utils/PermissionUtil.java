/*
 * Checks runtime permissions through EasyPermissions and, when any are missing, starts a request
 * whose rationale text comes from a string resource, for either an Activity or a support Fragment.
 * The checkPermissions overloads return true only when every permission is already held. A false
 * result means a request has been started, and the code passed in identifies that request when its
 * result comes back.
 */
package com.common.utils;

import android.app.Activity;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 权限的管理设置的相关类
 */
public class PermissionUtil {
    /**
     * @param messageId 申请权限的原因以及功能类型
     * @param perm      请求的权限
     */

    public static boolean checkPermissions(
            Activity activity, @StringRes int messageId, int code, String... perm) {
        if (EasyPermissions.hasPermissions(activity, perm)) {
            return true;
        }
        // Missing permissions are requested, not waited for, so false only means not granted yet.
        requestPerm(activity, messageId, code, perm);
        return false;
    }


    public static boolean checkPermissions(
            Fragment fragment, @StringRes int messageId, int code, String... perm) {
        // Permission state is read from the host activity, while the request itself is issued
        // through the fragment.
        if (EasyPermissions.hasPermissions(fragment.getActivity(), perm)) {
            return true;
        }
        requestPerm(fragment, messageId, code, perm);
        return false;
    }


    /**
     * Same check as checkPermissions, but it never starts a request.
     */
    public static boolean hasPermissions(Activity activity, String... perm) {
        if (EasyPermissions.hasPermissions(activity, perm)) {
            return true;
        }
        return false;
    }


    private static void requestPerm(
            Activity activity, @StringRes int messageId, int code, String... perm) {
        String message = activity.getString(messageId);
        EasyPermissions.requestPermissions(activity, message, code, perm);
    }


    private static void requestPerm(
            Fragment fragment, @StringRes int messageId, int code, String... perm) {
        String message = fragment.getString(messageId);
        EasyPermissions.requestPermissions(fragment, message, code, perm);
    }
}
