/** Stand-in for the host SDK's SPI provider annotation (com.didichuxing.foundation.spi); not part of the plug-in. */
package com.didichuxing.foundation.spi.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a class as a provider of the service types in {@link #value()}. The stand-in ServiceLoader
 * finds providers through the plug-in's ServiceRegistry table and reads {@link #alias()} from here.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ServiceProvider {

    Class<?>[] value();

    String alias() default "";
}
