/** Stand-in for the host SDK's alert dialog controller (com.didi.sdk.view.dialog); not part of the plug-in. */
package com.didi.sdk.view.dialog;

/** Only its icon kinds are named. */
public class AlertController {

    public enum IconType {
        INFO,
        ALERT,
        RIGHT,
        ERROR
    }
}
