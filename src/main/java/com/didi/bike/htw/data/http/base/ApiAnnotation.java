/*
 * Runtime retention is needed because HttpManager reads the annotation by reflection on every
 * request; the target limits it to classes.
 */
package com.didi.bike.htw.data.http.base;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the htw API a {@link Request} class is sent to. Read by HttpManager at run time.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ApiAnnotation {

    /**
     * Sent as the api query value, next to apiVersion.
     */
    String api();

    String apiVersion();

    /**
     * When true the user's token goes with the request.
     */
    boolean needLogin() default true;
}
