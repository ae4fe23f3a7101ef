/** Stand-in for the host SDK's OneAlarmLocateKeeper (com.didi.sdk.app), only listed in the plug-in's ServiceRegistry; not part of the plug-in. */
package com.didi.sdk.app;

import com.didi.sdk.map.LocateKeeper;

public class OneAlarmLocateKeeper implements LocateKeeper {
}
