/*
 * Hosts a two-page pager (photos at index 0, videos at index 1) with two tab labels and one edit
 * button that both pages share. initView creates the two child fragments once and registers this
 * class as their state-change listener. It then hands them to an adapter that returns those same
 * instances. Page swipes and tab taps both arrive at onPageSelected, which redraws the tabs and
 * edit icon from the selected page's own state and records that page as currentFragment. The edit
 * button acts on currentFragment, so onFirstInitData must have set it before the first click.
 */
package com.jalmeto.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalmeto.R;
import com.common.adapter.BaseFragmentPagerAdapter;
import com.common.base.CommonFragment;

public class MultimediaFragment extends CommonFragment {
    @BindView(R.id.tv_photo)
    TextView tvPhoto;
    @BindView(R.id.tv_video)
    TextView tvVideo;
    @BindView(R.id.ib_edit)
    ImageButton ibEditDelete;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;


    /**
     * Page indexes; they must match the title order given to the adapter and the cases in
     * createChildFragment.
     */
    private static final int ITEM_IMAGE = 0;
    private static final int ITEM_VIDEO = 1;
    /**
     * Compared with each child's getCurrentState(), so both children must report 0 for normal and
     * 1 for edit.
     */
    private static final int STATE_NORMAL = 0;
    private static final int STATE_EDIT = 1;

    private int currentState;
    /**
     * The page the edit button acts on. It is cast to IEditFragment on use, so it must always be
     * one of the two child fragments.
     */
    private Fragment currentFragment;
    private ImageFragment mImageFragment;
    private VideoFragment mVideoFragment;

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        // The child fragments must exist before the adapter is set, because the adapter hands out
        // these fields rather than creating pages.
        initView();
    }

    private void initView() {
        mImageFragment = new ImageFragment();
        mVideoFragment = new VideoFragment();
        // Both children report edit-mode changes back here so that the one shared edit icon
        // follows whichever page is showing.
        mImageFragment.setStateChangeListener(new IEditFragment.StateChangeListener() {
            @Override
            public void changeState() {
                MultimediaFragment.this.changeState();
            }
        });

        mVideoFragment.setStateChangeListener(new IEditFragment.StateChangeListener() {
            @Override
            public void changeState() {
                MultimediaFragment.this.changeState();
            }
        });
        // Titles are ordered photo then video to line up with ITEM_IMAGE and ITEM_VIDEO.
        MultimediaFragmentPagerAdapter adapter = new MultimediaFragmentPagerAdapter(getChildFragmentManager(),
                new CharSequence[]{getString(R.string.photo), getString(R.string.video)});
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // changePage works from the position alone, so running it before currentFragment
                // is updated still picks the right page's state.
                changePage(position);
                switch (position) {
                    case ITEM_IMAGE:
                        currentFragment = mImageFragment;
                        break;
                    case ITEM_VIDEO:
                        currentFragment = mVideoFragment;
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    private void changePage(int position) {
        switch (position) {
            case ITEM_IMAGE:
                // Example: if the image page was left in edit mode and the user returns to it,
                // ic_close is shown. The icon therefore reflects that page's own state and not the
                // one just left.
                int editImgId = mImageFragment.getCurrentState() == STATE_EDIT ? R.drawable.ic_close : R.mipmap.ic_edit;
                ibEditDelete.setImageResource(editImgId);
                tvPhoto.setActivated(true);
                tvVideo.setActivated(false);
                break;
            case ITEM_VIDEO:
                int editVideoId = mVideoFragment.getCurrentState() == STATE_EDIT ? R.drawable.ic_close : R.mipmap.ic_edit;
                ibEditDelete.setImageResource(editVideoId);
                tvVideo.setActivated(true);
                tvPhoto.setActivated(false);
                break;
        }
    }

    @Override
    protected void onFirstInitData() {
        super.onFirstInitData();
        // Page 0 is shown first, so the photo tab starts active and currentFragment starts as the
        // image page. Without this, the first edit click would call changeState on a null
        // currentFragment.
        tvPhoto.setActivated(true);
        tvVideo.setActivated(false);
        currentState = STATE_NORMAL;
        currentFragment = mImageFragment;
    }

    @OnClick({R.id.tv_photo, R.id.tv_video, R.id.ib_edit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_photo:
                // Tapping the tab that is already active returns early, so the pager is never
                // asked to reselect its current page.
                if (tvPhoto.isActivated()) {
                    return;
                }
                // Changing the pager item fires onPageSelected, which updates the tabs, the icon
                // and currentFragment.
                mViewPager.setCurrentItem(ITEM_IMAGE);
                break;
            case R.id.tv_video:
                if (tvVideo.isActivated()) {
                    return;
                }
                mViewPager.setCurrentItem(ITEM_VIDEO);
                break;
            case R.id.ib_edit:
                // The child toggles its own state; the icon only changes when the child calls back
                // through the listener registered in initView.
                IEditFragment curFragment = (IEditFragment) currentFragment;
                curFragment.changeState();
                break;
        }
    }


    /**
     * Flips the edit icon. Called by the page shown before its own state flips, so its state read
     * here is the one being left.
     */
    public void changeState() {
        // Decides from the child's reported state, not from currentState. A page reporting
        // STATE_EDIT yields ic_edit, and any other value yields ic_close.
        if (((IEditFragment) currentFragment).getCurrentState() == STATE_EDIT) {
            currentState = STATE_NORMAL;
            ibEditDelete.setImageResource(R.mipmap.ic_edit);
        } else {
            currentState = STATE_EDIT;
            ibEditDelete.setImageResource(R.drawable.ic_close);
        }
    }

    /**
     * Inner class so it can return the outer fragment's child instances. Each position maps to the
     * same object every time, and any position other than 0 or 1 yields null.
     */
    public class MultimediaFragmentPagerAdapter extends BaseFragmentPagerAdapter {

        public MultimediaFragmentPagerAdapter(FragmentManager fm, CharSequence[] titleArr) {
            super(fm, titleArr);
        }

        @Override
        public Fragment createChildFragment(int position) {
            Fragment fragment = null;
            switch (position) {
                case ITEM_IMAGE:
                    fragment = mImageFragment;
                    break;
                case ITEM_VIDEO:
                    fragment = mVideoFragment;
                    break;
            }
            return fragment;
        }
    }

    @Override
    protected int getContentLayoutId() {
        // This layout must contain tv_photo, tv_video, ib_edit and viewPager, because the binding
        // requires all four.
        return R.layout.fragment_multimedia;
    }
}
