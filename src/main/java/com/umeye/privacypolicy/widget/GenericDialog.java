/*
 * One static method builds an AlertDialog from one of two text arrays and routes its three buttons
 * to the caller's callback. Agree and disagree are wired through the builder, so the dialog closes
 * after either. The policy button gets its listener on the button view itself after show, which
 * keeps the dialog open when it is clicked.
 */
package com.umeye.privacypolicy.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;

/**
 * The privacy-policy consent dialog, in Chinese or English. It can't be cancelled: the user agrees
 * or disagrees; the policy button opens the policy and leaves the dialog open.
 */
public class GenericDialog {

    public interface OnClickCallBack {
        void onAgreeClick();

        void onDisagreeClick();

        void onPrivacypolicyClick();
    }

    /**
     * Slot order matters: 0 is the title, 1 the message, 2 the positive button, 3 the negative and
     * 4 the neutral. EN must keep the same order.
     */
    private static final String[] ZH = {"用户协议与隐私政策",
            "欢迎使用！请您仔细阅读《用户协议与隐私政策》，了解我们如何收集、使用和保护您的信息。点击“同意”即表示您已阅读并同意全部条款。",
            "同意", "不同意", "隐私政策"};
    private static final String[] EN = {"User agreement and privacy policy",
            "Welcome! Please read the user agreement and privacy policy to learn how we collect, use and protect your information. Tap \"Agree\" to accept all of its terms.",
            "Agree", "Disagree", "Privacy policy"};

    /**
     * callBack must not be null, because each button calls it without a check.
     */
    public static void showPrivacyPolicyDialog(Context context, boolean isZh, final OnClickCallBack callBack) {
        String[] text = isZh ? ZH : EN;
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(text[0])
                .setMessage(text[1])
                .setCancelable(false)
                .setPositiveButton(text[2], new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        callBack.onAgreeClick();
                    }
                })
                .setNegativeButton(text[3], new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        callBack.onDisagreeClick();
                    }
                })
                .setNeutralButton(text[4], null)
                .create();
        // getButton returns the neutral button only after the dialog has been shown and its views
        // built, so this call must come first.
        dialog.show();
        // Set after show, so that this button doesn't close the dialog
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callBack.onPrivacypolicyClick();
            }
        });
    }
}
