/** Stand-in for the host SDK's city-change listener (com.didi.sdk.misconfig.store); not part of the plug-in. */
package com.didi.sdk.misconfig.store;

public interface ICityChangeListener {

    void onCityChange(int oldCityId, int newCityId);
}
