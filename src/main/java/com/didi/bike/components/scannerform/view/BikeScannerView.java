/*
 * Wraps the scanner form into the IBikeScannerView shape. It inflates a container layout, lets
 * FormScannerView inflate the scanner UI into it, and forwards the camera, torch and listener
 * calls to that inner view. A type-to-view map lets callers look the inner view up by Type, and
 * SCANNER is its only entry.
 */
package com.didi.bike.components.scannerform.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.ofo.plugin.R;
import com.didi.onecar.base.IView;
import com.didi.sdk.app.BusinessContext;
import com.didi.zxing.barcodescanner.CaptureManager;

import java.util.HashMap;

public class BikeScannerView implements IBikeScannerView {

    private static final int WIDTH_PX = 200;
    private static final int HEIGHT_PX = 200;

    private Activity activity;
    private BusinessContext businessContext;

    private ViewGroup contentView;
    private IFormScannerView formScannerView;

    public BikeScannerView(Activity activity, BusinessContext businessContext) {
        this.businessContext = businessContext;
        initView(activity);
    }

    private HashMap<IBikeScannerView.Type, IView> views;

    private ViewSlideListener viewSlideListener;

    private void initView(Activity activity) {
        this.activity = activity;
        // Inflated without a parent, so getView returns this detached container for the caller to
        // attach.
        contentView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.ofo_form_new_view, null);
        // FormScannerView adds its own layout into contentView, so this must follow the inflate
        // above.
        formScannerView = new FormScannerView(activity, contentView);

        views = new HashMap<IBikeScannerView.Type, IView>();
        views.put(IBikeScannerView.Type.SCANNER, formScannerView);
        // Makes the inner scanner layout visible at creation; hide later sets it to INVISIBLE.
        formScannerView.getView().setVisibility(View.VISIBLE);
    }

    @Override
    public View getView() {
        return contentView;
    }

    @Override
    public void hide() {
        if (formScannerView != null) {
            formScannerView.hide();
        }
    }

    @Override
    public IView getView(IBikeScannerView.Type type) {
        // Returns null for any Type not put in the map in initView.
        return views.get(type);
    }

    @Override
    public IBikeScannerView.Type getType() {
        return IBikeScannerView.Type.SCANNER;
    }

    @Override
    public void setViewSlideListener(IBikeScannerView.ViewSlideListener listener) {
        this.viewSlideListener = listener;
    }

    @Override
    public void refreshIcon() {
        if (formScannerView != null) {
            formScannerView.refreshIcon();
        }
    }

    /**
     * formScannerView is assigned in the constructor, so these delegates reach it without a null
     * check.
     */
    @Override
    public CaptureManager createCapture() {
        return formScannerView.createCapture();
    }

    @Override
    public void hideScannerLoading() {
        formScannerView.hideScannerLoading();
    }

    @Override
    public void setScannerFlashLight(boolean on) {
        formScannerView.setScannerFlashLight(on);
    }

    @Override
    public void setScannerFlashLightListener(IFormScannerView.ScannerFlashLightListener listener) {
        formScannerView.setScannerFlashLightListener(listener);
    }

    @Override
    public void setScannerStateListener(IFormScannerView.ScannerStateListener listener) {
        formScannerView.setScannerStateListener(listener);
    }

    @Override
    public void setScannerViewListener(IFormScannerView.ScannerViewListener listener) {
        formScannerView.setScannerViewListener(listener);
    }
}
