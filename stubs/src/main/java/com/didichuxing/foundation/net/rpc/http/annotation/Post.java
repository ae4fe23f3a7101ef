/** Stand-in for the host SDK's POST annotation (com.didichuxing.foundation.net.rpc.http.annotation); not part of the plug-in. */
package com.didichuxing.foundation.net.rpc.http.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The service method is sent as a POST with this body type ("application/json" or
 * "application/x-www-form-urlencoded"); methods without it are sent as GET.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Post {

    String contentType() default "application/x-www-form-urlencoded";
}
