/** Stand-in for the host SDK's IMainActivityCommonProductWizardDelegate (com.didi.sdk.spi), only named in the plug-in's ServiceRegistry; not part of the plug-in. */
package com.didi.sdk.spi;

public interface IMainActivityCommonProductWizardDelegate {
}
