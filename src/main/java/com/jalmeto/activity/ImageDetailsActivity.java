/*
 * Full-screen gallery that pages through a list of image sources, starting at a given index, with
 * a "current/total" label. The list and the start index come from the intent. PhotoAdapter creates
 * one zoomable PhotoView per page and loads it with Glide. When a new page is selected, every
 * PhotoView child of the pager is reset to scale 1 and the label is updated.
 */
package com.jalmeto.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.jalmeto.R;
import com.jalmeto.view.PhotoViewPager;
import com.bumptech.glide.Glide;
import com.common.base.BackActivity;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class ImageDetailsActivity extends BackActivity {

    @BindView(R.id.viewPager)
    PhotoViewPager viewPager;
    @BindView(R.id.tv_index)
    TextView index;

    private ArrayList<String> photos;
    private int pos = -1;

    public static void start(Context context, ArrayList<String> photos, int pos) {
        Intent intent = new Intent(context, ImageDetailsActivity.class);
        intent.putStringArrayListExtra("PHOTOS", photos);
        intent.putExtra("POS", pos);
        context.startActivity(intent);
    }

    @Override
    protected boolean initArgs(Intent intent) {
        photos = intent.getStringArrayListExtra("PHOTOS");
        // A missing POS reads as 0. initArgs reports failure when the list is absent or the index
        // is negative.
        pos = intent.getIntExtra("POS", 0);

        return photos != null && pos >= 0;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_image_details;
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);

        viewPager.setAdapter(new PhotoAdapter(photos));
        // The listener is attached after setCurrentItem, so the starting page is not reported to
        // it; initData writes the first label instead.
        viewPager.setCurrentItem(pos);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                ImageDetailsActivity.this.resetPhoto();
                // The label is 1-based: position 2 of 5 photos shows 3/5.
                index.setText((position + 1) + "/" + photos.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Walks the pager's attached child views instead of the adapter, so only pages that currently
     * exist as views are reset. Children that are not PhotoView are left alone.
     */
    private void resetPhoto() {
        // 每次滑动的时候对之前的photoView状态进行复位
        int childCount = viewPager.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = viewPager.getChildAt(i);
            if (childView != null) {
                // 只有显示的是photoView才对它进行复位
                try {
                    if (childView instanceof PhotoView) {
                        PhotoView photoView = (PhotoView) childView;
                        photoView.setScale(1f);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void initData() {
        super.initData();

        // Uses the same 1-based label as onPageSelected; for example, pos 0 with 4 photos shows
        // 1/4.
        index.setText((pos + 1) + "/" + photos.size());
    }

    public class PhotoAdapter extends PagerAdapter {
        /**
         * This is the same list the activity holds; the adapter reads it but never changes it.
         */
        private List<String> photos;

        PhotoAdapter(List<String> photos) {
            this.photos = photos;
        }

        @Override
        public int getCount() {

            // A null or empty list gives zero pages.
            if (photos != null && photos.size() != 0) {
                return photos.size();
            } else {
                return 0;
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the PhotoView itself as the page key, so comparing identity
            // is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Context context = container.getContext();
            PhotoView photoView = new PhotoView(context);
            // Glide is tied to the container's context and fills the view when the image loads.
            // The view is added to the container before it is returned, as PagerAdapter expects.
            Glide.with(context).load(photos.get(position)).into(photoView);
            container.addView(photoView);
            photoView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                }
            });
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The key object is the PhotoView from instantiateItem, so it can be removed directly.
            container.removeView((View) object);
        }
    }
}
