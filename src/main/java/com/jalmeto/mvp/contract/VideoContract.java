/*
 * Declares what VideoFragment uses: it calls getVideo and deleteVideo with the checked items' file
 * paths, and handles the four callbacks by stopping its refresh spinner or progress dialog.
 */
package com.jalmeto.mvp.contract;

import android.support.annotation.StringRes;

import com.jalmeto.bean.MultiMediaBean;
import com.common.base.mvp.BaseContract;

import java.util.List;

public interface VideoContract {

    interface View extends BaseContract.View<Presenter> {
        void getVideoSucceed(List<MultiMediaBean> videos);

        void getVideoFailed(@StringRes int messageId);


        void deleteVideoSucceed(@StringRes int messageId);

        void deleteVideoFailed(@StringRes int messageId);

    }

    interface Presenter extends BaseContract.Presenter {
        void getVideo();

        void deleteVideo(List<String> pathList);


    }
}
