package com.didi.onecar.data.order;

/** Stand-in for the host app's order type (host framework), a marker the business orders implement; not part of the plug-in. */
public interface Order {
}
