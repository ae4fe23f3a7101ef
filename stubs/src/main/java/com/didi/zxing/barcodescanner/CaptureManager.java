package com.didi.zxing.barcodescanner;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the host camera scanner library's capture manager (a ZXing fork; host device
 * service); not part of the plug-in. There is no camera: onResume "opens" the preview (the view's
 * listeners hear previewStarted), pausing stops it, onDestroy closes it. A code reaches the
 * callback given to decodeContinuous while the preview runs, when a test or an example calls
 * deliver(code) (this manager) or deliverToActive(code) (every running one), or gives an image to
 * decode(..), which decodes it with zxing core. Callbacks run on the caller's thread.
 */
public class CaptureManager {
    private static final List<CaptureManager> live = new CopyOnWriteArrayList<>();

    private final Activity activity;
    private final DecoratedBarcodeView barcodeView;
    private BarcodeCallback callback;
    private boolean previewing;
    private boolean destroyed;

    public CaptureManager(Activity activity, DecoratedBarcodeView barcodeView) {
        this.activity = activity;
        this.barcodeView = barcodeView;
        live.add(this);
    }

    /** Every code seen while previewing goes to callback, until it is replaced. */
    public void decodeContinuous(BarcodeCallback callback) {
        this.callback = callback;
    }

    /** Opens the preview. */
    public void onResume() {
        if (!destroyed && !previewing) {
            previewing = true;
            barcodeView.notifyPreviewStarted();
        }
    }

    /** Stops the preview (without waiting for the camera thread, which this stand-in has not). */
    public void onPauseWhioutWait() {
        if (previewing) {
            previewing = false;
            barcodeView.notifyPreviewStopped();
        }
    }

    public void onDestroy() {
        onPauseWhioutWait();
        if (!destroyed) {
            destroyed = true;
            live.remove(this);
            barcodeView.notifyCameraClosed();
        }
    }

    /** A CAMERA grant opens the preview; a denial is reported to the view as a camera error. */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (Manifest.permission.CAMERA.equals(permissions[i])) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    onResume();
                } else {
                    barcodeView.notifyCameraError(new SecurityException("camera permission denied"));
                }
            }
        }
    }

    public Activity getActivity() {
        return activity;
    }

    /** Hands the code to the decode callback if the preview runs; returns whether it did. */
    public boolean deliver(String code) {
        return deliver(new Result(code, null, null, null));
    }

    private boolean deliver(Result result) {
        BarcodeCallback cb = callback;
        if (!previewing || destroyed || cb == null) {
            return false;
        }
        cb.barcodeResult(new BarcodeResult(result));
        return true;
    }

    /** Hands the code to every manager whose preview runs; returns how many took it. */
    public static int deliverToActive(String code) {
        int count = 0;
        for (CaptureManager manager : new ArrayList<>(live)) {
            if (manager.deliver(code)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Decodes the image (as the camera frame would be) with zxing core; a found code is delivered
     * as by deliver. Returns the decoded text, or null when no code is found.
     */
    public String decode(LuminanceSource source) {
        Result result;
        try {
            result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (NotFoundException e) {
            return null;
        }
        deliver(result);
        return result.getText();
    }

    /** As decode(LuminanceSource), for a bitmap. */
    public String decode(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        return decode(new RGBLuminanceSource(width, height, pixels));
    }
}
