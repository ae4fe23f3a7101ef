package com.didi.onehybrid;

import com.didi.onehybrid.container.HybridableContainer;

/** Stand-in for the host hybrid SDK's bridge module base (host web bridge); not part of the plug-in. One instance per page; its @JsInterface methods are callable by name (see FusionEngine). */
public class BaseHybridModule {
    private final HybridableContainer container;

    public BaseHybridModule(HybridableContainer container) {
        this.container = container;
    }
}
