/** Stand-in for the host SDK's CommonProductApplicationDelegate (com.didi.sdk.app.delegate), only listed in the plug-in's ServiceRegistry; not part of the plug-in. */
package com.didi.sdk.app.delegate;

public class CommonProductApplicationDelegate extends ApplicationDelegate {
}
