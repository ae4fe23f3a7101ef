/*
 * Handler that holds its target only through a weak reference. Any message dispatched after the
 * target has been collected is dropped, so queued messages do not keep the target alive.
 */
package com.didi.bike.htw.baseservice.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class SafeHandler<T> extends Handler {

    /**T 泛型为弱引用对象*/
    private WeakReference<T> targetRef;

    public SafeHandler(T target) {
        this.targetRef = new WeakReference<>(target);
    }

    public SafeHandler(T target, Looper looper) {
        super(looper);
        this.targetRef = new WeakReference<>(target);
    }

    @Override
    public void dispatchMessage(Message msg) {
        if (targetRef.get() != null) {
            super.dispatchMessage(msg);
        }
    }

    /**
     * Can be null if the target was collected after the check in dispatchMessage.
     */
    protected T getTarget() {
        return targetRef.get();
    }
}
