package com.didi.onecar.base;

/** Stand-in for the host app's event publisher (host framework), on the one shared bus of BaseEventPublisher; not part of the plug-in. */
public class EventPublisher {
    private static final EventPublisher INSTANCE = new EventPublisher();

    public static EventPublisher getInstance() {
        return INSTANCE;
    }

    public void publish(String event) {
        BaseEventPublisher.getPublisher().publish(event, null);
    }

    public void publish(String event, Object data) {
        BaseEventPublisher.getPublisher().publish(event, data);
    }

    public <T> void subscribe(String event, BaseEventPublisher.OnEventListener<T> listener) {
        BaseEventPublisher.getPublisher().subscribe(event, listener);
    }

    public <T> void unsubscribe(String event, BaseEventPublisher.OnEventListener<T> listener) {
        BaseEventPublisher.getPublisher().unsubscribe(event, listener);
    }

    public interface OnEventListener<T> extends BaseEventPublisher.OnEventListener<T> {
    }

    public static class Event {
    }

    public static class NullEvent {
    }

    public static class EmptyEvent {
    }

    public static class BaseEvent {
    }
}
