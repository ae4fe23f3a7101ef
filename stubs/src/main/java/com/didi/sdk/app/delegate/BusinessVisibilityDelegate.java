/** Stand-in for the host SDK's BusinessVisibilityDelegate (com.didi.sdk.app.delegate); not part of the plug-in. */
package com.didi.sdk.app.delegate;

/** A host delegate type the plug-in names but never calls. */
public class BusinessVisibilityDelegate {
}
