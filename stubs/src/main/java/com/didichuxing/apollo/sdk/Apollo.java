/** Stand-in for the host feature-toggle SDK (com.didichuxing.apollo.sdk); not part of the plug-in. */
package com.didichuxing.apollo.sdk;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Answers toggles from a static table that a test or example sets with {@link #setToggle}. A name
 * not in the table is allowed (so the plug-in's own features run) with an experiment that has no
 * parameters, whose getParam answers the caller's default; {@link #setDefaultAllow} changes that.
 */
public final class Apollo {

    private static final Map<String, Toggle> TABLE = new HashMap<String, Toggle>();
    private static volatile boolean defaultAllow = true;

    private Apollo() {
    }

    /** Never null. */
    public static IToggle getToggle(String featureName) {
        synchronized (TABLE) {
            Toggle toggle = TABLE.get(featureName);
            if (toggle != null) {
                return toggle;
            }
        }
        return new Toggle(featureName, defaultAllow, null);
    }

    /** Sets a toggle; params (may be null) are the experiment parameters, copied. */
    public static void setToggle(String featureName, boolean allow, Map<String, ?> params) {
        synchronized (TABLE) {
            TABLE.put(featureName, new Toggle(featureName, allow, params));
        }
    }

    /** Empties the table and restores the default (allow). */
    public static void reset() {
        synchronized (TABLE) {
            TABLE.clear();
        }
        defaultAllow = true;
    }

    /** Whether names not in the table are allowed. */
    public static void setDefaultAllow(boolean allow) {
        defaultAllow = allow;
    }

    private static final class Toggle implements IToggle, IExperiment {
        private final String name;
        private final boolean allow;
        private final Map<String, Object> params;

        Toggle(String name, boolean allow, Map<String, ?> params) {
            this.name = name;
            this.allow = allow;
            this.params = params == null ? Collections.<String, Object>emptyMap()
                    : Collections.unmodifiableMap(new LinkedHashMap<String, Object>(params));
        }

        @Override
        public boolean allow() {
            return allow;
        }

        @Override
        public IExperiment getExperiment() {
            return this;
        }

        @Override
        public String getTestKey() {
            return name;
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T> T getParam(String key, T defaultValue) {
            Object value = params.get(key);
            return value == null ? defaultValue : (T) value;
        }
    }
}
