/** Stand-in for the host feature-toggle SDK's toggle (com.didichuxing.apollo.sdk); not part of the plug-in. */
package com.didichuxing.apollo.sdk;

public interface IToggle {

    boolean allow();

    IExperiment getExperiment();
}
