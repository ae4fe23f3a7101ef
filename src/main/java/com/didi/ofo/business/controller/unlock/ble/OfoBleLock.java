/*
 * Describes one BLE lock by its MAC address and identify code. It supplies the command strings
 * written to the RX characteristic and reads replies that arrive on TX.
 */
package com.didi.ofo.business.controller.unlock.ble;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import com.didi.ofo.business.controller.unlock.IOfoLock;

import java.util.UUID;

public class OfoBleLock implements IOfoLock {

    /**
     * The scanner filters on the service UUID; commands are written to RX and replies are notified
     * on TX.
     */
    public static final UUID SERVICE_UUID = UUID.fromString("89560001-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID RX_CHAR_UUID = UUID.fromString("89560002-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID TX_CHAR_UUID = UUID.fromString("89560003-b5a3-f393-e0a9-e50e24dcca9e");

    private String address;

    private String identifyCode;

    /**
     * Adds colons to a bare 12-character string, inserting from index 10 down to 2 so that no
     * insert shifts a later position: 0123456789AB becomes 01:23:45:67:89:AB. Empty input gives an
     * empty string; any other input is returned as it is.
     */
    public static String toMacAddress(String traceNo) {
        StringBuilder sb = new StringBuilder();
        if (TextUtils.isEmpty(traceNo)) {
            return "";
        } else if (traceNo.length() == 12 && !traceNo.contains(":")) {
            sb.append(traceNo);
            for (int i = 10; i > 0; i -= 2)
                sb.insert(i, ":");
            traceNo = sb.toString();
        }
        return traceNo;
    }

    public OfoBleLock(String address, String identifyCode) {
        this.address = address;
        this.identifyCode = identifyCode;
    }

    @Override
    public boolean matchDevice(BluetoothDevice device) {
        return !TextUtils.isEmpty(device.getAddress()) && TextUtils.equals(address, device.getAddress());
    }

    public String getAddress(){
        return this.address;
    }

    @Override
    public String getIdentifyCommand() {
        return "#" + identifyCode;
    }

    @Override
    public String getOpenLockCommand() {
        return "+J";
    }

    /**
     * The lock is open when bit 5 of the first byte is clear: 0x20 reads as closed, 0x00 as open.
     */
    @Override
    public boolean isLockOpened(byte value) {
        return (value & (1 << 5)) == 0;
    }

    public boolean isIdentified(String valueStr) {
        return TextUtils.equals("ok", valueStr);
    }

    public String getStateDetectionCommand() {
        return "? ";
    }
}
