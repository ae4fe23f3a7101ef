/*
 * Interrupt screens that UnlockRedirectFragment can show, each mapped there to its own view and
 * presenter.
 */
package com.didi.bike.htw.component.interrupt;

public enum InterruptViewType {
    COMMON_ERROR,
    QUALIFY,
    BIKE_BROKEN,
    BLUETOOTH,
    UNFINISH_ORDER,
    DEPOSIT
}
