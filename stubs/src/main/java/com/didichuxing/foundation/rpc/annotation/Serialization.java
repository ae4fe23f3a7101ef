/** Stand-in for the host SDK's request-format annotation (com.didichuxing.foundation.rpc.annotation); not part of the plug-in. */
package com.didichuxing.foundation.rpc.annotation;

import com.didichuxing.foundation.io.Serializer;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** The serializer (public no-arg constructor) that writes the body parameters. */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.TYPE})
public @interface Serialization {

    Class<? extends Serializer> value();
}
