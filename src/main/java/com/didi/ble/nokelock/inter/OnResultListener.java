package com.didi.ble.nokelock.inter;

/**
 * <p>
 * 发送命令结果回调
 * 
 */
public interface OnResultListener {
	/**
	 * 设备结果回调
	 */
	void DeviceResult(int checkCode, boolean checkBool, int typeNumber);

	/**
	 * 错误的数据回调
	 */
	void errorResult(int errorData);

	/**
	 * 写入超时回调
	 */
	void onWriteTimeout(int writeData);
}
