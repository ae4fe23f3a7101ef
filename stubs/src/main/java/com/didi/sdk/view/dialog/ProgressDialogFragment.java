/** Stand-in for the host SDK's progress dialog (com.didi.sdk.view.dialog); not part of the plug-in. */
package com.didi.sdk.view.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/** A modal "please wait" dialog with a text. */
public class ProgressDialogFragment extends DialogFragment {

    private String content;
    private boolean cancelable = true;

    public ProgressDialogFragment() {
    }

    public void setContent(String text, boolean cancelable) {
        this.content = text;
        this.cancelable = cancelable;
        setCancelable(cancelable);
    }

    public String getContent() {
        return content;
    }

    @Override
    @SuppressWarnings("deprecation")
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setIndeterminate(true);
        dialog.setMessage(content);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
