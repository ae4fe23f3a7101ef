/** Stand-in for the host SDK's callback-thread annotation (com.didichuxing.foundation.rpc.annotation); not part of the plug-in. */
package com.didichuxing.foundation.rpc.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** On the callback parameter: the thread the callback runs on. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface TargetThread {

    ThreadType value() default ThreadType.MAIN;
}
