/*
 * Gives IAuthView implementations a stored Context plus empty defaults for the dialog, toast,
 * back-button and title callbacks, so a subclass overrides only the ones it needs. isDialogShowing
 * reports false unless a subclass overrides it.
 */
package com.didi.bike.components.auth.view;

import android.content.Context;

import com.didi.onecar.base.ToastHandler;
import com.didi.onecar.base.dialog.DialogInfo;

public abstract class AbsAuthView implements IAuthView {
    protected Context mContext;

    public AbsAuthView(Context context) {
        this.mContext = context;
    }

    public void showDialog(DialogInfo dialog) {

    }

    public boolean isDialogShowing() {
        return false;
    }

    public void dismissDialog(int dialogType) {

    }

    public void onDialogClicked(int type, int which) {

    }

    public void showToast(ToastHandler.ToastInfo info) {

    }

    public void setBackVisible(boolean visible) {

    }

    public void setTitle(String title) {

    }
}
