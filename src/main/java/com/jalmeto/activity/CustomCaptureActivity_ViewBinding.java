/*
 * Wires CustomCaptureActivity to its layout. The constructor looks up the barcode scanner view and
 * the viewfinder into the activity's fields, and routes flash-button clicks to onViewClicked.
 * unbind later clears those fields and the listener, and it may run only once.
 */
package com.jalmeto.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalmeto.R;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.journeyapps.barcodescanner.ViewfinderView;

public class CustomCaptureActivity_ViewBinding implements Unbinder {
  private CustomCaptureActivity target;

  private View btFlash;

  @UiThread
  public CustomCaptureActivity_ViewBinding(CustomCaptureActivity target) {
    // With no explicit root view, every lookup searches the activity's whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomCaptureActivity_ViewBinding(final CustomCaptureActivity target, View source) {
    this.target = target;

    View view;
    target.barcodeScannerView = Utils.findRequiredViewAsType(source, R.id.decoratedBarcodeView, "field 'barcodeScannerView'", DecoratedBarcodeView.class);
    target.viewfinderView = Utils.findRequiredViewAsType(source, R.id.zxing_viewfinder_view, "field 'viewfinderView'", ViewfinderView.class);
    // The flash button is held only by this binding and not by the activity, so unbind can still
    // detach its listener. The tapped view is passed through to onViewClicked.
    view = Utils.findRequiredView(source, R.id.bt_flash, "method 'onViewClicked'");
    btFlash = view;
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
    CustomCaptureActivity target = this.target;
    // target is nulled on the first call, so a second unbind fails here instead of clearing fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.barcodeScannerView = null;
    target.viewfinderView = null;

    btFlash.setOnClickListener(null);
    btFlash = null;
  }
}
