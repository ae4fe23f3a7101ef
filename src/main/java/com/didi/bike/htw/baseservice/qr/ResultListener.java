package com.didi.bike.htw.baseservice.qr;

/**
 * Registered through QRService.addResultListener; receives the decoded QR text.
 */
public interface ResultListener {
    /**
     *
     * @param result qrcode 扫码解析结果
     */
    void onResult(String result);
}
