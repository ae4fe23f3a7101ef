/** Stand-in for the host SDK's main-activity delegate (com.didi.sdk.app.delegate); not part of the plug-in. */
package com.didi.sdk.app.delegate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/** The host calls these with its main activity's lifecycle; the bodies are empty. */
public class ActivityDelegate {

    public void onCreate(Activity activity) {
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        onCreate(activity);
    }

    public void onStart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onDestroy(Activity activity) {
    }
}
