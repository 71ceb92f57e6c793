/*
 * Declares loading DVR nodes and sharing a chosen set of them with another user name. getDvrList
 * takes the local flag, and shareDvrList takes a share type and the items as strings. The view
 * receives the list or a message id.
 */
package com.jalmeto.mvp.contract;

import android.content.Context;
import android.support.annotation.StringRes;

import com.jalmeto.play.PlayNode;
import com.common.base.mvp.BaseContract;

import java.util.List;

public interface ShareContract {

    interface View extends BaseContract.View<Presenter> {
        void getDvrSucceed(List<PlayNode> dvrList);

        void getDvrFailed(@StringRes int messageId);

        void shareDvrSucceed(@StringRes int messageId);

        void shareDvrFailed(@StringRes int messageId);
    }

    interface Presenter extends BaseContract.Presenter {
        void getDvrList(Context context, boolean isLocal);

        void shareDvrList(int shareType, List<String> shareArray, String toUserName);
    }

}
