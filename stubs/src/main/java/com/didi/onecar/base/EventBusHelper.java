package com.didi.onecar.base;

/** Stand-in for the host app's event-bus helper (host framework), on the one shared bus of BaseEventPublisher; not part of the plug-in. */
public class EventBusHelper {
    private static final EventBusHelper INSTANCE = new EventBusHelper();

    public static EventBusHelper getInstance() {
        return INSTANCE;
    }

    public void post(String event) {
        BaseEventPublisher.getPublisher().publish(event, null);
    }
}
