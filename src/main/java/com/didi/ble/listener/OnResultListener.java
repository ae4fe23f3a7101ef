/*
 * Generic result callback: onSucceed carries the data, and onFail carries an integer status.
 */
package com.didi.ble.listener;

public interface OnResultListener<T> {

    void onSucceed(T data);


    void onFail(int status);

}
