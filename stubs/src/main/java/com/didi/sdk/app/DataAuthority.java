/** Stand-in for the host SDK's filter authority annotation (com.didi.sdk.app); not part of the plug-in. */
package com.didi.sdk.app;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** A data host an {@link IntentFilter} accepts. */
@Retention(RetentionPolicy.RUNTIME)
public @interface DataAuthority {

    String value();
}
