/*
 * The dialog is built on the host's own context and, on OK, starts the settings page from the
 * activity or fragment given to the Builder.
 */
package pub.devrel.easypermissions;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;

/**
 * Stands in for EasyPermissions' AppSettingsDialog (support-library host): a dialog with a title
 * and a rationale whose OK opens this app's page in the system settings for result with the
 * request code, so the host's onActivityResult(requestCode, ...) runs on return. Cancel only
 * closes it.
 */
public class AppSettingsDialog {

    private final Activity activity;
    private final Fragment fragment;
    /**
     * A value never set through the Builder stays 0 here, so there is no default title, rationale
     * or request code, unlike EasyPermissions, which supplies its own.
     */
    private int title;
    private int rationale;
    private int requestCode;

    private AppSettingsDialog(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public void show() {
        Context context = activity != null ? activity : fragment.getActivity();
        final Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(rationale)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (activity != null) {
                            activity.startActivityForResult(intent, requestCode);
                        } else {
                            fragment.startActivityForResult(intent, requestCode);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public static class Builder {
        private final AppSettingsDialog dialog;

        public Builder(Activity activity) {
            dialog = new AppSettingsDialog(activity, null);
        }

        public Builder(Fragment fragment) {
            dialog = new AppSettingsDialog(null, fragment);
        }

        public Builder setTitle(@StringRes int title) {
            dialog.title = title;
            return this;
        }

        public Builder setRationale(@StringRes int rationale) {
            dialog.rationale = rationale;
            return this;
        }

        public Builder setRequestCode(int requestCode) {
            dialog.requestCode = requestCode;
            return this;
        }

        public AppSettingsDialog build() {
            return dialog;
        }
    }
}
