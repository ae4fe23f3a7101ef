/*
 * Lock device built by an IDeviceReceiver. init binds it to a BluetoothDevice and an argument
 * Bundle, and connect, auth, openLock and closeLock report through OnResultListener.
 */
package com.didi.ble;

import android.bluetooth.BluetoothDevice;
import android.os.Bundle;

import com.didi.ble.listener.OnResultListener;

public interface IBleDevice {


    /**
     * 连接设备
     * @param listener
     */
    void connect(OnResultListener listener);


    /**
     * 断开连接
     */
    void disconnect();


    /**
     * 钥匙认证
     * @param listener OnResultListener
     * @return boolean
     */
     boolean auth(OnResultListener listener);


    /**
     * 获取锁的info
     */
    <T> T getDeviceInfo(Class<T> t);
    /**
     * 描述：请求打开锁
     */
    boolean openLock(OnResultListener resultListener);

    /**
     * 描述：请求关闭锁
     */
    boolean closeLock(OnResultListener resultListener);


    void stopRead();

    /**
     * The args and device given here are what getArgument and getDevice return.
     */
    void init(Bundle args, BluetoothDevice device);

    boolean getConnectStatus();

    Bundle getArgument();

    BluetoothDevice getDevice();
}
