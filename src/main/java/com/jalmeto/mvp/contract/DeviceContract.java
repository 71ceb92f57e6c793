/*
 * Declares the device-list view and presenter: loading the node tree, adding, deleting, changing
 * the show type and sorting. Each presenter call has a matching view callback that carries the
 * result or a string resource id.
 */
package com.jalmeto.mvp.contract;

import android.content.Context;
import android.support.annotation.StringRes;

import com.jalmeto.bean.NodeBean;
import com.jalmeto.play.PlayNode;
import com.common.base.mvp.BaseContract;

import java.util.List;

public interface DeviceContract {

    interface View extends BaseContract.View<Presenter> {
        void getDevSucceed(List<PlayNode> nodeList);
        void getDevFailed(@StringRes int messageId);

        void addDevSucceed(@StringRes int messageId);
        void addDevFailed(@StringRes int messageId);

        /**
         * Success passes back the deleted PlayNode along with the message id; failure passes only
         * the id.
         */
        void deleteNodeSucceed(@StringRes int messageId, PlayNode node);
        void deleteNodeFailed(@StringRes int messageId);

        /**
         * Only the new show type is reported, and no failure callback is declared for
         * changeShowType.
         */
        void changeShowTypeSucceed(int showType);

        /**
         * Sorting returns the sort type with the reordered list.
         */
        void onSortingReturn(int sortType, List<PlayNode> nodeList);
    }

    interface Presenter extends BaseContract.Presenter {
        /**
         * isLocal, showType and sortType are passed on to the presenter unchanged.
         */
        void getTreeNodeList(Context context, boolean isLocal, int showType, int sortType);
        void addDevice(Context context, NodeBean node);
        void deleteNode(PlayNode node);

        void changeShowType(int showType);

        void sorting(Context context, int sortType, List<PlayNode> nodeList);
    }

}
