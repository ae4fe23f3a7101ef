/*
 * Inserting or moving a constant shifts the ordinals the before-Pay check relies on, so new
 * non-payment states belong above Pay.
 */
package com.didi.bike.htw.data.order;

/**
 * Order state as the pages see it (Order.getState). The declaration order matters:
 * BikeOnServicePresenter keeps polling while a state comes before Pay, so the payment states
 * Pay, Paid and PayClose come last, with Pay first of them.
 */
public enum State {
    None,
    Unlocking,
    Riding,
    Timeout,
    Pay,
    Paid,
    PayClose
}
