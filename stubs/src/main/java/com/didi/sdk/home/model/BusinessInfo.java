/** Stand-in for the host SDK's business info (com.didi.sdk.home.model); not part of the plug-in. */
package com.didi.sdk.home.model;

import java.util.HashMap;
import java.util.Map;

/** A business's id and its config values from the host (keys may be missing). */
public class BusinessInfo {

    private String businessId;
    private final Map<String, Object> values = new HashMap<String, Object>();

    public BusinessInfo() {
    }

    public BusinessInfo(String businessId) {
        this.businessId = businessId;
    }

    public String getBusinessId() {
        return businessId;
    }

    /** The id as a number, 0 when it isn't one. */
    public int getBusinessIdInt() {
        try {
            return Integer.parseInt(businessId);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void put(String key, Object value) {
        values.put(key, value);
    }

    /** The value as text, or null when missing. */
    public String getString(String key) {
        Object v = values.get(key);
        return v == null ? null : String.valueOf(v);
    }

    /** The value as a number, 0 when missing or not a number. */
    public int getInt(String key) {
        Object v = values.get(key);
        if (v instanceof Number) {
            return ((Number) v).intValue();
        }
        try {
            return v == null ? 0 : Integer.parseInt(String.valueOf(v).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
