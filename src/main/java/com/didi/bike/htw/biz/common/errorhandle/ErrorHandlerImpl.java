/*
 * Reacts to two specific server error codes and reports whether it handled the error. For the
 * server-time code it turns the error text into a stored clock offset and shows a notice toast.
 * For the token-expired code it logs the user out and publishes an event. Any other code returns
 * false.
 */
package com.didi.bike.htw.biz.common.errorhandle;

import android.content.Context;

import com.didi.bike.htw.baseservice.ServiceManager;
import com.didi.bike.htw.baseservice.storage.StorageService;
import com.didi.bike.htw.baseservice.toast.ToastService;
import com.didi.bike.htw.baseservice.toast.ToastType;
import com.didi.bike.htw.data.http.base.ErrorHandler;
import com.didi.ofo.plugin.R;
import com.didi.one.login.LoginFacade;
import com.didi.onecar.base.EventPublisher;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider({ErrorHandler.class})
public class ErrorHandlerImpl implements ErrorHandler {

    private static final int SERVER_TIME_ERROR = 999308;

    private static final int TOKEN_EXPIRED_CODE = 100201;

    @Override
    public boolean handleError(Context cxt, int code, String errno) {
        // The two cases are the named constants, so an unknown code falls through to default and
        // the method returns false.
        switch (code) {
            case SERVER_TIME_ERROR:
                // the message carries the server time; remember the local clock offset
                StorageService storageService = ServiceManager.getInstance().getService(cxt, StorageService.class);
                // If errno is not a plain number, parsing throws and nothing is stored, but the
                // toast below is still shown and the method still returns true.
                try {
                    long serverTime = Long.parseLong(errno);

                    // The offset is local time minus server time. For example, a local clock of
                    // 1,000,500 ms and a server time of 1,000,000 ms store 500, so a positive
                    // value means the device clock is ahead.
                    long timeDiff = System.currentTimeMillis() - serverTime;

                    storageService.putLong("key_time_diff", timeDiff);
                } catch (Throwable ignore) {
                }

                ServiceManager.getInstance().getService(cxt, ToastService.class).showToast(ToastType.Notice, cxt.getString(R.string.bh_server_error));
                return true;
            // This case logs out first and then publishes "htw_token_expire", so listeners react
            // to a session that has already been cleared.
            case TOKEN_EXPIRED_CODE:
                LoginFacade.loginOut();
                EventPublisher.getInstance().publish("htw_token_expire");
                return true;
            default:
                break;
        }
        // Returning false leaves the error for the caller to handle.
        return false;
    }
}
