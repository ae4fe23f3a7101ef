/** Stand-in for the host SDK's MainActivityCommonProductWizardDelegate (com.didi.sdk.app.delegate), only named in the plug-in's ServiceRegistry; not part of the plug-in. */
package com.didi.sdk.app.delegate;

import com.didi.sdk.spi.IMainActivityCommonProductWizardDelegate;

public class MainActivityCommonProductWizardDelegate implements IMainActivityCommonProductWizardDelegate {
}
