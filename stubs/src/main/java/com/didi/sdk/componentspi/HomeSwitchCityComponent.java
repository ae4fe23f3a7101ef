/** Stand-in for the host SDK's HomeSwitchCityComponent (com.didi.sdk.componentspi), only named in the plug-in's ServiceRegistry; not part of the plug-in. */
package com.didi.sdk.componentspi;

import com.didi.sdk.app.IHomeSwitchCity;

public class HomeSwitchCityComponent implements IHomeSwitchCity {
}
