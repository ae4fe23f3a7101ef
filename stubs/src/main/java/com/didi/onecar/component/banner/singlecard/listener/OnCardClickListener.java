package com.didi.onecar.component.banner.singlecard.listener;

/** Stand-in for the host app's banner card click listener (host framework); not part of the plug-in. */
public interface OnCardClickListener {
    void onClick();
}
