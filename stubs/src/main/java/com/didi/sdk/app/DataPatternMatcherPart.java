/** Stand-in for the host SDK's filter path annotation (com.didi.sdk.app); not part of the plug-in. */
package com.didi.sdk.app;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * A data path an {@link IntentFilter} accepts; flag as in android.os.PatternMatcher: 0 literal
 * (the default), 1 prefix, 2 simple glob.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface DataPatternMatcherPart {

    String value();

    int flag() default 0;
}
