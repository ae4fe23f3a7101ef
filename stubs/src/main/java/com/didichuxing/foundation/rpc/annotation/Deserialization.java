/** Stand-in for the host SDK's response-format annotation (com.didichuxing.foundation.rpc.annotation); not part of the plug-in. */
package com.didichuxing.foundation.rpc.annotation;

import com.didichuxing.foundation.io.Deserializer;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** The deserializer (public no-arg constructor) that turns the response body into the result. */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.TYPE})
public @interface Deserialization {

    Class<? extends Deserializer> value();
}
