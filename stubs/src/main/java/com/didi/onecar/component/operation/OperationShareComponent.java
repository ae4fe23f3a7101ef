package com.didi.onecar.component.operation;

/** Stand-in for the host app's plain operation component (given for "operation" when no plug-in answers): the host panel, no presenter. Not part of the plug-in. */
public class OperationShareComponent extends AbsOperationComponent {
}
