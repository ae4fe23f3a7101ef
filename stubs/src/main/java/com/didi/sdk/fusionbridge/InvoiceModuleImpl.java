/** Stand-in for the host SDK's InvoiceModuleImpl (com.didi.sdk.fusionbridge), only named in the plug-in's ServiceRegistry; not part of the plug-in. */
package com.didi.sdk.fusionbridge;

import com.didi.sdk.fusionbridge.module.InvoiceModule;

public class InvoiceModuleImpl implements InvoiceModule {
}
