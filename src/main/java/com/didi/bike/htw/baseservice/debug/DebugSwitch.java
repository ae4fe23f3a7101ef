/*
 * Named debug toggle whose state is read with a context through geSwitch.
 */
package com.didi.bike.htw.baseservice.debug;

import android.content.Context;

public interface DebugSwitch {
    String getName();

    boolean geSwitch(Context context);
}
