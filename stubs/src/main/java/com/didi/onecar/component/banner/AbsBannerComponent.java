package com.didi.onecar.component.banner;

import com.didi.onecar.base.IComponent;
import com.didi.onecar.base.IView;

/**
 * Stand-in for the host app's banner component type (host framework); not part of the plug-in.
 * Pages cast whatever "banner" component they get to this type, the plug-in's banner container
 * components included, so the container base extends it.
 */
public abstract class AbsBannerComponent implements IComponent {
    /** The banner's view (pages read it as an IView). */
    @Override
    public abstract IView getView();
}
