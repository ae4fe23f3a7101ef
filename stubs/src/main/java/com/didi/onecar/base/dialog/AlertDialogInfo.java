/*
 * Re-types DialogInfo's setters for chaining; setCloseVisible and the IconType setIcon reach base
 * methods with empty bodies, so those values are not kept.
 */
package com.didi.onecar.base.dialog;

import com.didi.sdk.view.dialog.AlertController;

/** Stand-in for the host app's alert dialog description (host framework); not part of the plug-in. */
public class AlertDialogInfo extends DialogInfo {

    public AlertDialogInfo(int dialogId) {
        super(dialogId);
    }

    @Override
    public AlertDialogInfo setTitle(CharSequence title) {
        super.setTitle(title);
        return this;
    }

    @Override
    public AlertDialogInfo setMessage(CharSequence message) {
        super.setMessage(message);
        return this;
    }

    public AlertDialogInfo setPositiveText(CharSequence text) {
        setPositive(text);
        return this;
    }

    public AlertDialogInfo setNegativeText(CharSequence text) {
        setNegative(text);
        return this;
    }

    @Override
    public AlertDialogInfo setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        return this;
    }

    public AlertDialogInfo setCloseVisible(boolean visible) {
        setCloseVisibleValue(visible);
        return this;
    }

    @Override
    public AlertDialogInfo setIcon(int drawableRes) {
        super.setIcon(drawableRes);
        return this;
    }

    public AlertDialogInfo setIcon(AlertController.IconType iconType) {
        setIconTypeValue(iconType);
        return this;
    }
}
