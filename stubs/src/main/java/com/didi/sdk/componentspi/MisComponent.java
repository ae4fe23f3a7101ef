/** Stand-in for the host SDK's MisComponent (com.didi.sdk.componentspi), only named in the plug-in's ServiceRegistry; not part of the plug-in. */
package com.didi.sdk.componentspi;

import com.didi.sdk.component.protocol.IMisComponent;

public class MisComponent implements IMisComponent {
}
