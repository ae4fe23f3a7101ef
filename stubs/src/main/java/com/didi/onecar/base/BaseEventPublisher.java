package com.didi.onecar.base;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the host app's event publisher (host framework); not part of the plug-in.
 * The one process-wide event bus: every publisher class (EventPublisher, EventCenter, EventHub,
 * EventDispatcher, EventBusHelper) and every presenter subscribe/publish alias uses this registry.
 * Delivery is synchronous on the caller's thread; a listener subscribed twice is held once.
 */
public class BaseEventPublisher {
    private static final BaseEventPublisher INSTANCE = new BaseEventPublisher();

    private final Map<String, Set<OnEventListener<?>>> mListeners = new HashMap<>();

    protected BaseEventPublisher() {
    }

    public static BaseEventPublisher getPublisher() {
        return INSTANCE;
    }

    public <T> void subscribe(String event, OnEventListener<T> listener) {
        if (event == null || listener == null) {
            return;
        }
        synchronized (mListeners) {
            Set<OnEventListener<?>> set = mListeners.get(event);
            if (set == null) {
                set = new LinkedHashSet<>();
                mListeners.put(event, set);
            }
            set.add(listener);
        }
    }

    public <T> void unsubscribe(String event, OnEventListener<T> listener) {
        synchronized (mListeners) {
            Set<OnEventListener<?>> set = mListeners.get(event);
            if (set != null) {
                set.remove(listener);
                if (set.isEmpty()) {
                    mListeners.remove(event);
                }
            }
        }
    }

    public void publish(String event) {
        publish(event, null);
    }

    /** Delivers data to every listener of event; a listener expecting another payload class is skipped. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void publish(String event, Object data) {
        List<OnEventListener<?>> targets;
        synchronized (mListeners) {
            Set<OnEventListener<?>> set = mListeners.get(event);
            if (set == null) {
                return;
            }
            targets = new ArrayList<>(set);
        }
        for (OnEventListener listener : targets) {
            try {
                listener.onEvent(event, data);
            } catch (ClassCastException e) {
                // payload of another class than the listener takes
            }
        }
    }

    public interface OnEventListener<T> {
        void onEvent(String event, T data);

        default void dispatchEvent(String event, T data) {
            onEvent(event, data);
        }
    }

    public static class Event {
    }

    public static class EventData {
    }

    public static class NullEvent {
    }

    public static class BaseEvent {
    }
}
