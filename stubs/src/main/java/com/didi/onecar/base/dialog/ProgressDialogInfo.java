package com.didi.onecar.base.dialog;

/** Stand-in for the host app's progress dialog description (host framework); not part of the plug-in. */
public class ProgressDialogInfo extends DialogInfo {

    public ProgressDialogInfo(int dialogId) {
        super(dialogId);
    }

    @Override
    public ProgressDialogInfo setMessage(CharSequence message) {
        super.setMessage(message);
        return this;
    }

    @Override
    public ProgressDialogInfo setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        return this;
    }

    @Override
    public boolean isLoading() {
        return true;
    }
}
