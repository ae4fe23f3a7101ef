/** Stand-in for the host SDK's RecoverActivityCallback (com.didi.sdk.recover), only named in the plug-in's ServiceRegistry; not part of the plug-in. */
package com.didi.sdk.recover;

import com.didi.sdk.app.delegate.ActivityDelegate;

public class RecoverActivityCallback extends ActivityDelegate {
}
