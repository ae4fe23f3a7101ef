package com.didi.zxing.barcodescanner;

/** Stand-in for the host camera scanner library (a ZXing fork; host device service): the camera preview; not part of the plug-in. Only its state listener type is used. */
public class CameraPreview {

    /** Camera preview states. */
    public interface StateListener {
        void previewSized();

        void previewStarted();

        void previewStopped();

        void cameraError(Exception error);

        void cameraClosed();
    }
}
