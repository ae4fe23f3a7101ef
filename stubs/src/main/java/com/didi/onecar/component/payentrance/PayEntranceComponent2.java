package com.didi.onecar.component.payentrance;

import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.component.payentrance.presenter.AbsPayEntrancePresenter;
import com.didi.onecar.component.payentrance.view.IPayEntranceView;

/**
 * Stand-in for the host app's pay entrance component base of the newer page API (host framework),
 * the type the end page (OfoEndServiceFragment) casts "pay_entrance" to; not part of the plug-in.
 * AbsPayEntranceComponent extends it, so the plug-in's pay entrance components are instances of both.
 */
public abstract class PayEntranceComponent2 extends BaseComponent<IPayEntranceView, AbsPayEntrancePresenter> {
}
