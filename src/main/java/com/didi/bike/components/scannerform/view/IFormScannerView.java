/*
 * Contract between the scanner screen and its owner. The owner registers three listener kinds, for
 * button clicks, camera preview state and torch state. It drives the screen through torch control,
 * loading removal, icon refresh and hide, and createCapture supplies a CaptureManager for the
 * scanning session.
 */
package com.didi.bike.components.scannerform.view;

import com.didi.onecar.base.IView;
import com.didi.zxing.barcodescanner.CaptureManager;

public interface IFormScannerView extends IView {

    interface ScannerViewListener {

        void onScannerHelpClicked();

        void onScannerCloseClicked();

        void onScannerFlashLightClicked();
    }

    interface ScannerStateListener {

        void previewStarted();

        void previewStopped();

        void cameraError(Exception e);

        void cameraClosed();
    }

    interface ScannerFlashLightListener {

        void onScannerFlashLightOpened();

        void onScannerFlashLightClosed();
    }

    CaptureManager createCapture();

    void hideScannerLoading();

    void setScannerFlashLight(boolean on);

    void setScannerFlashLightListener(ScannerFlashLightListener lightListener);

    void setScannerStateListener(ScannerStateListener stateListener);

    void setScannerViewListener(ScannerViewListener viewListener);

    void refreshIcon();

    void hide();

}
