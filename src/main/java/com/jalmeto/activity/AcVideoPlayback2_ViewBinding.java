/*
 * Connects AcVideoPlayback2's annotated fields to views found by id in a source view, and sends
 * clicks on the play/stop and back buttons to onViewClicked through debouncing listeners. The
 * one-argument constructor uses the activity window's decor view as that source. unbind nulls the
 * fields and removes both click listeners, and it can run only once per instance.
 */
package com.jalmeto.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalmeto.R;

public class AcVideoPlayback2_ViewBinding implements Unbinder {
    /**
     * unbind sets this to null, and a null value marks the binding as already released.
     */
    private AcVideoPlayback2 target;
    /**
     * The play/stop and back button views are kept only so unbind can remove their listeners.
     */
    private View view7f0800ad;
    private View view7f0800a9;

    @UiThread
    public AcVideoPlayback2_ViewBinding(AcVideoPlayback2 target) {
        // Looks through the whole window, so the content layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AcVideoPlayback2_ViewBinding(final AcVideoPlayback2 target,
            View source) {
        this.target = target;

        View view;
        // Each required lookup throws, naming the field, if the id is missing or the view has
        // another type.
        target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
        target.llCtrl = Utils.findRequiredViewAsType(source, R.id.ll_ctrl, "field 'llCtrl'", LinearLayout.class);
        target.sbFps = Utils.findRequiredViewAsType(source, R.id.sb_fps, "field 'sbFps'", SeekBar.class);
        target.tvFps = Utils.findRequiredViewAsType(source, R.id.tv_fps, "field 'tvFps'", TextView.class);
        target.ivPlay = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'ivPlay'", ImageView.class);
        // ibPlayStop is both a field and a click target, so it is found once as a plain View and
        // then cast.
        view = Utils.findRequiredView(source, R.id.ib_play_stop, "field 'ibPlayStop' and method 'onViewClicked'");
        target.ibPlayStop = Utils.castView(view, R.id.ib_play_stop, "field 'ibPlayStop'", ImageButton.class);
        view7f0800ad = view;
        // The debouncing listener ignores clicks that arrive before its posted re-enable runs, so
        // a quick double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.sbProgress = Utils.findRequiredViewAsType(source, R.id.sb_progress, "field 'sbProgress'", SeekBar.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        // The back button has no field; only its listener is bound.
        view = Utils.findRequiredView(source, R.id.ib_back, "method 'onViewClicked'");
        view7f0800a9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AcVideoPlayback2 target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llTitle = null;
        target.llCtrl = null;
        target.sbFps = null;
        target.tvFps = null;
        target.ivPlay = null;
        target.ibPlayStop = null;
        target.sbProgress = null;
        target.tvTime = null;

        // Removing the listeners stops the kept views from reaching the activity through the
        // captured target.
        view7f0800ad.setOnClickListener(null);
        view7f0800ad = null;
        view7f0800a9.setOnClickListener(null);
        view7f0800a9 = null;
    }
}
