/*
 * Base for one step in a request chain run by BleRequestDispatch. process checks that Bluetooth is
 * supported and enabled, then calls onCreate and onRequest. A subclass that calls startTiming gets
 * MSG_TIMEOUT on the dispatcher's handler thread, routed back here through handleMessage, which
 * retries onRequest up to maxRetryCount times. A step ends once, either by interrupt, which aborts
 * the whole chain with an error code, or by response, which after a short delay lets the
 * dispatcher start the next step.
 */
package com.didi.ble.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.didi.ble.DidiBleManager;
import com.didi.ble.IBleDevice;
import com.didi.ble.constant.BleCode;
import com.didi.ble.debug.BleLog;

public abstract class AbsBleRequest implements Handler.Callback {

    /**
     * In milliseconds, so 4 s per attempt unless getTimeout is overridden.
     */
    public static final int DEFAULT_REQUEST_TIMEOUT = 4 * 1000;

    private static final int MSG_TIMEOUT = 0;

    private int retryCount;

    private int maxRetryCount;

    public AbsBleRequest(int maxRetryCount) {

        this.maxRetryCount = maxRetryCount;
    }

    protected BleRequestDispatch requestDispatcher;

    /**
     * Set by the first interrupt or response; later calls of either do nothing. The dispatcher
     * reads it to decide whether the next step may start.
     */
    protected boolean isFinished = false;

    protected IBleDevice device;

    public void init(BleRequestDispatch requestDispatcher, IBleDevice device) {
        this.requestDispatcher = requestDispatcher;
        this.device = device;
    }

    public boolean isFinished() {
        return isFinished;
    }

    protected long getTimeout() {
        return DEFAULT_REQUEST_TIMEOUT;
    }

    protected abstract void onCreate();

    /**
     * Fails with 999 when Bluetooth is unsupported and with 888 when it is disabled. Exceptions
     * from onCreate or onRequest are printed and end the chain with getErrorCode().
     */
    public void process() {
        if (!DidiBleManager.getInstance().isSupportBluetooth()) {
            interrupt(BleCode.BLE_NOT_SUPPORTED);
        } else if (!DidiBleManager.getInstance().isBluetoothEnabled()) {
            interrupt(BleCode.BLE_BLE_DISABEL);
        } else {
            try {
                onCreate();
                onRequest();
            } catch (Exception e) {
                e.printStackTrace();
                interrupt(getErrorCode());
            }
        }
    }

    protected void startTiming() {
        requestDispatcher.getHandler().sendEmptyMessageDelayed(MSG_TIMEOUT, getTimeout());
    }

    protected void stopTiming() {
        requestDispatcher.getHandler().removeMessages(MSG_TIMEOUT);
    }

    /**
     * Ends the step and the whole chain at once: pending messages are cleared, onDestroy runs, and
     * the dispatcher reports the code to its listener without starting further steps.
     */
    protected void interrupt(final int code) {
        if (!isFinished) {
            isFinished = true;
            requestDispatcher.getHandler().removeCallbacksAndMessages(null);
            onDestroy();
            requestDispatcher.response(code);

        }
    }

    protected void response(final int code) {

        if (!isFinished) {
            isFinished = true;
            requestDispatcher.getHandler().removeCallbacksAndMessages(null);
            // onRequestFinished and then onDestroy run on the handler thread after getDelayTime
            // milliseconds, 100 by default.
            requestDispatcher.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestDispatcher.onRequestFinished(code);
                    onDestroy();
                }
            }, getDelayTime());

        }

    }

    protected long getDelayTime() {
        return 100;
    }

    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what) {
            case MSG_TIMEOUT:
                //超时重试
                if (retryCount < maxRetryCount) {
                    retryCount++;
                    BleLog.loge(getClass().getSimpleName(), "retry " + retryCount + "  max  " + maxRetryCount);
                    try {
                        onRequest();
                        startTiming();
                    } catch (Exception e) {
                        // A failing retry still re-arms the timer, so it counts as an attempt and
                        // the next timeout either retries or gives up.
                        startTiming();
                        return true;
                    }
                    return true;
                }
                stopTiming();
                BleLog.loge(getClass().getSimpleName(), "timeout");
                interrupt(getErrorCode());
                break;

        }
        return true;
    }

    protected int getErrorCode() {
        return BleCode.REQUEST_TIMEOUT;
    }

    protected abstract void onRequest();

    protected abstract void onDestroy();

    protected Bundle getArgument() {
        return device == null ? null : device.getArgument();
    }

}
