/*
 * Lists and deletes the images that MultimediaModel manages for the image screen. getImage relays
 * the model's list of MultiMediaBean to getImageSucceed. deleteImage hands a list of paths to
 * MultimediaModel.deleteFiles and reports its Integer result. Failures reach getImageFailed or
 * deleteImageFailed as an int error id. In each callback, a null from getView() makes it return,
 * so the result is not shown.
 */
package com.jalmeto.mvp.presenter;

import com.jalmeto.bean.MultiMediaBean;
import com.jalmeto.mvp.contract.ImageContract;
import com.jalmeto.mvp.model.MultimediaModel;
import com.common.base.mvp.BasePresenter;
import com.common.base.mvp.IModel;

import java.util.List;

public class ImagePresenter extends BasePresenter<ImageContract.View> implements ImageContract.Presenter {

    public ImagePresenter(ImageContract.View view) {
        super(view);
    }

    @Override
    public void getImage() {
        MultimediaModel.getImage(new IModel.ResultListener<List<MultiMediaBean>>() {
            @Override
            public void onSucceed(List<MultiMediaBean> multiMediaBeans) {
                ImageContract.View view = getView();
                if (view == null) {
                    return;
                }
                view.getImageSucceed(multiMediaBeans);
            }

            @Override
            public void onFailed(int errorId) {
                ImageContract.View view = getView();
                if (view == null) {
                    return;
                }
                view.getImageFailed(errorId);
            }
        });
    }

    /**
     * paths lists the files to delete. The Integer from the model goes to the view unchanged.
     */
    @Override
    public void deleteImage(List<String> paths) {
        // deleteFiles is the same model call that VideoPresenter.deleteVideo uses; only the view
        // methods receiving the outcome differ.
        MultimediaModel.deleteFiles(paths, new IModel.ResultListener<Integer>() {
            @Override
            public void onSucceed(Integer integer) {
                ImageContract.View view = getView();
                if (view == null) {
                    return;
                }
                view.deleteImageSucceed(integer);
            }

            @Override
            public void onFailed(int errorId) {
                ImageContract.View view = getView();
                if (view == null) {
                    return;
                }
                view.deleteImageFailed(errorId);
            }
        });
    }

}
