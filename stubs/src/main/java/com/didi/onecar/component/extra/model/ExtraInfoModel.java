package com.didi.onecar.component.extra.model;

/** Stand-in for the host app's map-flow extra info model (host framework); not part of the plug-in. */
public class ExtraInfoModel {
}
