/*
 * Shows one EditText from the dialog_input layout inside an AlertDialog held by a DialogFragment.
 * The Builder sets the title and cancel flag on a single instance. setExtra attaches any object,
 * which OK hands back unchanged together with the typed text. Both buttons report to the listener
 * from addOnClickListener, which must be set before showing.
 */
package com.common.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.common.R;

/**
 * One text field. OK hands back the typed text with the extra set before show; either button
 * closes the dialog.
 */
public class InputDialogView extends DialogFragment {

    public interface OnClickListener {
        void onPositiveClick(String content, Object extra);

        void onNegativeClick();
    }

    private String title;
    private Object extra;
    private OnClickListener listener;

    public void addOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Can be called again between shows, because the OK handler reads the field when tapped, not
     * when the dialog is built.
     */
    public void setExtra(Object extra) {
        this.extra = extra;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The null parent fits here, since a dialog's custom view is attached by the dialog
        // itself. Each time the dialog is created, a new field is inflated.
        View view = View.inflate(getActivity(), R.layout.dialog_input, null);
        final EditText etInput = view.findViewById(R.id.et_input);
        return new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setView(view)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Sends the raw, untrimmed text. An empty field gives an empty string, not
                        // null.
                        listener.onPositiveClick(etInput.getText().toString(), extra);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onNegativeClick();
                    }
                })
                .create();
    }

    public static class Builder {
        private final InputDialogView dialogView = new InputDialogView();

        public Builder title(String title) {
            dialogView.title = title;
            return this;
        }

        public Builder isAllowCancel(boolean allowCancel) {
            dialogView.setCancelable(allowCancel);
            return this;
        }

        public InputDialogView build() {
            return dialogView;
        }
    }
}
