package com.didi.onecar.component.mapline;

import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.IView;

/**
 * Stand-in for the host app's map line component base of the newer page API (host framework), the
 * type the end page (OfoEndServiceFragment) casts "map_line" to; not part of the plug-in.
 * AbsMapLineComponent extends it, so the plug-in's map line components are instances of both.
 */
public abstract class MapLineBaseComponent extends BaseComponent<IView, IPresenter> {
}
