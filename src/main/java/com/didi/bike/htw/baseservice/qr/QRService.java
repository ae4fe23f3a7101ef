/*
 * Drives QR scanning on a camera preview: init binds a SurfaceHolder and a frame provider, start
 * and stop control scanning, flash can be toggled, and decoded strings reach the registered
 * ResultListeners.
 */
package com.didi.bike.htw.baseservice.qr;

import android.view.SurfaceHolder;

import com.didi.bike.htw.baseservice.Service;

/**
 * [do not change this interface]
 */
public interface QRService extends Service {


    /**
     * 初始化扫码
     */
    void init(SurfaceHolder holder, PreviewFrameProvider provider);

    /**
     * 开始扫码
     */
    void start();

    /**
     * 开关闪光灯
     */
    void enableFlash(boolean enable);

    /**
     * 获取当前闪光灯状态
     */
    boolean isFlashEnable();

    /**
     * 停止扫码
     */
    void stop();

    /**
     * 扫码回调
     */
    void addResultListener(ResultListener listener);

    void removeResultListener(ResultListener listener);

}
