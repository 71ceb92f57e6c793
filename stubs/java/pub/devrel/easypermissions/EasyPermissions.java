package pub.devrel.easypermissions;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for EasyPermissions (pub.devrel:easypermissions), whose only served version is built
 * on AndroidX; this one works with the support library. Checks go through ContextCompat, requests
 * through ActivityCompat or the support Fragment (the rationale text is not shown: the system asks
 * directly), and each result is split into the granted and the denied permissions of that request.
 * Permanently denied ("don't ask again") means: not granted, asked for before by this app (each
 * request is noted in the preferences file "easypermissions"), and
 * shouldShowRequestPermissionRationale is false. A permission never asked for is not.
 */
public class EasyPermissions {

    public interface PermissionCallbacks {
        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    public static boolean hasPermissions(Context context, String... perms) {
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED)
                return false;
        }
        return true;
    }

    public static void requestPermissions(Activity host, String rationale, int requestCode, String... perms) {
        noteAsked(host, perms);
        ActivityCompat.requestPermissions(host, perms, requestCode);
    }

    public static void requestPermissions(Fragment host, String rationale, int requestCode, String... perms) {
        noteAsked(host.getContext(), perms);
        host.requestPermissions(perms, requestCode);
    }

    public static boolean somePermissionPermanentlyDenied(Activity host, List<String> perms) {
        for (String perm : perms) {
            if (askedAndDenied(host, perm) && !ActivityCompat.shouldShowRequestPermissionRationale(host, perm))
                return true;
        }
        return false;
    }

    public static boolean somePermissionPermanentlyDenied(Fragment host, List<String> perms) {
        for (String perm : perms) {
            if (askedAndDenied(host.getContext(), perm) && !host.shouldShowRequestPermissionRationale(perm))
                return true;
        }
        return false;
    }

    /**
     * Calls onPermissionsGranted with the granted ones (if any), then onPermissionsDenied with the
     * denied ones (if any), on each receiver that implements PermissionCallbacks.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
                                                  Object... receivers) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        for (Object receiver : receivers) {
            if (!(receiver instanceof PermissionCallbacks))
                continue;
            PermissionCallbacks callbacks = (PermissionCallbacks) receiver;
            if (!granted.isEmpty())
                callbacks.onPermissionsGranted(requestCode, granted);
            if (!denied.isEmpty())
                callbacks.onPermissionsDenied(requestCode, denied);
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("easypermissions", Context.MODE_PRIVATE);
    }

    private static void noteAsked(Context context, String... perms) {
        SharedPreferences.Editor editor = prefs(context).edit();
        for (String perm : perms) {
            editor.putBoolean(perm, true);
        }
        editor.apply();
    }

    private static boolean askedAndDenied(Context context, String perm) {
        return !hasPermissions(context, perm) && prefs(context).getBoolean(perm, false);
    }
}
