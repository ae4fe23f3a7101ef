package com.didi.onecar.component.operation.view;

import com.didi.onecar.base.IView;

/** Stand-in for the host app's operation view contract (host framework); not part of the plug-in. */
public interface IOperationView extends IView {
}
