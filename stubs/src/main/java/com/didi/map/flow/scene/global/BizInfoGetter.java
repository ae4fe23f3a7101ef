package com.didi.map.flow.scene.global;

/** Stand-in for the host map-flow SDK's business info getter, newer API (host map flow); not part of the plug-in. */
public interface BizInfoGetter {
    int getProductId();

    String getAccKey();
}
