/*
 * Ties bike logic to a host activity's lifecycle. onCreate stores the application context,
 * registers loginReceiver for the logout, login-success and "action_ofo_login_invalid" actions,
 * and queues a background request for configuration keyed by the current city id. onDestroy
 * unregisters the same receiver. Each broadcast passes its action string to handleLoginAction,
 * which acts only on logout, so the other two registered actions arrive and are ignored. onCreate
 * must run before any broadcast is handled, since the handler reads appContext.
 */
package com.didi.ofo.delegateproxy;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.didi.bike.components.ofomis.OfoMisOperationEngine;
import com.didi.bike.htw.biz.recovery.BikeRecoveryManager;
import com.didi.bike.htw.data.cert.BikeCertManager;
import com.didi.ofo.business.store.OfoLoginFacade;
import com.didi.one.login.broadcast.LoginBroadcastSender;
import com.didi.onecar.base.EventPublisher;
import com.didi.onecar.lib.city.CityHelper;
import com.didi.sdk.app.delegate.ActivityDelegate;
import com.didi.sdk.common.DDThreadPool;

public class BikeActivityDelegateProxy extends ActivityDelegate {

    /**
     * Application context rather than the activity, so the logout and clear calls get a context
     * that lives as long as the app.
     */
    private Context appContext;
    /**
     * One instance is created per delegate and used for both registration and unregistration; the
     * two calls only pair up if they see the same object.
     */
    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            handleLoginAction(intent.getAction());
        }
    };

    @Override
    public void onCreate(final Activity activity) {
        super.onCreate(activity);
        appContext = activity.getApplicationContext();

        IntentFilter filter = new IntentFilter();
        filter.addAction(LoginBroadcastSender.ACTION_LOGIN_OUT);
        filter.addAction(LoginBroadcastSender.ACTION_LOGIN_SUCCESS);
        filter.addAction("action_ofo_login_invalid");
        // The three-argument overload with RECEIVER_NOT_EXPORTED exists only from API 33, and that
        // flag keeps out broadcasts sent by other apps; older versions use the two-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(loginReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(loginReceiver, filter);
        }

        // Runs on a pool thread, so the city lookup and the config request do not block activity
        // creation; the task holds the activity until it finishes.
        DDThreadPool.getInstance().addBkgTask(new Runnable() {
            @Override
            public void run() {
                int cityId = CityHelper.getCityId(activity);
                OfoMisOperationEngine.getInstance().requestMisConfig(activity, cityId);
            }
        });
    }

    private void handleLoginAction(String action) {
        if (LoginBroadcastSender.ACTION_LOGIN_OUT.equals(action)) {
            OfoLoginFacade.getInstance().logOut(appContext);
            BikeCertManager.getInstance().clear(appContext);
            EventPublisher.getInstance().publish("htw_logout");
            // 登出的时候不应该走恢复订单的逻辑
            BikeRecoveryManager.setShouldDoRecovery(false);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        // Must pair with the registration in onCreate on the same activity; unregistering a
        // receiver that is not registered throws IllegalArgumentException.
        activity.unregisterReceiver(loginReceiver);
    }
}
