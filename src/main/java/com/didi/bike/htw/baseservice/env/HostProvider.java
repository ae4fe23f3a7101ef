/*
 * Read-only description of one server endpoint: app key and secret, scheme, host, port, path, name
 * and a test flag.
 */
package com.didi.bike.htw.baseservice.env;

/**
 * Server host信息提供者
 */

public interface HostProvider {

    String getAppKey();

    String getAppSecret();

    String getHost();

    int getPort();

    boolean isTest();

    String getName();

    String getScheme();

    String getPath();

}
