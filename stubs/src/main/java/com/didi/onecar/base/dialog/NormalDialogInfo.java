/*
 * Re-types DialogInfo's setters for chaining; setIconType reaches a base method with an empty
 * body, so the icon type is not kept.
 */
package com.didi.onecar.base.dialog;

import com.didi.sdk.view.dialog.AlertController;

/** Stand-in for the host app's normal dialog description (host framework); not part of the plug-in. */
public class NormalDialogInfo extends DialogInfo {

    public NormalDialogInfo(int dialogId) {
        super(dialogId);
    }

    @Override
    public NormalDialogInfo setTitle(CharSequence title) {
        super.setTitle(title);
        return this;
    }

    @Override
    public NormalDialogInfo setMessage(CharSequence message) {
        super.setMessage(message);
        return this;
    }

    /** Same as setMessage. */
    public NormalDialogInfo setContent(CharSequence content) {
        super.setMessage(content);
        return this;
    }

    public NormalDialogInfo setPositiveText(CharSequence text) {
        setPositive(text);
        return this;
    }

    /** The single (positive) button's text. */
    public NormalDialogInfo setButtonText(CharSequence text) {
        setPositive(text);
        return this;
    }

    public NormalDialogInfo setNegativeText(CharSequence text) {
        setNegative(text);
        return this;
    }

    @Override
    public NormalDialogInfo setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        return this;
    }

    @Override
    public NormalDialogInfo setIcon(int drawableRes) {
        super.setIcon(drawableRes);
        return this;
    }

    public NormalDialogInfo setIconType(AlertController.IconType iconType) {
        setIconTypeValue(iconType);
        return this;
    }
}
