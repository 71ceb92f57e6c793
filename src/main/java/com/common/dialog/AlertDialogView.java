/*
 * Wraps an AlertDialog in a DialogFragment so the support fragment manager can show it. The
 * Builder writes the title, message, cancel flag and negative-button flag straight into one
 * instance. onCreateDialog reads them each time the dialog is built. Button taps are passed to the
 * listener set with addOnClickListener.
 */
package com.common.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

/**
 * Title, message, an OK button and optionally a Cancel button; either button closes the dialog.
 * Built once by the Builder, it can be shown again and again.
 */
public class AlertDialogView extends DialogFragment {

    public interface OnClickListener {
        void onPositiveClick();

        void onNegativeClick();
    }

    private String title;
    private String message;
    private boolean showNegativeButton;
    private OnClickListener listener;

    /**
     * Holds one listener, and a second call replaces the first. It must be set before the dialog
     * is shown, since both buttons call it directly.
     */
    public void addOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onPositiveClick();
                    }
                });
        // Without the flag only OK appears. Back or outside taps, when cancelable, close the
        // dialog without reaching onNegativeClick.
        if (showNegativeButton) {
            builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    listener.onNegativeClick();
                }
            });
        }
        return builder.create();
    }

    public static class Builder {
        private final AlertDialogView dialogView = new AlertDialogView();

        public Builder title(String title) {
            dialogView.title = title;
            return this;
        }

        public Builder message(String message) {
            dialogView.message = message;
            return this;
        }

        /**
         * setCancelable on the fragment controls whether back and outside touches dismiss it.
         * DialogFragment is cancelable when this is never called.
         */
        public Builder isAllowCancel(boolean allowCancel) {
            dialogView.setCancelable(allowCancel);
            return this;
        }

        public Builder isShowNegativeButton(boolean show) {
            dialogView.showNegativeButton = show;
            return this;
        }

        /**
         * Every call returns the same instance, so building twice gives one dialog, not two.
         */
        public AlertDialogView build() {
            return dialogView;
        }
    }
}
