/*
 * Maps server orderStatus codes to order states. The cancel code 6 is split by completeType into a
 * plain cancel or a close.
 */
package com.didi.bike.htw.data.order;

import android.support.annotation.NonNull;

enum OrderState {

    None(-1),
    NEW(0),
    BEGIN(4),
    FINISH(5),
    CANCEL(6),
    CLOSE(61),
    ;

    public final int code;

    OrderState(int code) {
        this.code = code;
    }

    /**
     * Scans the values for a matching code. For code 6, CANCELED_DEFAULT,
     * CANCELED_UNLOCKED_TIMEOUT or CANCELED_BY_MIS gives CANCEL, and CANCELED_AFTER_UNLOCKED or
     * CANCELED_AFTER_LOCKED gives CLOSE. Any other completeType falls out of the loop. Code 61
     * returns CLOSE directly.
     */
    @NonNull
    public static OrderState resolve(int orderstatus, int completeType) {
        for (OrderState v : values()) {
            if (v.code == orderstatus) {
                if (orderstatus == CANCEL.code) {
                    if (completeType == CompleteType.CANCELED_DEFAULT.code) {
                        return OrderState.CANCEL;
                    } else if (completeType == CompleteType.CANCELED_UNLOCKED_TIMEOUT.code) {
                        return OrderState.CANCEL;
                    } else if (completeType == CompleteType.CANCELED_BY_MIS.code) {
                        return OrderState.CANCEL;
                    } else if (completeType == CompleteType.CANCELED_AFTER_UNLOCKED.code) {
                        return OrderState.CLOSE;
                    } else if (completeType == CompleteType.CANCELED_AFTER_LOCKED.code) {
                        return OrderState.CLOSE;
                    }
                } else {
                    return v;
                }
            }
        }
        // Unknown codes give None, which Order.getState turns into State.None.
        return None;
    }
}
