package com.didi.onecar.component.misconfig;

import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.IView;

/** Stand-in for the host app's operations-config component base (host framework); not part of the plug-in. */
public abstract class AbsMisConfigComponent extends BaseComponent<IView, IPresenter> {
}
