/*
 * Contract for the barcode-scanner screen. The caller gets a CaptureManager from it to run
 * scanning, toggles the torch and removes the loading cover, while three listener interfaces
 * report button taps, torch state changes and camera preview events back.
 */
package com.didi.ofo.component.ofonewform.view;

import com.didi.onecar.base.IView;
import com.didi.zxing.barcodescanner.CaptureManager;

/**
 * 单车二维码扫描的View
 */

public interface IOfoFormScannerView extends IView {

    CaptureManager createCapture();

    void setScannerFlashLight(boolean isOn);

    void setScannerFlashLightListener(ScannerFlashLightListener listener);

    void hideScannerLoading();

    void setScannerStateListener(ScannerStateListener listener);

    void setScannerViewListener(ScannerViewListener listener);

    interface ScannerViewListener {

        void onScannerCloseClicked();

        void onScannerToInputClicked();

        void onScannerFlashLightClicked();

        void onScannerHelpClicked();
    }

    interface ScannerFlashLightListener {
        /**
         * In OfoFormScannerView these fire when the barcode view reports a torch change, not on
         * the flash button tap, which goes to onScannerFlashLightClicked.
         */
        void onScannerFlashLightOpened();

        void onScannerFlashLightClosed();
    }

    interface ScannerStateListener {
        void previewStarted();

        void previewStopped();

        void cameraError(Exception e);

        void cameraClosed();
    }
}
