/** Stand-in for the host SDK's MultiLocaleComponent (com.didi.sdk.sidebar.setup.multilocale), only named in the plug-in's ServiceRegistry; not part of the plug-in. */
package com.didi.sdk.sidebar.setup.multilocale;

import com.didi.sdk.component.protocol.IMultiLocaleComponent;

public class MultiLocaleComponent implements IMultiLocaleComponent {
}
