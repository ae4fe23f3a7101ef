package com.didi.ble.nokelock.config;

import java.util.UUID;

/**
 * GATT identifiers of the noke lock and the fallbacks used when an order carries no key or
 * password (the real ones come with the order as "encrypt_key" and "open_pwd").
 */
public class NokeLockConfig {

    /**
     * The lock's service; scans filter on it.
     */
    public static UUID bltServerUUID = UUID.fromString("0000fee7-0000-1000-8000-00805f9b34fb");

    /**
     * Replies arrive as notifications on this characteristic.
     */
    public static UUID readDataUUID = UUID.fromString("000036f6-0000-1000-8000-00805f9b34fb");

    /**
     * Commands are written to this characteristic.
     */
    public static UUID writeDataUUID = UUID.fromString("000036f5-0000-1000-8000-00805f9b34fb");

    /**
     * Bluetooth's standard Client Characteristic Configuration descriptor.
     */
    public static UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Fallback 6-byte open password ("000000").
     */
    public static byte[] password = {0x30, 0x30, 0x30, 0x30, 0x30, 0x30};

    /**
     * Fallback 16-byte AES key. The lock vendor's factory key is not in this tree; set it here
     * for locks whose orders carry no key.
     */
    public static byte[] DEFAULT_MTX_KEY = new byte[16];
}
