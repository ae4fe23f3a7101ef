/*
 * Lets a test play a Bluetooth peripheral: when the app connects, onNewGattConnection publishes
 * one primary service with the write and notify characteristics, then takes the shadow GATT's
 * callback for itself. The app's writes therefore land in a subclass's onCharacteristicWrite.
 * Connection and discovery events are forwarded to the app's own callback, and notifyApp delivers
 * replies on the notify characteristic.
 */
package com.didi.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: a lock at the other end of Robolectric's Bluetooth radio. It offers one service
 * with a write and a notify characteristic; subclasses answer what the app writes.
 */
public abstract class PlayedLock extends BluetoothGattCallback
        implements ShadowBluetoothDevice.BluetoothGattConnectionInterceptor {
    private final UUID serviceUuid;
    protected final BluetoothGattCharacteristic write;
    protected final BluetoothGattCharacteristic notify;
    /**
     * Set when the app connects; tests poll it to see that a connection was made, hence volatile.
     */
    public volatile BluetoothGatt gatt;
    /**
     * The app's callback, captured when the app connects; the forwards and notifyApp need it, so
     * they only work after onNewGattConnection.
     */
    private BluetoothGattCallback app;

    protected PlayedLock(UUID serviceUuid, UUID writeUuid, UUID notifyUuid) {
        this.serviceUuid = serviceUuid;
        write = new BluetoothGattCharacteristic(writeUuid,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        notify = new BluetoothGattCharacteristic(notifyUuid,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
    }

    @Override
    public void onNewGattConnection(BluetoothGatt g) {
        BluetoothGattService service = new BluetoothGattService(serviceUuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(write);
        service.addCharacteristic(notify);
        ShadowBluetoothGatt radio = shadowOf(g);
        radio.addDiscoverableService(service);
        radio.allowCharacteristicNotification(notify);
        // Read before setGattCallback(this); otherwise app would point back at this object and the
        // forwards would call themselves.
        app = radio.getGattCallback();
        radio.setGattCallback(this);
        // Set before the connection is announced, so replies sent from the callbacks it triggers
        // have a gatt to carry.
        gatt = g;
        radio.notifyConnection(g.getDevice().getAddress());
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
        app.onConnectionStateChange(g, status, newState);
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt g, int status) {
        app.onServicesDiscovered(g, status);
    }

    /** Sends a value to the app on the notify characteristic. */
    protected void notifyApp(byte[] value) {
        notify.setValue(value);
        app.onCharacteristicChanged(gatt, notify);
    }
}
