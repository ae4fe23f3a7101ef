/** Stand-in for the host feature-toggle SDK's experiment (com.didichuxing.apollo.sdk); not part of the plug-in. */
package com.didichuxing.apollo.sdk;

public interface IExperiment {

    String getTestKey();

    /** The parameter of that key, or defaultValue when it is not set. */
    <T> T getParam(String key, T defaultValue);
}
