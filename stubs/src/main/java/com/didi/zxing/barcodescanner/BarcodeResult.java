package com.didi.zxing.barcodescanner;

import com.google.zxing.Result;

/** Stand-in for the host camera scanner library (a ZXing fork; host device service): a decoded code; not part of the plug-in. */
public class BarcodeResult {
    private final Result result;

    public BarcodeResult(Result result) {
        this.result = result;
    }

    public Result getResult() {
        return result;
    }

    public String getText() {
        return result.getText();
    }
}
