/*
 * Holds the type string that identifies the nokelock SDK.
 */
package com.didi.ble.constant;

public class BleSDKType {
	public static final String NOKE_LOCK = "nokelock";
}
