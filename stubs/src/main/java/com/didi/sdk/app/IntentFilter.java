/** Stand-in for the host SDK's receiver filter annotation (com.didi.sdk.app); not part of the plug-in. */
package com.didi.sdk.app;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Which host broadcasts a {@link DidiBroadcastReceiver} gets. An empty list places no condition.
 * Matching is done by {@link BroadcastSender}.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface IntentFilter {

    String[] actions() default {};

    String[] dataSchemes() default {};

    DataAuthority[] dataAuthorities() default {};

    DataPatternMatcherPart[] dataPaths() default {};
}
