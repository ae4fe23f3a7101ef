package com.didi.onecar.base.dialog;

/** Stand-in for the host app's loading dialog description (host framework); not part of the plug-in. */
public class LoadingDialogInfo extends DialogInfo {

    public LoadingDialogInfo(int dialogId) {
        super(dialogId);
    }

    @Override
    public LoadingDialogInfo setMessage(CharSequence message) {
        super.setMessage(message);
        return this;
    }

    /** Same as setMessage. */
    public LoadingDialogInfo setLoadingText(CharSequence text) {
        super.setMessage(text);
        return this;
    }

    @Override
    public LoadingDialogInfo setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        return this;
    }

    @Override
    public boolean isLoading() {
        return true;
    }
}
