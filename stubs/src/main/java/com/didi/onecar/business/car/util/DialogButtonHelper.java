package com.didi.onecar.business.car.util;

import com.didi.onecar.base.dialog.DialogInfo;

/** Stand-in for the host app's dialog button helper (host framework); not part of the plug-in. */
public class DialogButtonHelper {
    public static DialogInfo.Button createButton(String text) {
        return new DialogInfo.Button(text);
    }
}
