package com.didi.map.flow.scene.param;

import com.didi.map.flow.scene.global.PaddingGetter;

/** Stand-in for the host map-flow SDK's padding getter, older API (host map flow); not part of the plug-in. */
public interface IPaddingGetter extends PaddingGetter {
}
