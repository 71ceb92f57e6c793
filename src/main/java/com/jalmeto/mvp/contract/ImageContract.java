/*
 * Declares the image counterpart of VideoContract: the presenter loads MultiMediaBean items and
 * deletes them by a list of paths, and the view gets the list or a string resource id for each
 * outcome.
 */
package com.jalmeto.mvp.contract;

import android.support.annotation.StringRes;

import com.jalmeto.bean.MultiMediaBean;
import com.common.base.mvp.BaseContract;

import java.util.List;

public interface ImageContract {

    interface View extends BaseContract.View<Presenter> {
        void getImageSucceed(List<MultiMediaBean> images);

        void getImageFailed(@StringRes int messageId);

        void deleteImageSucceed(@StringRes int messageId);

        void deleteImageFailed(@StringRes int messageId);
    }

    interface Presenter extends BaseContract.Presenter {
        void getImage();

        void deleteImage(List<String> paths);

    }
}
