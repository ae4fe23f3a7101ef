/** Stand-in for the host SDK's InvoiceModule (com.didi.sdk.fusionbridge.module), only named in the plug-in's ServiceRegistry; not part of the plug-in. */
package com.didi.sdk.fusionbridge.module;

public interface InvoiceModule {
}
