package com.didi.zxing.barcodescanner;

import com.google.zxing.ResultPoint;

import java.util.List;

/** Stand-in for the host camera scanner library (a ZXing fork; host device service): decode results; not part of the plug-in. */
public interface BarcodeCallback {
    void barcodeResult(BarcodeResult result);

    void possibleResultPoints(List<ResultPoint> resultPoints);
}
