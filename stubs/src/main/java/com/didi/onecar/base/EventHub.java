package com.didi.onecar.base;

/** Stand-in for the host app's event hub (host framework), on the one shared bus of BaseEventPublisher; not part of the plug-in. */
public class EventHub {
    public interface OnEventListener<T> extends BaseEventPublisher.OnEventListener<T> {
    }

    public static class EventData {
    }
}
