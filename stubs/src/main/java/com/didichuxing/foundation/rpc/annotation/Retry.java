/** Stand-in for the host SDK's retry annotation (com.didichuxing.foundation.rpc.annotation); not part of the plug-in. */
package com.didichuxing.foundation.rpc.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** How many times an unsuccessful call is retried. */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.TYPE})
public @interface Retry {

    int value() default 0;
}
