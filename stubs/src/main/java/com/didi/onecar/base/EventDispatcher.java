package com.didi.onecar.base;

/** Stand-in for the host app's event dispatcher (host framework), on the one shared bus of BaseEventPublisher; not part of the plug-in. */
public class EventDispatcher {
    private static final EventDispatcher INSTANCE = new EventDispatcher();

    public static EventDispatcher getInstance() {
        return INSTANCE;
    }

    public void dispatch(String event) {
        BaseEventPublisher.getPublisher().publish(event, null);
    }

    public void dispatch(String event, Object data) {
        BaseEventPublisher.getPublisher().publish(event, data);
    }
}
