package com.didi.onecar.component.operatingactivity;

import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.IView;

/** Stand-in for the host app's operating activity (promotions) component base (host framework); not part of the plug-in. */
public abstract class AbsOperatingActivityComponent extends BaseComponent<IView, IPresenter> {
}
