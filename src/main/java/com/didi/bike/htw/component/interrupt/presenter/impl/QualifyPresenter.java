/*
 * Presenter for window id 1 that reports a certification-success event as ACTION_PASS to the
 * unlock handler. It subscribes to the event in onAdd and unsubscribes in onRemove. If the host is
 * visible, the pass is sent straight away. Otherwise a flag is set, and onPageResume consumes it
 * to send the pass once.
 */
package com.didi.bike.htw.component.interrupt.presenter.impl;

import android.content.Context;
import android.os.Bundle;

import com.didi.bike.htw.component.interrupt.presenter.AbsInterruptPresenter;
import com.didi.bike.htw.component.interrupt.view.IInterruptView;
import com.didi.onecar.base.EventPublisher;

public class QualifyPresenter extends AbsInterruptPresenter {
    /**
     * True only while a success event is waiting for the page to resume.
     */
    private boolean certSucceeded;
    private EventPublisher.OnEventListener<EventPublisher.Event> certListener = new EventPublisher.OnEventListener<EventPublisher.Event>() {
        @Override
        public void onEvent(String key, EventPublisher.Event event) {
            if (QualifyPresenter.this.getHost().isVisible()) {
                QualifyPresenter.this.getUnlockHandler().onAction(QualifyPresenter.this.getWindowId(), IInterruptView.ACTION_PASS);
            } else {
                QualifyPresenter.this.certSucceeded = true;
            }
        }
    };

    public QualifyPresenter(Context context) {
        super(context);
        setWindowId(1);
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
        if (this.certSucceeded) {
            // Cleared before the call, so a later resume does not send the same pass again.
            this.certSucceeded = false;
            getUnlockHandler().onAction(getWindowId(), IInterruptView.ACTION_PASS);
        }
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        subscribe("bike_event_cert_success", this.certListener);
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unsubscribe("bike_event_cert_success", this.certListener);
    }

    @Override
    public void onAction(int from, int action) {
        // Only the source changes, to this window id; the action passes through as given.
        super.onAction(getWindowId(), action);
    }
}
