/*
 * Shows short toasts through ToastHelper with the Context saved by attachContext, choosing the
 * helper style from the ToastType.
 */
package com.didi.bike.htw.baseserviceimpl.toast;

import android.content.Context;
import android.widget.Toast;

import com.didi.bike.htw.baseservice.toast.ToastService;
import com.didi.bike.htw.baseservice.toast.ToastType;
import com.didi.sdk.util.ToastHelper;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(ToastService.class)
public class ToastServiceImpl implements ToastService {

    /**
     * Stays null until attachContext runs; showToast passes it straight to ToastHelper.
     */
    private android.content.Context context;

    @Override
    public void attachContext(android.content.Context c) {
        this.context = c;
    }

    @Override
    public Toast makeToast(ToastType toastType, CharSequence message) {
        return null;
    }

    @Override
    public void showToast(ToastType toastType, CharSequence message) {
        // Msg and Notice share the info style and Success uses the completed style; any other type
        // shows nothing. String.valueOf turns a null message into the text "null".
        if (toastType == ToastType.Msg || toastType == ToastType.Notice) {
            ToastHelper.showShortInfo(context, String.valueOf(message));
        } else if (toastType == ToastType.Success) {
            ToastHelper.showShortCompleted(context, String.valueOf(message));
        }
    }
}
