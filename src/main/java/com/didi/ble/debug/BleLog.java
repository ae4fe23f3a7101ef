/*
 * Forwards log lines to one optional static LogCallback, passing the android.util.Log priority and
 * the tag and message joined by a newline.
 */
package com.didi.ble.debug;

import android.util.Log;

public class BleLog {

	private static LogCallback logCallback;
	
	
	/**
	 * Replaces any earlier callback; passing null turns every log call into a no-op.
	 */
	public static void setLogCallback(LogCallback logCallback) {
		BleLog.logCallback = logCallback;
	}
	
	public static void log(String tag, String msg){
		if (logCallback != null) {
			logCallback.onLogReceived(Log.DEBUG, tag + "\n" + msg);
		}
	}
	
	
	public static void logi(String tag, String msg){
		if (logCallback != null) {
			logCallback.onLogReceived(Log.INFO, tag + "\n" + msg);
		}
	}
	
	
	public static void loge(String tag, String msg){
		if (logCallback != null) {
			logCallback.onLogReceived(Log.ERROR, tag + "\n" + msg);
		}
	}
}
