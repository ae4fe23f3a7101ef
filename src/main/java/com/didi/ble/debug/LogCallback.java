package com.didi.ble.debug;

/**
 * Receives every BleLog message once it is registered with setLogCallback.
 */
public interface LogCallback {
	
	
	/**
	 * logCallback
	 * @param type  	log priority (android.util.Log.DEBUG, INFO or ERROR)
	 * @param msg	msg
	 */
	public void onLogReceived(int type, String msg);
}
