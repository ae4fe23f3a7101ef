package com.didi.onecar.base.dialog;

/**
 * Stand-in for the host app's dialog description (host framework); not part of the plug-in.
 * A presenter hands it to showDialog; its id comes back in onDialogAction / dismissDialog.
 * Button actions: 2 = positive, 1 = negative.
 */
public class DialogInfo {
    public static final int ACTION_NEGATIVE = 1;
    public static final int ACTION_POSITIVE = 2;

    private final int mId;
    private CharSequence mTitle;
    private CharSequence mMessage;
    private CharSequence mPositiveText;
    private CharSequence mNegativeText;
    private int mIconRes;
    private boolean mCancelable = true;

    public DialogInfo(int dialogId) {
        mId = dialogId;
    }

    public int getId() {
        return mId;
    }

    public DialogInfo setTitle(CharSequence title) {
        mTitle = title;
        return this;
    }

    public DialogInfo setMessage(CharSequence message) {
        mMessage = message;
        return this;
    }

    public DialogInfo setIcon(int drawableRes) {
        mIconRes = drawableRes;
        return this;
    }

    public DialogInfo setCancelable(boolean cancelable) {
        mCancelable = cancelable;
        return this;
    }

    /** The single button of a one-button dialog (positive action). */
    public DialogInfo setButton(Button button) {
        mPositiveText = button != null ? button.getText() : null;
        return this;
    }

    public DialogInfo setPositiveButton(Button button) {
        mPositiveText = button != null ? button.getText() : null;
        return this;
    }

    protected void setPositive(CharSequence text) {
        mPositiveText = text;
    }

    protected void setNegative(CharSequence text) {
        mNegativeText = text;
    }

    protected void setIconTypeValue(Object iconType) {
    }

    protected void setCloseVisibleValue(boolean visible) {
    }

    public CharSequence getTitle() {
        return mTitle;
    }

    public CharSequence getMessage() {
        return mMessage;
    }

    public CharSequence getPositiveText() {
        return mPositiveText;
    }

    public CharSequence getNegativeText() {
        return mNegativeText;
    }

    public int getIconRes() {
        return mIconRes;
    }

    public boolean isCancelable() {
        return mCancelable;
    }

    /** Whether the host shows it as a loading (progress) dialog. */
    public boolean isLoading() {
        return false;
    }

    /** A dialog button model, built by the host's button factories. */
    public static class Button {
        private final CharSequence mText;

        public Button(CharSequence text) {
            mText = text;
        }

        public CharSequence getText() {
            return mText;
        }
    }
}
