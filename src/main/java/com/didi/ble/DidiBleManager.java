/*
 * Keeps a single BLE GATT connection for the whole process and gives callers the scan, connect,
 * write, notify and RSSI operations that use it. Scanned or addressed devices are passed to the
 * IDeviceReceiver stored under "nokelock", which builds the IBleDevice that the caller receives.
 * Every operation uses the shared gatt field. Writes and notification setup only find their
 * services after discovery has reached STATE_SERVICES_DISCOVERED. Each GATT callback forwards to
 * its listener list in a ListenerManager, and the connection and discovery callbacks also update
 * the state field. Scan results reach the OnResultListener that startScan stored in
 * resultListener.
 */
package com.didi.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.didi.ble.constant.BleCode;
import com.didi.ble.debug.BleLog;
import com.didi.ble.listener.ChangeCharacterListener;
import com.didi.ble.listener.ConnectStateChangeListener;
import com.didi.ble.listener.ListenerManager;
import com.didi.ble.listener.OnResultListener;
import com.didi.ble.listener.ReadCharacterListener;
import com.didi.ble.listener.ReadDescriptorListener;
import com.didi.ble.listener.ReadRssiListener;
import com.didi.ble.listener.ServiceDiscoverListener;
import com.didi.ble.listener.WriteCharacterListener;
import com.didi.ble.listener.WriteDescriptorListener;
import com.didi.ble.nokelock.NokeLockReciver;
import com.didi.ble.scanner.ScanHelper;
import com.didi.ble.scanner.ScannerCallback;
import com.didi.ble.util.ByteUtil;
import com.didi.onecar.base.ContextHolder;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class DidiBleManager {

    private final static String TAG = "BluetoothIO";


    //连接状态：未连接
    public static final int STATE_DISCONNECTED = 0;

    //连接状态：正在扫描
    public static final int STATE_SCANNING = 1;

    //连接状态：正在连接
    public static final int STATE_CONNECTING = 2;

    //连接状态：已连接
    public static final int STATE_CONNECTED = 3;

    //连接状态：已发现蓝牙service
    public static final int STATE_SERVICES_DISCOVERED = 4;

    /**
     * Declared volatile so the double-checked locking in getInstance never lets a thread see a
     * half-built instance.
     */
    private static volatile DidiBleManager instance;
    /**
     * Set by startScan and cleared by disconnectInternal. It gets onSucceed when a scanned device
     * is matched, and onFail on a timeout or on a cancel with a positive code.
     */
    private OnResultListener<IBleDevice> resultListener;
    /**
     * Passed unchanged to the receiver for every scanned device, so each scan result is read
     * against the arguments of the latest startScan that got past its checks.
     */
    private Bundle scanArgument;

    /**
     * The constructor fills this with the "nokelock" entry. onDeviceFounded and directlyConnect
     * only look up that key, so receivers stored under other keys are kept but never consulted
     * here.
     */
    private HashMap<String, IDeviceReceiver> receivers = new HashMap<>();

    private BluetoothAdapter bluetoothAdapter;

    /**
     * Replaced by connect, set to null by disconnectInternal, and reassigned from the callback
     * when discovery succeeds. Every public operation checks it for null and returns false or does
     * nothing when it is null.
     */
    private BluetoothGatt gatt;
    /**
     * Held weakly so the singleton does not keep the context alive. isSupportBluetooth,
     * enableBluetooth, disableBluetooth and connect call get() without checking for null.
     */
    private WeakReference<Context> contextRef;

    private DidiBleManager(){
        addControllers("nokelock", new NokeLockReciver());
        contextRef = new WeakReference<>(ContextHolder.getAppContext());
    }

    /**
     * HashMap.put replaces any receiver already stored under the same key, including the default
     * "nokelock" one.
     */
    public void addControllers(String controllerArgument, IDeviceReceiver receiver) {
        receivers.put(controllerArgument, receiver);
    }

    /**
     * The unsynchronized first check skips the lock once the instance exists. The second check,
     * inside the lock, stops two threads that both saw null from creating two instances.
     */
    public static DidiBleManager getInstance() {
        if (instance == null) {
            synchronized (DidiBleManager.class) {
                if (instance == null) {
                    instance = new DidiBleManager();
                }
            }
        }
        return instance;
    }

    /**
     * 判断是否支持蓝牙功能
     *
     * @return true表示支持蓝牙功能，false表示不支持蓝牙功能
     */
    public boolean isSupportBluetooth() {

        // BLE APIs start at API 18, so older systems log the message and report no support.
        if (Build.VERSION.SDK_INT >= 18) {
            return contextRef.get().getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
        } else {
            BleLog.loge("system", "has not  bluetoothSystemFeature");
        }
        return false;
    }

    /**
     * 请求打开蓝牙
     *
     * @return true表示请求成功，false表示请求失败
     */
    public boolean enableBluetooth() {
        BluetoothManager bluetoothManager = (BluetoothManager) contextRef.get().getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager == null) {
            return false;
        }
        BluetoothAdapter adapter = bluetoothManager.getAdapter();
        if (adapter == null) {
            return false;
        }
        // The adapter only starts turning on here. True means the request was accepted, not that
        // Bluetooth is already on.
        return adapter.enable();
    }


    /**
     * 关闭蓝牙
     *
     * @return true表示请求成功，false表示请求失败
     */
    public boolean disableBluetooth() {
        BluetoothManager bluetoothManager = (BluetoothManager) contextRef.get().getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager == null) {
            return false;
        }
        BluetoothAdapter adapter = bluetoothManager.getAdapter();
        if (adapter == null) {
            return false;
        }
        return adapter.disable();
    }

    /**
     * 描述：获取当前连接状态
     */
    public int getConnectionState() {
        // Returns the last value set by a GATT callback or by disconnectInternal.
        return state;
    }

    private int state = STATE_DISCONNECTED;

    /**
     * 描述：根据蓝牙设备（bluetoothDevice），连接该设备建立gatt
     */
    public void connect(final BluetoothDevice bluetoothDevice) {
        // Closes any previous connection first so only one gatt exists. This also clears
        // resultListener, so a scan still running loses its listener.
        disconnectInternal();
        Log.i("connect", "connect name：" + bluetoothDevice.getName() + " mac:" + bluetoothDevice.getAddress());
        // From API 23 the LE transport is requested explicitly. autoConnect false makes a direct,
        // one-off connection attempt.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            gatt = bluetoothDevice.connectGatt(contextRef.get(), false, gattCallback, BluetoothDevice.TRANSPORT_LE);
        } else {
            gatt = bluetoothDevice.connectGatt(contextRef.get(), false, gattCallback);
        }
    }


    /**
     * 描述：断开gatt蓝牙服务
     */
    public void disconnect() {
        Log.i("BleClient", "disconnect called");
        // Unlike the internal teardown that connect uses, this also stops any running scan.
        disconnectInternal();
        stopScan();
    }

    private void disconnectInternal() {
        Log.i("BleClient", "disconnectInternal called");
        // With no connection open, only the state is reset.
        if (gatt == null) {
            state = DidiBleManager.STATE_DISCONNECTED;
            Log.w(TAG, "--" + "BluetoothAdapter not initialized");
            return;
        }
        try {
            resultListener = null;
            state = STATE_DISCONNECTED;
            // The connection is disconnected, then closed, and the field is set to null so later
            // calls see no connection instead of a closed client.
            gatt.disconnect();
            gatt.close();
            gatt = null;
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public void close(){
        // Unlike disconnect, this also drops every registered listener, so later GATT callbacks
        // reach no one.
        listenerManager.removeAll();
        disconnectInternal();
    }

    public ListenerManager getListenerManager() {
        return listenerManager;
    }

    // 通过反射调用隐藏的 BluetoothGatt.refresh() 清除服务缓存
    private boolean refreshDevice(BluetoothGatt gatt) {
        try {
            // getMethod throws when the method is absent, so every reflection failure ends in the
            // catch and the method returns false.
            Method refreshMethod = gatt.getClass().getMethod("refresh");
            if (refreshMethod != null) {
                return ((Boolean) refreshMethod.invoke(gatt)).booleanValue();
            }
        } catch (Exception e) {
            Log.e(TAG, "An exception occured while refreshing device");
        }
        return false;
    }

    /**
     * 描述：打开characteristic通知功能
     *
     * @param serviceUUID        serviceUUID
     * @param characterUUID      characterUUID
     * @param descriptorUUID     descriptorUUID
     * @param notification       是否打开通知
     * @return 是否成功
     */
    public boolean setCharacteristicNotification(UUID serviceUUID, UUID characterUUID, UUID descriptorUUID,boolean notification) {
        // Returns null until services have been discovered on the current gatt, which makes this
        // fail before STATE_SERVICES_DISCOVERED.
        BluetoothGattCharacteristic characteristic = findCharacteristic(serviceUUID, characterUUID);
        if (characteristic == null) {
            BleLog.loge("setCharacteristicNotification", "characteristic not exist!"+characterUUID.toString());
            return false;
        }

        // Only PROPERTY_NOTIFY is checked, so a characteristic that supports indications alone is
        // rejected.
        if (!isNotifiable(characteristic)) {
            BleLog.loge("setCharacteristicNotification", "characteristic not notifyable!");
            return false;
        }

        if (gatt == null) {
            BleLog.loge("setCharacteristicNotification", "ble gatt null");
            return false;
        }

        // This only routes incoming notifications locally to onCharacteristicChanged. The peer
        // starts or stops sending only after the descriptor write below.
        if (!gatt.setCharacteristicNotification(characteristic, notification)) {
            BleLog.loge("setCharacteristicNotification", "setCharacteristicNotification failed");
            return false;
        }

        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(descriptorUUID);
        if (descriptor != null) {
            if (!descriptor.setValue(notification?BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE:BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE)) {
                BleLog.loge("setCharacteristicNotification", "setValue for notify descriptor failed!");
                return false;
            }

            // The write is queued asynchronously. True means it was queued, and the outcome
            // arrives through onDescriptorWrite to writeDescriptorListeners.
            if (!gatt.writeDescriptor(descriptor)) {
                BleLog.loge("setCharacteristicNotification", "writeDescriptor for notify failed");
                return false;
            }
        } else {
            BleLog.logi("setCharacteristicNotification", "setValue for notify descriptor null!");
        }
        return true;
    }

    /**
     * Returns null if any of gatt, the service or the characteristic is absent.
     */
    private BluetoothGattCharacteristic findCharacteristic(UUID serviceUUID, UUID characteristicUUID) {
        if (gatt != null) {
            BluetoothGattService bluetoothGattService = gatt.getService(serviceUUID);
            if (bluetoothGattService != null) {
                return bluetoothGattService.getCharacteristic(characteristicUUID);
            }
        }
        return null;
    }


    private boolean isNotifiable(BluetoothGattCharacteristic characteristic) {
        return characteristic != null && ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0);
    }


    /**
     * 描述：调整BLE连接的通信参数大小
     *
     * @param connectionPriority priority
     * @return 是否成功
     */
    public boolean requestConnectionPriority(int connectionPriority) {
        if (gatt == null) {
            BleLog.loge("requestConnectionPriority", "gatt is null");
            return false;
        }

        // Because API levels below 23 are rejected here, the API 21 branch below is only reached
        // on API 23 and above.
        if (Build.VERSION.SDK_INT < 23) {
            BleLog.loge("requestConnectionPriority", "requestConnectionPriority need above android M");
            return false;
        }

        if (Build.VERSION.SDK_INT >= 21) {
            // connectionPriority is one of the BluetoothGatt.CONNECTION_PRIORITY_* values.
            return gatt.requestConnectionPriority(connectionPriority);
        }
        return false;
    }


    /**
     * 描述： 蓝牙写入特征值或者指令
     *
     * @param UUIDService        serviceUUID
     * @param UUIDCharacteristic characteristicUUID
     * @param content            写入的字节数组
     * @param needResponse       是否需要回应
     * @return 是否写入成功
     */
    public boolean write(UUID UUIDService, UUID UUIDCharacteristic, byte[] content, boolean needResponse) {
        if (gatt == null) {
            BleLog.loge("write", "writeRXCharacteristic: bluetoothGatt == null");
            return false;
        }
        BluetoothGattService gattService = gatt.getService(UUIDService);
        if (gattService == null) {
            return false;
        }
        BluetoothGattCharacteristic characteristic = gattService.getCharacteristic(UUIDCharacteristic);
        if (characteristic == null) {
            return false;
        }
        // The value is set on the characteristic object held by gatt, and writeCharacteristic then
        // sends that stored value.
        characteristic.setValue(content);
        // With needResponse true the peer acknowledges the write (WRITE_TYPE_DEFAULT). With false
        // the packet is sent without an acknowledgement.
        characteristic.setWriteType(needResponse?BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT: BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        BleLog.log(TAG, "writeRXCharacteristic: " + characteristic.getUuid() + "data " + ByteUtil.bytesToHexString(content));
        // True only means the write was queued. Completion comes through onCharacteristicWrite.
        boolean ret = gatt.writeCharacteristic(characteristic);
        if (ret) {
            BleLog.log("write", "--" + "写入成功！");
        } else {
            BleLog.loge("write", "--" + "写入失败！");
        }
        return ret;
    }


    /**
     * 描述：读取ble rssi
     */
    public boolean readRssi() {
        if (gatt == null) {
            Log.d(TAG, "writeRXCharacteristic: bluetoothGatt == null");
            return false;
        }
        // The RSSI value arrives later through onReadRemoteRssi to readRssiListeners.
        return gatt.readRemoteRssi();
    }

    /**
     * Android runs these callbacks on a background Bluetooth thread, so the listeners are called
     * off the main thread.
     */
    private BluetoothGattCallback gattCallback = new BluetoothGattCallback() {

        //当连接状态发生变化时回调
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            super.onConnectionStateChange(gatt, status, newState);
            Log.i("onConnectionStateChange", "status: " + status + " newState: " + newState);
            // Listeners run before state is updated, so getConnectionState called from a listener
            // still returns the previous state.
            for (ConnectStateChangeListener listener : listenerManager.connectStateChangeListeners) {
                listener.onConnectionStateChange(status, newState);
            }

            if (newState == BluetoothProfile.STATE_CONNECTED) {
                state = STATE_CONNECTED;
                // Service discovery starts on every connect, and its result arrives in
                // onServicesDiscovered.
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                state = STATE_DISCONNECTED;
                try {
                    // Only the callback's own gatt object is closed here; the manager's gatt field
                    // is not changed.
                    gatt.close();
                } catch (Exception e) {

                }
            } else if (newState == BluetoothProfile.STATE_CONNECTING) {
                state = STATE_CONNECTING;
            }
        }

        //当远程rssi被读取时回调
        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            super.onReadRemoteRssi(gatt, rssi, status);
            BleLog.logi("onReadRemoteRssi", "rssi: " + rssi + "\n status: " + status);
            for (ReadRssiListener listener : listenerManager.readRssiListeners) {
                listener.onReadRemoteRssi(rssi, status);
            }
        }


        //发现新服务端的services
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);
            // On failure the state does not stay at this value, because disconnectInternal in the
            // failure branch sets it back to STATE_DISCONNECTED.
            state = STATE_SERVICES_DISCOVERED;
            Log.i("onServicesDiscovered", "status: " + status);
            if (status == BluetoothGatt.GATT_SUCCESS) {//服务发现成功
                DidiBleManager.this.gatt = gatt;

            } else { //服务发现失败
                // Clearing the cached service table makes the next connection rediscover services
                // instead of reusing a bad cache.
                refreshDevice(gatt);
                disconnectInternal();
            }
            // Listeners run after the branch above, so after a failed discovery they already see a
            // disconnected manager with resultListener cleared.
            for (ServiceDiscoverListener listener : listenerManager.serviceDiscoverListeners) {
                listener.onServicesDiscovered(status);
            }
        }

        //写数据返回

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            BleLog.logi("onCharacteristicWrite", ByteUtil.bytesToHexString(characteristic.getValue()) + "\nstatus: " + status);
            for (WriteCharacterListener characterListener : listenerManager.writeCharacterListeners) {
                // The value is read from the characteristic when the callback runs and passed with
                // the status.
                characterListener.onCharacteristicWrite(characteristic, status, characteristic.getValue());
            }
        }

        //回调远端主动发来的数据

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt,
                                            BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            BleLog.logi("onCharacteristicChanged", ByteUtil.bytesToHexString(characteristic.getValue()));
            for (ChangeCharacterListener characterListener : listenerManager.changeCharacterListeners) {
                // This carries data the peer pushed after notifications were enabled with
                // setCharacteristicNotification.
                characterListener.onCharacterChange(characteristic, characteristic.getValue());
            }
        }

        //读取服务端指定的characteristic

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic
                characteristic, int status) {
            super.onCharacteristicRead(gatt, characteristic, status);
            BleLog.logi("onCharacteristicRead", ByteUtil.bytesToHexString(characteristic.getValue()) + "\nstatus: " + status);
            for (ReadCharacterListener characterListener : listenerManager.readCharacterListeners) {
                characterListener.onCharacteristicRead(characteristic, status, characteristic.getValue());
            }

        }

        //回调DescriptorWrite
        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);
            BleLog.logi("onDescriptorWrite", descriptor.getCharacteristic().getUuid() + "\nstatus: " + status);
            for (WriteDescriptorListener descriptorListener : listenerManager.writeDescriptorListeners) {
                descriptorListener.onDescriptorWrite(descriptor, status);
            }
        }

        //读DescriptorRead
        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorRead(gatt, descriptor, status);
            BleLog.logi("onDescriptorRead", descriptor.getCharacteristic().getUuid() + "\nstatus: " + status);
            for (ReadDescriptorListener descriptorListener : listenerManager.readDescriptorListeners) {
                descriptorListener.onDescriptorWrite(descriptor, status);
            }
        }
    };

    private ScannerCallback scannerCallback = new ScannerCallback() {
        @Override
        public void onScanStart() {

        }

        @Override
        public void onScanTimeout() {
            // A timeout is reported as BleCode.REQUEST_SCAN_FAIL.
            if (resultListener != null) {
                resultListener.onFail(BleCode.REQUEST_SCAN_FAIL);
            }
        }

        @Override
        public void onScanCanceled(int errorCode) {
            // Codes of zero or below end the scan without notifying the listener.
            if (errorCode > 0) {
                if (resultListener != null) {
                    resultListener.onFail(errorCode);
                }
            }
        }


        @Override
        public void onDeviceFounded(BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord) {

            // Every scan hit goes to the "nokelock" receiver with the stored scanArgument. A null
            // result means no match, and scanning continues.
            IDeviceReceiver receiver = receivers.get("nokelock");
            IBleDevice bleDevice = receiver.onRecieveBleBroadcast(scanArgument, bluetoothDevice, rssi, scanRecord);
            if (bleDevice != null) {
                if (resultListener != null) {
                    resultListener.onSucceed(bleDevice);
                }
                // The first match stops the scanner, so at most one onSucceed follows each start
                // that stops here.
                ScanHelper.getScanner().stop();
            }
            //log
            if (bluetoothDevice != null && bluetoothDevice.getName() != null) {
                BleLog.log("scan", bluetoothDevice.getName() + "  " + bluetoothDevice.getAddress());
            }
        }
    };

    /**
     * gattCallback reads this field only when a callback fires, and by then all field initializers
     * have run.
     */
    private ListenerManager listenerManager = new ListenerManager();

    /**
     * 打印所有services / characteristics / ...
     */
    public void printServices(BluetoothGatt gatt) {

        if (gatt == null) {
            return;
        }

        // The list is empty before discovery, so nothing is logged.
        List<BluetoothGattService> services = gatt.getServices();
        for (BluetoothGattService service : services) {
            Log.i(TAG, "service: " + service.getUuid());
            List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();
            for (BluetoothGattCharacteristic characteristic : characteristics) {
                Log.d(TAG, "    characteristic: " + characteristic.getUuid() + "   ------  value: " + Arrays.toString(characteristic.getValue()) + "   ------  properties: " + characteristic.getProperties());
                List<BluetoothGattDescriptor> descriptors = characteristic.getDescriptors();
                for (BluetoothGattDescriptor descriptor : descriptors) {
                    Log.v(TAG, "    descriptor: " + descriptor.getUuid() + "   ------  value: " + Arrays.toString(descriptor.getValue()));
                }
            }
        }
    }

    /**
     * 描述：蓝牙是否已打开
     *
     * @return true-是，false否
     */
    public boolean isBluetoothEnabled() {
        // The second call returns the adapter cached by the first.
        return getBluetoothAdapter() != null && getBluetoothAdapter().isEnabled();
    }

    /**
     * 描述：获取本地适配器
     */
    public BluetoothAdapter getBluetoothAdapter() {
        if (bluetoothAdapter == null) {
            // getDefaultAdapter returns null on hardware without Bluetooth, so this is retried on
            // every call until it succeeds.
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        if (bluetoothAdapter == null) {
            BleLog.loge("system", "getBluetoothAdapter fail");
        }
        return bluetoothAdapter;
    }

    /**
     * 直接连接
     */
    public void directlyConnect(Bundle mostArgument, String address, OnResultListener<IBleDevice> listener) {
        if (!isSupportBluetooth()) {
            if (listener != null) {
                listener.onFail(BleCode.BLE_NOT_SUPPORTED);
            }
            return;
        }

        // A missing adapter is reported with BleCode.BLE_BLE_DISABEL.
        if (getBluetoothAdapter() == null) {
            if (listener != null) {
                listener.onFail(BleCode.BLE_BLE_DISABEL);
            }
        } else {
            // getRemoteDevice throws IllegalArgumentException for an invalid MAC address, and that
            // exception reaches the caller.
            BluetoothDevice device = getBluetoothAdapter().getRemoteDevice(address);
            if (device != null) {
                IDeviceReceiver receiver = receivers.get("nokelock");
                // No connection is opened here; the receiver only builds the IBleDevice, and
                // onSucceed gets whatever it returns, including null.
                IBleDevice bleDevice = receiver.onDirectlyConnect(
                        mostArgument,
                        device
                );
                if (listener != null) {
                    listener.onSucceed(bleDevice);
                }
            }
        }

    }

    /**
     * 扫描设备
     *
     * @param timeout      用户自定义的扫描超时
     */
    public void startScan(Bundle mostArgument, UUID[] serviceUuids, OnResultListener<IBleDevice> listener, long timeout) {
        if (!isSupportBluetooth()) {
            if (listener != null) {
                listener.onFail(BleCode.BLE_NOT_SUPPORTED);
            }
            return;
        }

        if (getBluetoothAdapter() == null) {
            if (listener != null) {
                listener.onFail(BleCode.BLE_BLE_DISABEL);
            }
            return;
        } else {
            // These are stored before the scan starts, so a scanner that fails at once reports to
            // this listener. Early failures leave the previous values in place.
            this.scanArgument = mostArgument;
            this.resultListener = listener;
            // The service UUID filter is set on the scanner before it starts, so it applies to
            // this scan.
            ScanHelper.getScanner().setUUIDFilter(serviceUuids);
            // The scan runs asynchronously. Results, timeout and cancel all come back through
            // scannerCallback.
            ScanHelper.getScanner().start(scannerCallback, timeout);
            BleLog.logi("scan", "启动蓝牙搜索");
        }
    }

    /**
     * 停止扫描
     */
    public void stopScan() {
        if (ScanHelper.getScanner() != null) {
            ScanHelper.getScanner().stop();
        }
    }
}
