/** Stand-in for the host analytics SDK (com.didichuxing.omega.sdk.init); not part of the plug-in. */
package com.didichuxing.omega.sdk.init;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Records each tracked event in memory, in order, so tests and examples can read them back. */
public final class OmegaSDK {

    private static final List<Event> EVENTS = Collections.synchronizedList(new ArrayList<Event>());

    private OmegaSDK() {
    }

    public static void trackEvent(String eventId) {
        EVENTS.add(new Event(eventId, null));
    }

    public static void trackEvent(String eventId, Map<String, Object> attrs) {
        EVENTS.add(new Event(eventId, attrs));
    }

    /** A copy of the events tracked so far. */
    public static List<Event> getTrackedEvents() {
        synchronized (EVENTS) {
            return new ArrayList<Event>(EVENTS);
        }
    }

    public static void clearTrackedEvents() {
        EVENTS.clear();
    }

    /** One tracked event; the attributes are copied when tracked. */
    public static final class Event {
        public final String eventId;
        public final Map<String, Object> attrs;
        public final long time;

        Event(String eventId, Map<String, Object> attrs) {
            this.eventId = eventId;
            this.attrs = attrs == null ? Collections.<String, Object>emptyMap()
                    : Collections.unmodifiableMap(new LinkedHashMap<String, Object>(attrs));
            this.time = System.currentTimeMillis();
        }

        @Override
        public String toString() {
            return eventId + attrs;
        }
    }
}
