package com.didi.onecar.component.operatingactivity.model;

/** Stand-in for the host app's promotion model (host framework); not part of the plug-in. */
public class OperatingActivityModel {
}
