/*
 * Hooks into the host activity lifecycle. On create it registers a receiver for logout, login
 * success and a login-invalid action, and starts a background configuration request for the city
 * id from LocationHelper. On destroy it unregisters the receiver. Login broadcasts are forwarded
 * to a separate login facade so that its session follows the host login.
 */
package com.didi.ofo.delegateproxy;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.didi.ofo.business.store.OfoLoginFacade;
import com.didi.ofo.component.misoperation.ofo.OfoMisOperationEngine;
import com.didi.one.login.LoginFacade;
import com.didi.one.login.broadcast.LoginBroadcastSender;
import com.didi.onecar.base.GlobalContext;
import com.didi.onecar.lib.location.LocationHelper;
import com.didi.sdk.app.delegate.ActivityDelegate;
import com.didi.sdk.common.DDThreadPool;

public class OfoActivityDelegateProxy extends ActivityDelegate {

    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            handleAction(intent.getAction());
        }

    };

    @Override
    public void onCreate(final Activity activity) {
        super.onCreate(activity);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(LoginBroadcastSender.ACTION_LOGIN_OUT);
        intentFilter.addAction(LoginBroadcastSender.ACTION_LOGIN_SUCCESS);
        intentFilter.addAction("action_ofo_login_invalid");
        // This must stay paired with the unregister in onDestroy, or the receiver stays registered
        // after the activity is gone.
        activity.registerReceiver(loginReceiver, intentFilter);

        // Runs off the main thread, so fetching the city id and requesting the config do not block
        // activity creation.
        DDThreadPool.getInstance().addBkgTask(new Runnable() {
            @Override
            public void run() {
                int cityId = LocationHelper.getCityId(activity);
                OfoMisOperationEngine.getInstance().requestMisConfig(activity, cityId);
            }
        });
    }

    private void handleAction(String action) {
        if (LoginBroadcastSender.ACTION_LOGIN_OUT.equals(action)) {
            OfoLoginFacade.getInstance().logOut(GlobalContext.getContext());
        } else if (LoginBroadcastSender.ACTION_LOGIN_SUCCESS.equals(action)
                || "action_ofo_login_invalid".equals(action)) {
            // Both login success and the invalid action log in again only while the host reports a
            // logged-in user.
            if (LoginFacade.isLoginNow()) {
                OfoLoginFacade.getInstance().loginIfNeed(GlobalContext.getContext());
            }
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        activity.unregisterReceiver(loginReceiver);
    }
}
