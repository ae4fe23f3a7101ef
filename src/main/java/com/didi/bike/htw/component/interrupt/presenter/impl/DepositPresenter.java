/*
 * Presenter for window id 2 that turns a deposit-success event into an ACTION_PASS for the unlock
 * handler. It subscribes to the event in onAdd and unsubscribes in onRemove. If the event arrives
 * while the host is hidden, the pass is held in a flag and sent on the next page resume. This way
 * the handler hears it while the page is showing.
 */
package com.didi.bike.htw.component.interrupt.presenter.impl;

import android.content.Context;
import android.os.Bundle;

import com.didi.bike.htw.biz.constant.BikeTrace;
import com.didi.bike.htw.component.interrupt.presenter.AbsInterruptPresenter;
import com.didi.bike.htw.component.interrupt.view.IInterruptView;
import com.didi.onecar.base.EventPublisher;

public class DepositPresenter extends AbsInterruptPresenter {
    /**
     * Set only when the success event arrives while the host is not visible. It is consumed in
     * onPageResume.
     */
    private boolean depositSucceeded;
    private EventPublisher.OnEventListener<EventPublisher.Event> depositListener = new EventPublisher.OnEventListener<EventPublisher.Event>() {
        @Override
        public void onEvent(String key, EventPublisher.Event event) {
            // A visible host gets the pass at once, with this window id as the source.
            if (DepositPresenter.this.getHost().isVisible()) {
                DepositPresenter.this.getUnlockHandler().onAction(DepositPresenter.this.getWindowId(), IInterruptView.ACTION_PASS);
            } else {
                DepositPresenter.this.depositSucceeded = true;
            }
        }
    };

    public DepositPresenter(Context context) {
        super(context);
        setWindowId(2);
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
        // The flag is cleared once the pending ACTION_PASS is sent.
        if (this.depositSucceeded) {
            this.depositSucceeded = false;
            getUnlockHandler().onAction(getWindowId(), IInterruptView.ACTION_PASS);
        }
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        subscribe("bike_event_deposit_success", this.depositListener);
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unsubscribe("bike_event_deposit_success", this.depositListener);
    }

    @Override
    public void onAction(int from, int action) {
        // The incoming source is replaced by this window id before forwarding. The click trace is
        // logged even when no handler is set.
        super.onAction(getWindowId(), action);
        BikeTrace.trace("bike_loading_ofounpaid_ck");
    }
}
