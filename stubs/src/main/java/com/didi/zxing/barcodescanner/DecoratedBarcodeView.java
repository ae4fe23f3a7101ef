package com.didi.zxing.barcodescanner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the host camera scanner library (a ZXing fork; host device service): the scanner view; not part of the plug-in. A plain FrameLayout (its viewfinder and loading
 * views are its children in the layout); there is no camera. It passes
 * preview states (reported by CaptureManager) to its state listeners.
 */
public class DecoratedBarcodeView extends FrameLayout {
    private final List<CameraPreview.StateListener> stateListeners = new CopyOnWriteArrayList<>();
    private TorchListener torchListener;

    public DecoratedBarcodeView(Context context) {
        super(context);
    }

    public DecoratedBarcodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DecoratedBarcodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addStateListener(CameraPreview.StateListener listener) {
        stateListeners.add(listener);
    }

    public void setTorchListener(TorchListener listener) {
        this.torchListener = listener;
    }

    public void setTorchOn() {
        if (torchListener != null) {
            torchListener.onTorchOn();
        }
    }

    public void setTorchOff() {
        if (torchListener != null) {
            torchListener.onTorchOff();
        }
    }

    void notifyPreviewStarted() {
        for (CameraPreview.StateListener l : stateListeners) {
            l.previewSized();
            l.previewStarted();
        }
    }

    void notifyPreviewStopped() {
        for (CameraPreview.StateListener l : stateListeners) {
            l.previewStopped();
        }
    }

    void notifyCameraClosed() {
        for (CameraPreview.StateListener l : stateListeners) {
            l.cameraClosed();
        }
    }

    void notifyCameraError(Exception error) {
        for (CameraPreview.StateListener l : stateListeners) {
            l.cameraError(error);
        }
    }

    /** Torch changes. */
    public interface TorchListener {
        void onTorchOn();

        void onTorchOff();
    }
}
