package com.didi.map.flow.scene.global;

import com.didi.common.map.model.Padding;

/** Stand-in for the host map-flow SDK's padding getter, newer API (host map flow); not part of the plug-in. Also the supertype of the older API's IPaddingGetter. */
public interface PaddingGetter {
    Padding getPadding();
}
