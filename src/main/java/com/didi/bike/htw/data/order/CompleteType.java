/*
 * Package-private code table: each constant keeps its server integer in code, and declaration
 * order follows the codes 0 to 4.
 */
package com.didi.bike.htw.data.order;

/**
 * Server completeType codes of a cancelled order (orderStatus 6). OrderState.resolve reads the
 * first three as a cancel and the last two as a close. An order without completeType reads 0,
 * the default cancel.
 */
enum CompleteType {

    CANCELED_DEFAULT(0),
    CANCELED_UNLOCKED_TIMEOUT(1),
    CANCELED_BY_MIS(2),
    CANCELED_AFTER_UNLOCKED(3),
    CANCELED_AFTER_LOCKED(4),
    ;

    public final int code;

    CompleteType(int code) {
        this.code = code;
    }
}
