package com.didi.onecar.component.homeguide;

import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.IView;

/** Stand-in for the host app's home guide component base (host framework); not part of the plug-in. */
public abstract class AbsHomeGuideComponent extends BaseComponent<IView, IPresenter> {
}
