package com.didi.common.map;

/** Stand-in for the host map SDK's map vendor list (host renderer); not part of the plug-in. */
public enum MapVendor {
    TENCENT,
    AMAP
}
