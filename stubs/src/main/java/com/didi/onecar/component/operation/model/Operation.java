package com.didi.onecar.component.operation.model;

/**
 * Stand-in for the host app's operation panel entry (host framework); not part of the plug-in.
 * Entries are compared by identity. The host's own entries carry no text resource here (the host's
 * strings are not part of this build).
 */
public class Operation {
    public static final Operation HELP = new Operation(1, 0);
    public static final Operation OP_HELP = HELP;
    public static final Operation OP_END_SERVICE = new Operation(2, 0);
    public static final Operation CAN_NOT_END_SERVICE = new Operation(3, 0);

    public final int id;
    public final int textRes;
    public final int iconRes;

    public Operation(int id, int textRes) {
        this(id, textRes, 0);
    }

    public Operation(int id, int textRes, int iconRes) {
        this.id = id;
        this.textRes = textRes;
        this.iconRes = iconRes;
    }
}
