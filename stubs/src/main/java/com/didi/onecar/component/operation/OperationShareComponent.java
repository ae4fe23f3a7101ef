package com.didi.onecar.component.operation;

import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.component.operation.view.IOperationView;

/**
 * Stand-in for the host app's operation component base of the newer page API (host framework), the
 * type the end page (OfoEndServiceFragment) casts "operation" to; not part of the plug-in.
 * AbsOperationComponent extends it, so the plug-in's operation components are instances of both.
 */
public abstract class OperationShareComponent extends BaseComponent<IOperationView, IPresenter> {
}
