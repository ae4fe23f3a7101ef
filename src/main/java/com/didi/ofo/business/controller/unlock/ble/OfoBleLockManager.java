/*
 * Runs one GATT session with a single lock. connIfNeeded opens the connection. The callback then
 * discovers services, enables TX notifications and writes the identify command. An "ok" reply
 * makes onDataReceived send the open command, and later replies set lockOpened when the lock
 * reports open. The owner calls checkLockOpen repeatedly: each call retries whichever step is
 * missing, and it returns true once lockOpened is set. GATT callbacks arrive off the UI thread, so
 * they set flags and post the real work to the UI thread, where the same flags are read.
 */
package com.didi.ofo.business.controller.unlock.ble;

import android.annotation.TargetApi;
import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Build;

import com.didi.onecar.c.ab;
import com.didi.onecar.c.o;
import com.didi.sdk.util.SystemUtil;
import com.didi.sdk.util.UiThreadHandler;
import com.didi.sdk.util.collection.CollectionUtil;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.UUID;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class OfoBleLockManager {
    private static final String TAG = "OfoBleLockManager";

    private OfoBleLock lock;
    private BluetoothDevice device;
    private BluetoothGatt gatt;

    /**
     * Services cached from the last successful discovery; findCharacteristic searches them before
     * asking gatt.
     */
    private List<BluetoothGattService> services;

    /**
     * Progress flags set by the GATT callbacks and onDataReceived and read by checkLockOpen.
     * release clears all of them except serviceDiscovered.
     */
    private boolean connected;
    private boolean serviceDiscovered;
    private boolean identified;
    private boolean lockOpened;

    public OfoBleLockManager(BluetoothDevice device, OfoBleLock lock) {
        this.lock = lock;
        this.device = device;
    }

    /**
     * A single write with no resend, used for the open and state-query commands.
     */
    private void sendCommand(String command) {

        writeCommand(gatt, command, false, 0);

    }

    /**
     * Writes the command to the RX characteristic and, when retry is set, schedules a resend 300
     * ms later. Starting from 0, the check 0+1<3 passes and a resend runs with 2; there 2+1<3
     * fails, so the command is written twice in all. A command rejected by the first check returns
     * at once with no resend.
     */
    private void writeCommand(final BluetoothGatt gatt, final String command, final boolean retry, final int retryNum) {
        if (ab.a(command))
            return;
        boolean isSuccess = false;
        BluetoothGattCharacteristic character = findCharacteristic(OfoBleLock.SERVICE_UUID, OfoBleLock.RX_CHAR_UUID);
        if (null != character) {
            character.setValue(command);
            isSuccess = gatt.writeCharacteristic(character);
        } else {
            o.b(TAG, "sendCommand character is null!");
        }
        o.b(TAG, "sendCommand " + command + isSuccess);

        if (retry && retryNum + 1 < 3) {
            // the retry counter advances by two per resend
            final int finalRetryNum = retryNum + 2;
            UiThreadHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    writeCommand(gatt, command, true, finalRetryNum);
                }

            }, 300);
        }
    }

    /**
     * Enables notification for TX locally, then writes ENABLE_NOTIFICATION_VALUE to each TX
     * descriptor so the lock starts pushing replies. The descriptors are copied into a new list
     * before the loop.
     */
    private void enableTxNotification() {
        if (null == gatt)
            return;
        BluetoothGattCharacteristic TxChar = findCharacteristic(OfoBleLock.SERVICE_UUID, OfoBleLock.TX_CHAR_UUID);
        if (null == TxChar) {
            o.b(TAG, "setTXNotifity character is null!");
            return;
        }
        boolean isEnableNotifity = gatt.setCharacteristicNotification(TxChar, true);
        o.b(TAG, "setTXNotifity " + isEnableNotifity);
        if (isEnableNotifity) {
            List<BluetoothGattDescriptor> list = new ArrayList<>();
            list.addAll(TxChar.getDescriptors());
            if (CollectionUtil.isEmpty(list))
                return;
            for (BluetoothGattDescriptor descriptor : list) {
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                gatt.writeDescriptor(descriptor);
            }
        }
    }

    /**
     * Uses the cached services first, keeping the last one whose UUID matches. If none matches, it
     * asks gatt.getService; a ConcurrentModificationException there leaves the result null.
     */
    private BluetoothGattCharacteristic findCharacteristic(UUID serviceUUID, UUID characteristicUUID) {
        BluetoothGattCharacteristic result = null;
        if (null == gatt)
            return null;
        BluetoothGattService service = null;
        if (!CollectionUtil.isEmpty(services)) {
            for (BluetoothGattService ser : services) {
                if (ser.getUuid().equals(serviceUUID)) {
                    service = ser;
                }
            }
        }
        if (service == null) {
            try {
                service = gatt.getService(serviceUUID);
            } catch (ConcurrentModificationException e) {
                e.printStackTrace();
            }
        }
        if (null != service) {
            result = service.getCharacteristic(characteristicUUID);
        }
        return result;
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {

        @SuppressWarnings("deprecation")
        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, final int status, final int newState) {
            // Service discovery is posted to the UI thread instead of being started inside the
            // binder callback.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                o.b(TAG, "onConnectionStateChange STATE_CONNECTED");
                connected = true;
                UiThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        gatt.discoverServices();
                    }

                });
            }
            if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                o.b(TAG, "onConnectionStateChange STATE_DISCONNECTED");
                connected = false;
            }
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt gatt, final int status) {
            // On success the services are cached, then notification setup and the identify
            // command, sent with retry, run on the UI thread.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                o.b(TAG, "onServicesDiscovered GATT_SUCCESS");

                serviceDiscovered = true;
                services = gatt.getServices();
                UiThreadHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        enableTxNotification();
                        writeCommand(gatt, lock.getIdentifyCommand(), true, 0);
                    }

                });
            } else {
                o.b(TAG, "onServicesDiscovered received: " + status);
                serviceDiscovered = false;
            }
        }

        @Override
        public void onCharacteristicChanged(final BluetoothGatt gatt,
                                            final BluetoothGattCharacteristic characteristic) {
            o.b(TAG, "onCharacteristicChanged received: " + characteristic);

            // Replies notified on TX arrive here and are handled on the UI thread.
            UiThreadHandler.post(new Runnable() {
                public void run() {
                    onDataReceived(gatt.getDevice(), characteristic);
                }
            });
        }

        @Override
        public void onCharacteristicRead(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, final int status) {
            o.b(TAG, "onCharacteristicRead received: " + status);

            if (status == BluetoothGatt.GATT_SUCCESS) {
                UiThreadHandler.post(new Runnable() {
                    public void run() {
                        onDataReceived(gatt.getDevice(), characteristic);
                    }
                });
            }
        }
    };

    /**
     * Opens a GATT connection only while not connected. autoConnect is false, so a direct
     * connection is tried. A null return leaves gatt null, and later steps skip it.
     */
    public void connIfNeeded(Activity activity) {
        if (!connected) {
            gatt = device.connectGatt(activity, false, gattCallback);
            if (gatt == null) {
                o.b(TAG, "mBluetoothGatt == null");
            }
        }
    }

    /**
     * One polling step that returns true only after an open reply has been seen. Otherwise it
     * moves on whichever stage is behind: it reconnects the existing gatt when disconnected (not
     * on the two models isModelSupported rejects), runs discovery again when connected but not
     * discovered, or, once both are done, sends the state query whose reply goes to
     * onDataReceived. All these paths return false, so the result shows up on a later call.
     */
    public boolean checkLockOpen(Activity activity) {
        if (lockOpened) {
            return true;
        } else {
            if (!connected) {
                if (gatt != null && isModelSupported()) {
                    gatt.connect();
                }
            }
            if (connected) {
                if (!serviceDiscovered) {
                    if (gatt != null) {
                        gatt.discoverServices();
                    }
                }
            }
            if (connected && serviceDiscovered) {
                if (lock != null) {
                    sendCommand(lock.getStateDetectionCommand());
                }
            }
            return false;
        }
    }

    /**
     * False for the two phone models listed below, compared ignoring case; on those, checkLockOpen
     * never calls gatt.connect.
     */
    private boolean isModelSupported() {
        String model = SystemUtil.getModel();
        return !"MI 4W".equalsIgnoreCase(model) && !"MI 4LTE".equalsIgnoreCase(model);
    }

    /**
     * Ignores other devices, other characteristics and empty values. The first "ok" marks the lock
     * identified and sends the open command. Every other reply is judged by its first byte, and
     * once lockOpened is true it stays true until release.
     */
    private void onDataReceived(BluetoothDevice device, BluetoothGattCharacteristic characteristic) {
        if (lock == null || this.device == null || device == null || !device.equals(this.device))
            return;
        if (!OfoBleLock.TX_CHAR_UUID.equals(characteristic.getUuid()))
            return;
        byte[] data = characteristic.getValue();
        if (data == null || data.length == 0)
            return;
        String valueStr = new String(data);
        o.b(TAG, "onLEDataReveived valueStr: " + valueStr);
        if (!identified && lock.isIdentified(valueStr)) {
            identified = true;
            sendCommand(lock.getOpenLockCommand());
        } else {
            if (lock.isLockOpened(data[0])) {
                lockOpened = true;
            }
        }
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isServiceDiscovered() {
        return serviceDiscovered;
    }

    /**
     * Disconnects and closes gatt and clears the flags; gatt itself and serviceDiscovered keep
     * their values.
     */
    public void release() {
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
        }
        connected = false;
        identified = false;
        lockOpened = false;
    }
}
