/** Stand-in for the host SDK's AccountComponent (com.didi.sdk.componentspi), only named in the plug-in's ServiceRegistry; not part of the plug-in. */
package com.didi.sdk.componentspi;

import com.didi.sdk.component.protocol.IAccountComponent;

public class AccountComponent implements IAccountComponent {
}
