package com.didi.onecar.base;

/** Stand-in for the host app's event center (host framework), on the one shared bus of BaseEventPublisher; not part of the plug-in. */
public class EventCenter {
    public interface OnEventListener<T> extends BaseEventPublisher.OnEventListener<T> {
    }

    public static class Event {
    }
}
