/*
 * Drives the ofo qualification web flow on the home page. On create it subscribes to three home
 * events and the login listener. It then shows the qualification-open page unless the stored
 * qualify flag is already set. The events lead to showQualifyOrLogin, which requires an app login
 * first, then an ofo login with a loading dialog of up to 15 seconds. After that it either hides
 * the view for an authed user or opens the qualification page in OfoBaseWebActivity.
 * loginCheckQualified carries the check mode across the asynchronous ofo login, and
 * onActivityResult publishes the back event.
 */
package com.didi.ofo.component.ofohomeweb.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.didi.ofo.business.activity.OfoBaseWebActivity;
import com.didi.ofo.business.net.OfoH5Url;
import com.didi.ofo.business.store.OfoLoginFacade;
import com.didi.ofo.business.store.OfoPreferences;
import com.didi.ofo.component.ofohomeweb.view.IOfoHomeWebView;
import com.didi.ofo.plugin.R;
import com.didi.one.login.LoginFacade;
import com.didi.one.login.store.LoginListeners;
import com.didi.onecar.base.BaseEventPublisher;
import com.didi.onecar.base.dialog.LoadingDialogInfo;
import com.didi.onecar.business.common.trace.TraceHelper;
import com.didi.onecar.lib.location.LocationProvider;
import com.didi.sdk.util.ResourcesHelper;
import com.didi.sdk.util.UiThreadHandler;
import com.didi.sdk.webview.WebViewModel;

public class OfoHomeWebPresenter extends AbsOfoHomeWebPresenter implements BaseEventPublisher.OnEventListener<BaseEventPublisher.Event> {
    /**
     * Shared by showDialog and both dismissDialog calls so each closes the same loading dialog.
     */
    public static final int DIALOG_ID_LOADING = 1;

    @Override
    public void dispatchEvent(String eventName, BaseEventPublisher.Event bundle) {
        onEvent(eventName, bundle);
    }

    public OfoHomeWebPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        subscribe("home_show_qualify_page", this);
        subscribe("home_show_cash_page", this);
        subscribe("home_show_open_qualify_page", this);
        LoginFacade.addLoginListener(loginSuccessListener);
        showOpenQualifyPage();

        // With FusionHomeWebView this stops both the 5-second timer and load errors from revealing
        // the close button.
        view.setCloseEnable(false);
    }

    @Override
    protected void onStart(Bundle bundle) {
        super.onStart(bundle);
        subscribe("home_show_qualify_page", this);
        subscribe("home_show_cash_page", this);
        subscribe("home_show_open_qualify_page", this);
        LoginFacade.addLoginListener(loginSuccessListener);
    }

    @Override
    protected void onStop() {
        super.onStop();
        unsubscribe("home_show_qualify_page", this);
        unsubscribe("home_show_cash_page", this);
        unsubscribe("home_show_open_qualify_page", this);
        LoginFacade.removeLoginListener(loginSuccessListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unsubscribe("home_show_qualify_page", this);
        unsubscribe("home_show_cash_page", this);
        unsubscribe("home_show_open_qualify_page", this);
        LoginFacade.removeLoginListener(loginSuccessListener);
    }

    /**
     * Open-qualify shows the intro page. Qualify runs the login flow with the authed check, and
     * cash runs it without the check. Other names do nothing.
     */
    public void onEvent(String eventName, BaseEventPublisher.Event data) {
        if ("home_show_open_qualify_page".equals(eventName)) {
            showOpenQualifyPage();
        } else if ("home_show_qualify_page".equals(eventName)) {
            showQualifyPage();
        } else if ("home_show_cash_page".equals(eventName)) {
            showQualifyOrLogin(false);
        } else if ("home_qualify_success".equals(eventName)) {

        }
    }

    private void showOpenQualifyPage() {
        // Shown only while the flag is false. showQualifyOrLogin sets it true once the ofo login
        // is confirmed, so later calls skip this page.
        if (!OfoPreferences.getInstance().getQualifyFlag()) {
            TraceHelper.trace("");
            WebViewModel webViewModel = new WebViewModel();
            webViewModel.url = OfoH5Url.getQualifyOpenUrl();
            view.show(webViewModel, null, null);
            doPublish("ofo_home_qualify_open_page");
        }
    }

    /**
     * 显示认证资料更新页
     */
    private void showQualifyPage() {
        showQualifyOrLogin(true);
    }

    /**
     * With checkQualified true, an already authed user skips the qualification page: the view is
     * hidden and the back event is published instead.
     */
    private void showQualifyOrLogin(boolean checkQualified) {
        boolean hasLogin = LoginFacade.isLoginNow();
        // Without an app login this only opens the login activity with the location as strings.
        // loginSuccessListener later reopens the open-qualify page, not this flow.
        if (!hasLogin) {
            Bundle bundle = new Bundle();
            String lat = "" + LocationProvider.getInstance().getLat(context);
            String lng = "" + LocationProvider.getInstance().getLng(context);
            bundle.putString("key_lat", lat);
            bundle.putString("key_lng", lng);
            LoginFacade.go2LoginActivity(context, context.getPackageName(), bundle);
        } else {
            if (!OfoLoginFacade.getInstance().isLoginNow(context)) {
                LoadingDialogInfo dialog = new LoadingDialogInfo(DIALOG_ID_LOADING);
                dialog.setMessage(ResourcesHelper.getString(context, R.string.car_cancel_trip_loading_tip));
                dialog.setCancelable(false);
                showDialog(dialog);
                // After 15 * 1000 = 15000 ms the dialog closes and the listener is removed, so a
                // later ofo login no longer resumes the flow.
                UiThreadHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissDialog(DIALOG_ID_LOADING);
                        OfoLoginFacade.getInstance().removeLoginListener(qualifyLoginListener);
                    }
                }, 15 * 1000);
                // Stored before the login starts so qualifyLoginListener can repeat this call with
                // the same mode.
                loginCheckQualified = checkQualified;
                OfoLoginFacade.getInstance().addLoginListener(qualifyLoginListener);
                OfoLoginFacade.getInstance().loginIfNeed(context);
            } else {
                OfoPreferences.getInstance().setQualifyFlag(true);
                if (checkQualified && OfoLoginFacade.getInstance().isAuthed(context)) {
                    view.hide();
                    doPublish("home_show_qualify_page_back");
                } else {
                    WebViewModel webViewModel = new WebViewModel();
                    String url = OfoH5Url.getQualifyUrl();
                    webViewModel.url = OfoH5Url.getUrl(context, url, null);
                    webViewModel.isSupportCache = false;
                    Intent intent = new Intent(context, OfoBaseWebActivity.class);
                    intent.putExtra("web_view_model", webViewModel);
                    // The result returns through onActivityResult.
                    startActivityForResult(intent, REQUEST_CODE_QUALIFY);
                    view.hide();
                }
            }
        }
    }

    private boolean loginCheckQualified;

    /**
     * One-shot listener: on success it sets the flag, closes the dialog and reruns
     * showQualifyOrLogin, which now takes the logged-in branch. It then unregisters itself.
     */
    LoginListeners.LoginListener qualifyLoginListener = new LoginListeners.LoginListener() {
        @Override
        public void onSucc() {
            OfoPreferences.getInstance().setQualifyFlag(true);
            dismissDialog(DIALOG_ID_LOADING);
            showQualifyOrLogin(loginCheckQualified);
            OfoLoginFacade.getInstance().removeLoginListener(qualifyLoginListener);
        }

        @Override
        public void onFail() {

        }
    };

    LoginListeners.LoginListener loginSuccessListener = new LoginListeners.LoginListener() {
        @Override
        public void onSucc() {
            // Waits 1000 ms after an app login before trying the open-qualify page, which still
            // shows nothing if the flag is set.
            UiThreadHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showOpenQualifyPage();
                }
            }, 1000);
        }

        @Override
        public void onFail() {

        }
    };

    public static final int REQUEST_CODE_QUALIFY = 0x006F;
    public static final int ACTION_RESULT_QUALIFY_OK = 0x006F;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this result code marks the home input as shown. The back event is published for any
        // result and any request code.
        if (resultCode == ACTION_RESULT_QUALIFY_OK) {
            OfoPreferences.getInstance().setHomeInputShownFlag(true);
        }
        doPublish("home_show_qualify_page_back");
    }
}
