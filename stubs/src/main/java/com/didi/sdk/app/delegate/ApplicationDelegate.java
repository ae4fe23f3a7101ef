/** Stand-in for the host SDK's application delegate (com.didi.sdk.app.delegate); not part of the plug-in. */
package com.didi.sdk.app.delegate;

import android.app.Application;

/** The host calls onCreate once when its application starts; the body is empty. */
public class ApplicationDelegate {

    public void onCreate(Application application) {
    }
}
