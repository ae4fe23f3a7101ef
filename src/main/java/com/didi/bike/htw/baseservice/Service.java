/*
 * Base contract for services; ServiceManager passes each one a context before handing it out.
 */
package com.didi.bike.htw.baseservice;

import android.content.Context;

public interface Service {
    void attachContext(Context context);
}
