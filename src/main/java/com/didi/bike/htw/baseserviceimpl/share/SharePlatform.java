/*
 * Share targets, each with a numeric code and a name. The name is what ShareApi uses to find a
 * provider, and both lookups fall back to UNKNOWN.
 */
package com.didi.bike.htw.baseserviceimpl.share;

/**
 * 分享的平台
 */

public enum SharePlatform {

    WXCHAT_PLATFORM(1, "Wechat"),
    WXMOMENTS_PLATFORM(2, "WechatMoments"),
    UNKNOWN(-1, "");

    private int value = 0;

    private String platformName;

    SharePlatform(int value, String platformName) {
        this.value = value;
        this.platformName = platformName;
    }

    /**
     * Overloads the built-in valueOf(String): 2 gives WXMOMENTS_PLATFORM, while 0 or 3 give
     * UNKNOWN.
     */
    public static SharePlatform valueOf(int value) {
        switch (value) {
            case 1:
                return WXCHAT_PLATFORM;
            case 2:
                return WXMOMENTS_PLATFORM;
            default:
                return UNKNOWN;
        }
    }

    /**
     * Like valueOf(int), an unmatched name gives UNKNOWN, which no share platform accepts.
     */
    public static SharePlatform valueName(String name) {
        // The match is exact and case-sensitive, and a null name gives UNKNOWN because equals is
        // called on the constant's name.
        if (WXCHAT_PLATFORM.platformName.equals(name)) {
            return WXCHAT_PLATFORM;
        } else if (WXMOMENTS_PLATFORM.platformName.equals(name)) {
            return WXMOMENTS_PLATFORM;
        }
        return UNKNOWN;
    }

    public int value() {
        return this.value;
    }

    public String platformName() {
        return this.platformName;
    }
}
