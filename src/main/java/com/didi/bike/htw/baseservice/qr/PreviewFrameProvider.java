package com.didi.bike.htw.baseservice.qr;

import android.graphics.Rect;

/**
 * Supplied by the scan page to QRService.init, giving the scan area and camera open results.
 */
public interface PreviewFrameProvider {
    /**
     * Provides the active preview frame.
     *
     * @return The Rect, in screen coordinates, of the frame the user is looking through
     * <p>
     * 由页面提供二维码的扫描部分区域
     */
    Rect getPreviewFrame();

    /**
     * 通知摄像头打开，可以在这回调中做一些界面上的处理
     */
    void notifyCameraOpen();

    /**
     * 监听摄像头打开失败，需要在界面上作处理
     */
    void notifyCameraOpenFail();
}
