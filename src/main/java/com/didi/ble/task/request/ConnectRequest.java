/*
 * Connects to one Bluetooth device as a retriable request and reports success only after its
 * services are discovered. onCreate registers this object for connection-state and
 * service-discovery callbacks and starts the timer, onRequest issues the connect, and onDestroy
 * removes both listeners. A disconnect or a failed discovery connects again. On success it enables
 * notification on the lock's read characteristic before responding. The "connect_timeout" and
 * "connect_delay" arguments can override the timeout and delay.
 */
package com.didi.ble.task.request;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;

import com.didi.bike.htw.biz.constant.BikeTrace;
import com.didi.ble.DidiBleManager;
import com.didi.ble.constant.BleCode;
import com.didi.ble.listener.ConnectStateChangeListener;
import com.didi.ble.listener.ServiceDiscoverListener;
import com.didi.ble.nokelock.config.NokeLockConfig;
import com.didi.ble.task.AbsBleRequest;

public class ConnectRequest extends AbsBleRequest implements ConnectStateChangeListener,ServiceDiscoverListener {

    private BluetoothDevice bluetoothDevice;

    public ConnectRequest(BluetoothDevice bluetoothDevice, int retryTimes) {
        super(retryTimes);
        this.bluetoothDevice = bluetoothDevice;
    }

    @Override
    protected long getTimeout() {
        // A missing or negative "connect_timeout" argument falls back to 8000 ms. Zero or any
        // positive value is used as given, so 0 stays 0.
        Long timeout = getArgument().getLong("connect_timeout",-1);
        return timeout >= 0 ? timeout : 8000;
    }

    @Override
    protected void onCreate() {
        BikeTrace.trace("bike_bluetooth_connect_start");
        DidiBleManager.getInstance().getListenerManager().addConnectStateChangeListener(this);
        DidiBleManager.getInstance().getListenerManager().addServiceDiscoverListener(this);
        startTiming();
    }

    @Override
    protected void onRequest() {
        connectDevice();
    }

    @Override
    protected void onDestroy() {
        DidiBleManager.getInstance().getListenerManager().removeConnectStateChangeListener(this);
        DidiBleManager.getInstance().getListenerManager().removeServiceDiscoverListener(this);
    }

    private void connectDevice() {
        DidiBleManager.getInstance().connect(bluetoothDevice);
    }

    @Override
    public void onConnectionStateChange(int status,int newState) {
        if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            // The reconnect runs on the dispatcher's handler. isFinished is checked when it runs,
            // so a request that finished after the disconnect arrived does not connect again.
            requestDispatcher.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (!isFinished()) {
                        connectDevice();
                    }
                }
            });
        }
    }

    @Override
    public void onServicesDiscovered(int status) {
        if (status != BluetoothGatt.GATT_SUCCESS) {
            // A failed discovery reconnects at once on the callback's own thread.
            connectDevice();
        } else {
            // Stops the timer started in onCreate before the success is reported.
            stopTiming();
            //服务已经发现
            DidiBleManager.getInstance().setCharacteristicNotification(NokeLockConfig.bltServerUUID, NokeLockConfig.readDataUUID, NokeLockConfig.CLIENT_CHARACTERISTIC_CONFIG, true);
            response(BleCode.REQUEST_SUCCESS);
            BikeTrace.trace("bike_bluetooth_connect_succeed");
        }
    }

    @Override
    protected int getErrorCode() {
        return BleCode.REQUEST_CONNECT_FAIL;
    }

    @Override
    protected long getDelayTime() {
        Long delayTime = getArgument().getLong("connect_delay",-1);
        // A missing or negative "connect_delay" argument falls back to the base request's delay.
        return delayTime >= 0 ? delayTime : super.getDelayTime();
    }
}
