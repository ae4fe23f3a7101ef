/*
 * Maps payStatus codes -1, 0 and 1 to pay states. fromCode returns NONE for any other code, for
 * example 5, so it never returns null.
 */
package com.didi.bike.htw.data.order;

import android.support.annotation.NonNull;

enum PayState {

    NONE(-1),
    UNPAID(0),
    PAYED(1);

    public final int code;

    PayState(int code) {
        this.code = code;
    }

    @NonNull
    public static PayState fromCode(int code) {
        for (PayState v : values()) {
            if (v.code == code) {
                return v;
            }
        }
        return NONE;
    }
}
