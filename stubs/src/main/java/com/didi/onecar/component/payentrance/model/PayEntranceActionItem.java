package com.didi.onecar.component.payentrance.model;

/** Stand-in for the host app's pay entrance action item (host framework); not part of the plug-in. */
public class PayEntranceActionItem {
    private final int type;
    private final CharSequence text;

    public PayEntranceActionItem(int type, CharSequence text) {
        this.type = type;
        this.text = text;
    }

    public int getType() {
        return type;
    }

    public CharSequence getText() {
        return text;
    }
}
