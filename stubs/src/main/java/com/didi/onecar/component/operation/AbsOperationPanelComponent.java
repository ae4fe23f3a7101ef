package com.didi.onecar.component.operation;

/** Stand-in for the host app's operation panel component base (host framework); not part of the plug-in. */
public abstract class AbsOperationPanelComponent extends AbsOperationComponent {
}
