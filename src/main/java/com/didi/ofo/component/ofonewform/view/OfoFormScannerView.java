/*
 * Wraps the inflated barcode-scanner screen. It hands out a CaptureManager bound to its
 * DecoratedBarcodeView so the caller can run scanning, switches the torch, and removes the loading
 * cover when hideScannerLoading is called. Button taps go to ScannerViewListener. Torch changes
 * reported by the barcode view swap the flash icon and go to ScannerFlashLightListener, and camera
 * preview events go to ScannerStateListener. The viewfinder animation is off after setup and after
 * a preview stops, and only hideScannerLoading turns it on.
 */
package com.didi.ofo.component.ofonewform.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.didi.ofo.plugin.R;
import com.didi.sdk.util.Utils;
import com.didi.zxing.barcodescanner.CameraPreview;
import com.didi.zxing.barcodescanner.CaptureManager;
import com.didi.zxing.barcodescanner.DecoratedBarcodeView;
import com.didi.zxing.barcodescanner.ViewfinderView;

/**
 * 扫描View
 */

public class OfoFormScannerView implements View.OnClickListener, IOfoFormScannerView {

    //扫描布局
    private View scannerContainer;
    //扫描条码View
    private DecoratedBarcodeView barcodeView;
    //取景框View
    private ViewfinderView viewfinder;
    //所在的Activity
    private Activity activity;
    //闪光灯icon
    private ImageView flashIcon;
    //加载提示View
    private View loadingView;
    //扫描回调器
    private ScannerViewListener scannerViewListener;
    //闪光灯回调器
    private ScannerFlashLightListener flashLightListener;
    //状态监听器
    private ScannerStateListener stateListener;

    //闪光灯接口
    private DecoratedBarcodeView.TorchListener torchListener = new DecoratedBarcodeView.TorchListener() {
        // The icon and flash listener follow the state the barcode view reports, not the flash
        // button tap, which only goes to onScannerFlashLightClicked.
        @Override
        public void onTorchOn() {
            setScannerFlashIconDrawable(R.drawable.ofo_flash_light_icon_opened_selector);
            if (flashLightListener != null) {
                flashLightListener.onScannerFlashLightOpened();
            }
        }

        @Override
        public void onTorchOff() {
            setScannerFlashIconDrawable(R.drawable.ofo_flash_light_icon_selector);
            if (flashLightListener != null) {
                flashLightListener.onScannerFlashLightClosed();
            }
        }
    };

    /**
     * Relays camera preview events to stateListener and drops them while it is unset; previewSized
     * is ignored.
     */
    private CameraPreview.StateListener cameraStateListener = new CameraPreview.StateListener() {
        @Override
        public void previewSized() {

        }

        @Override
        public void previewStarted() {
            if (stateListener != null) {
                stateListener.previewStarted();
            }
        }

        @Override
        public void previewStopped() {
            // A stopped preview switches off the viewfinder animation before telling the listener;
            // only hideScannerLoading turns it back on.
            viewfinder.setAnimeFlag(false);
            if (stateListener != null) {
                stateListener.previewStopped();
            }
        }

        @Override
        public void cameraError(Exception error) {
            if (stateListener != null) {
                stateListener.cameraError(error);
            }
        }

        @Override
        public void cameraClosed() {
            if (stateListener != null) {
                stateListener.cameraClosed();
            }
        }
    };

    public OfoFormScannerView(Activity activity, ViewGroup rootView) {
        initViews(activity, rootView);
    }

    private void initViews(Activity activity, ViewGroup rootView) {

        this.activity = activity;

        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflating with rootView as parent attaches the layout to it, so the lookups below search
        // the scanner layout inside rootView.
        inflater.inflate(R.layout.ofo_form_scanner_view, rootView);

        scannerContainer = rootView.findViewById(R.id.ofo_rl_form_scanner_view);

        // Consuming every touch keeps taps on the scanner screen from reaching views beneath it.
        scannerContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        View closeIcon = scannerContainer.findViewById(R.id.ofo_iv_scanner_close);
        closeIcon.setOnClickListener(this);

        flashIcon = (ImageView) scannerContainer.findViewById(R.id.ofo_iv_flash_light);
        flashIcon.setOnClickListener(this);

        View toInputIV = scannerContainer.findViewById(R.id.ofo_iv_to_input);
        toInputIV.setOnClickListener(this);

        barcodeView = (DecoratedBarcodeView) scannerContainer.findViewById(R.id.ofo_bv_scanner_container);

        //设置相机状态监听器
        barcodeView.addStateListener(cameraStateListener);
        //设置闪光灯的监听
        barcodeView.setTorchListener(torchListener);

        viewfinder = (ViewfinderView) scannerContainer.findViewById(R.id.zxing_viewfinder_view);
        // The animation starts off and is switched on only in hideScannerLoading.
        viewfinder.setAnimeFlag(false);

        loadingView = scannerContainer.findViewById(R.id.zxing_rl_surface_loading);
    }

    @Override
    public CaptureManager createCapture() {
        // Each call returns a new CaptureManager on the same activity and barcode view.
        return new CaptureManager(activity, barcodeView);
    }

    @Override
    public void setScannerFlashLight(boolean isOn) {
        // Only requests the change; the icon and the flash listener are updated through the
        // torchListener callbacks, not here.
        if (isOn) {
            barcodeView.setTorchOn();
        } else {
            barcodeView.setTorchOff();
        }
    }

    @Override
    public void setScannerFlashLightListener(ScannerFlashLightListener listener) {
        flashLightListener = listener;
    }

    @Override
    public void hideScannerLoading() {
        // The loading view is removed from its parent and then dropped, so later calls skip
        // removal and only re-enable the animation. If it has no parent yet, it stays in place and
        // is not dropped.
        if ((loadingView != null) && (loadingView.getParent() != null)) {
            ((ViewGroup) loadingView.getParent()).removeView(loadingView);
            loadingView = null;
        }

        // start the viewfinder animation
        viewfinder.setAnimeFlag(true);
    }

    @Override
    public void setScannerStateListener(ScannerStateListener listener) {
        stateListener = listener;
    }

    /**
     * Used by the torch callbacks to switch between the opened and closed flash icon selectors.
     */
    public void setScannerFlashIconDrawable(int resId) {
        flashIcon.setBackgroundResource(resId);
    }

    @Override
    public void setScannerViewListener(ScannerViewListener listener) {
        scannerViewListener = listener;
    }

    @Override
    public View getView() {
        return scannerContainer;
    }

    @Override
    public void onClick(View v) {
        // Fast repeated taps are dropped. Other taps are routed by view id to the listener, and do
        // nothing while no listener is set.
        if (Utils.isFastDoubleClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.ofo_iv_scanner_close) {
            if (scannerViewListener != null) {
                scannerViewListener.onScannerCloseClicked();

            }
        } else if (id == R.id.ofo_iv_to_input) {
            if (scannerViewListener != null) {
                scannerViewListener.onScannerToInputClicked();

            }
        } else if (id == R.id.ofo_iv_flash_light) {

            if (scannerViewListener != null) {
                scannerViewListener.onScannerFlashLightClicked();
            }
        }

    }
}
