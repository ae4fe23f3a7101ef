/*
 * The three toast styles a ToastService caller can choose from.
 */
package com.didi.bike.htw.baseservice.toast;

public enum  ToastType {
    Notice,
    Msg,
    Success
}
