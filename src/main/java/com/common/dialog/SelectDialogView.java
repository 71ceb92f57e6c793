/*
 * Builds an AlertDialog single-choice list inside a DialogFragment from the items given to the
 * Builder, and preselects the entry matching selectStr. Title, items and cancel flag go onto one
 * instance through the Builder. The preselected string is set separately and can change between
 * shows, since it is read on each creation.
 */
package com.common.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import java.util.Arrays;

/**
 * A single-choice list: tapping an item chooses it (0-based position and its text) and closes
 * the dialog; Cancel closes it without a choice. The item equal to setSelectStr is checked.
 */
public class SelectDialogView extends DialogFragment {

    public interface OnClickListener {
        void onPositiveClick(int position, String item);

        void onNegativeClick();
    }

    private String title;
    private String[] items;
    private String selectStr;
    private OnClickListener listener;

    public void addOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    public void setSelectStr(String selectStr) {
        this.selectStr = selectStr;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // indexOf compares with equals, so the first equal entry is checked. A null or absent
        // selectStr gives -1, which leaves no entry checked. items must be set before the dialog
        // is created.
        int checked = Arrays.asList(items).indexOf(selectStr);
        return new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setSingleChoiceItems(items, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped row's 0-based index into items. For example, tapping
                        // the third row sends 2 and items[2].
                        listener.onPositiveClick(which, items[which]);
                        // A list tap does not close an AlertDialog by itself, unlike its buttons,
                        // so the fragment is dismissed here after the listener runs.
                        dismiss();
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
        private final SelectDialogView dialogView = new SelectDialogView();

        public Builder title(String title) {
            dialogView.title = title;
            return this;
        }

        public Builder isAllowCancel(boolean allowCancel) {
            dialogView.setCancelable(allowCancel);
            return this;
        }

        /**
         * The array is kept as given. Duplicates are allowed, but only the first of them can be
         * preselected.
         */
        public Builder selectItems(String[] items) {
            dialogView.items = items;
            return this;
        }

        public SelectDialogView build() {
            return dialogView;
        }
    }
}
