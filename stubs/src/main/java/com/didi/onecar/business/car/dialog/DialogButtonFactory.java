package com.didi.onecar.business.car.dialog;

import com.didi.onecar.base.dialog.DialogInfo;

/** Stand-in for the host app's dialog button factory (host framework); not part of the plug-in. */
public class DialogButtonFactory {
    public static DialogInfo.Button create(String text) {
        return new DialogInfo.Button(text);
    }
}
