/*
 * Forwards each lifecycle event, the saved state, key presses and permission results to the
 * CaptureManager, so zxing opens, pauses and releases the camera in step with this screen.
 * initWidget must run initializeFromIntent before decode, because the scan options arrive in the
 * intent. The torch is switched directly on the scanner view, and its state is tracked here.
 */
package com.jalmeto.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;

import com.jalmeto.R;
import com.common.base.CommonActivity;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.journeyapps.barcodescanner.ViewfinderView;

/**
 * The QR scanner started by IntentIntegrator: zxing's CaptureManager runs the camera and returns
 * the standard scan result; bt_flash switches the torch.
 */
public class CustomCaptureActivity extends CommonActivity {

    DecoratedBarcodeView barcodeScannerView;
    ViewfinderView viewfinderView;

    private CaptureManager capture;
    /**
     * The torch starts off, and only onViewClicked changes this flag.
     */
    private boolean isTorchOn;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_custom_capture;
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);
        capture = new CaptureManager(this, barcodeScannerView);
        capture.initializeFromIntent(getIntent(), savedInstanceState);
        capture.decode();
    }

    public void onViewClicked(View view) {
        if (isTorchOn) {
            barcodeScannerView.setTorchOff();
        } else {
            barcodeScannerView.setTorchOn();
        }
        isTorchOn = !isTorchOn;
        // The activated state mirrors the torch, so the button's drawable can show whether the
        // torch is on or off.
        view.setActivated(isTorchOn);
    }

    @Override
    protected void onResume() {
        super.onResume();
        capture.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        capture.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        capture.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        capture.onSaveInstanceState(outState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The scanner view gets the key first. Only a key it does not consume reaches the default
        // handling.
        return barcodeScannerView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        capture.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
