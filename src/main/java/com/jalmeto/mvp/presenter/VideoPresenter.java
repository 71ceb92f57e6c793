/*
 * Lists and deletes video files for the video screen through MultimediaModel, in the same shape as
 * ImagePresenter. getVideo relays a list of MultiMediaBean to getVideoSucceed. deleteVideo sends
 * file paths to MultimediaModel.deleteFiles and reports its Integer to deleteVideoSucceed. Errors
 * reach getVideoFailed or deleteVideoFailed as an int id. A callback that finds getView() null
 * returns without reporting.
 */
package com.jalmeto.mvp.presenter;

import com.jalmeto.bean.MultiMediaBean;
import com.jalmeto.mvp.contract.VideoContract;
import com.jalmeto.mvp.model.MultimediaModel;
import com.common.base.mvp.BasePresenter;
import com.common.base.mvp.IModel;

import java.util.List;

public class VideoPresenter extends BasePresenter<VideoContract.View> implements VideoContract.Presenter {

    public VideoPresenter(VideoContract.View view) {
        super(view);
    }

    @Override
    public void getVideo() {
        // The model decides which media are returned; this presenter passes no filter.
        MultimediaModel.getVideo(new IModel.ResultListener<List<MultiMediaBean>>() {
            @Override
            public void onSucceed(List<MultiMediaBean> multiMediaBeans) {
                VideoContract.View view = getView();
                if (view == null) {
                    return;
                }
                view.getVideoSucceed(multiMediaBeans);
            }

            @Override
            public void onFailed(int errorId) {
                VideoContract.View view = getView();
                if (view == null) {
                    return;
                }
                view.getVideoFailed(errorId);
            }
        });
    }

    /**
     * paths lists the files to delete. The Integer from the model goes to the view unchanged.
     */
    @Override
    public void deleteVideo(List<String> paths) {
        // deleteFiles is not specific to video; the same call serves ImagePresenter.deleteImage.
        MultimediaModel.deleteFiles(paths, new IModel.ResultListener<Integer>() {
            @Override
            public void onSucceed(Integer integer) {
                VideoContract.View view = getView();
                if (view == null) {
                    return;
                }
                view.deleteVideoSucceed(integer);
            }

            @Override
            public void onFailed(int errorId) {
                VideoContract.View view = getView();
                if (view == null) {
                    return;
                }
                view.deleteVideoFailed(errorId);
            }
        });
    }
}
