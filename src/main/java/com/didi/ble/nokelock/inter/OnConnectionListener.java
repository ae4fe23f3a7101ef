package com.didi.ble.nokelock.inter;

/**
 * <p>
 * 连接结果回调
 * 
 */
public interface OnConnectionListener {
	/**
	 * 服务发现回调
	 */
	void onServicesDiscovered(String mac, String uuid);

	/**
	 * 断开连接
	 */
	void onDisconnect(int reason);
}
