/*
 * Drives the wallet entry on the home page: it shows a one-time tip bubble, reacts to home-page
 * events, and routes wallet clicks to login or to the wallet web page. Lifecycle callbacks set the
 * resumed and stopped flags and subscribe or unsubscribe the same five event names, and onEvent
 * hides or reschedules the tip when those events arrive. The tip is shown through a delayed
 * runnable that checks the flags again when it fires. Closing the tip stores a preference so it is
 * not offered again, and coming back from the wallet page posts home_wallet_back.
 */
package com.didi.ofo.component.ofowallet.presenter.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.didi.beatles.im.utils.UiThreadHandler;
import com.didi.ofo.business.activity.OfoBaseWebActivity;
import com.didi.ofo.business.net.OfoH5Url;
import com.didi.ofo.business.store.OfoLoginFacade;
import com.didi.ofo.business.store.OfoPreferences;
import com.didi.ofo.component.ofowallet.presenter.AbsOfoWalletPresenter;
import com.didi.ofo.plugin.R;
import com.didi.one.login.LoginFacade;
import com.didi.onecar.base.EventHub;
import com.didi.onecar.base.ToastHandler;
import com.didi.onecar.business.common.track.EventTracker;
import com.didi.onecar.lib.location.LocationProvider;
import com.didi.sdk.util.ResourcesHelper;
import com.didi.sdk.webview.WebViewModel;

public class OfoWalletPresenter extends AbsOfoWalletPresenter implements EventHub.OnEventListener<EventHub.EventData> {

    /**
     * Request code that links onActivityResult to the wallet web page started in onWalletClicked.
     */
    public static final int REQUEST_CODE_WALLET = 35;

    /**
     * True while the page is on the home screen: set in onAdd and onBackHome, cleared in
     * onLeaveHome, and read by popTextRunnable when it fires.
     */
    private boolean resumed = false;
    /**
     * Set in onRemove and never reset here, so a tip posted before removal is not shown
     * afterwards.
     */
    private boolean stopped = false;

    public OfoWalletPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        resumed = true;
        showPopTextIfNeed();
        // The same five names are subscribed in onAdd and onBackHome and unsubscribed in
        // onLeaveHome and onRemove, so a new event name must be added to all four lists.
        subscribe("home_show_qualify_page_back", this);
        subscribe("ofo_home_input_shown", this);
        subscribe("ofo_home_scanner_shown", this);
        subscribe("ofo_home_input_hide", this);
        subscribe("ofo_home_qualify_open_page", this);
    }

    @Override
    protected void onBackHome(Bundle bundle) {
        super.onBackHome(bundle);
        resumed = true;
        showPopTextIfNeed();
        subscribe("home_show_qualify_page_back", this);
        subscribe("ofo_home_input_shown", this);
        subscribe("ofo_home_scanner_shown", this);
        subscribe("ofo_home_input_hide", this);
        subscribe("ofo_home_qualify_open_page", this);
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
        view.onPageResume();
    }

    @Override
    protected void onPagePause() {
        super.onPagePause();
        view.onPagePause();
    }

    @Override
    protected void onLeaveHome() {
        super.onLeaveHome();
        resumed = false;
        // Hides a visible tip. A tip still waiting in the delayed runnable stays posted, but it is
        // skipped when it fires because resumed is now false.
        view.hidePopText();
        unsubscribe("home_show_qualify_page_back", this);
        unsubscribe("ofo_home_input_shown", this);
        unsubscribe("ofo_home_scanner_shown", this);
        unsubscribe("ofo_home_input_hide", this);
        unsubscribe("ofo_home_qualify_open_page", this);
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        stopped = true;
        view.hidePopText();
        unsubscribe("home_show_qualify_page_back", this);
        unsubscribe("ofo_home_input_shown", this);
        unsubscribe("ofo_home_scanner_shown", this);
        unsubscribe("ofo_home_input_hide", this);
        unsubscribe("ofo_home_qualify_open_page", this);
    }

    @Override
    public void onEvent(String event, EventHub.EventData data) {
        if ("ofo_home_input_shown".equals(event) || "ofo_home_qualify_open_page".equals(event)) {
            // Cancels a pending delayed tip before hiding, so a tip scheduled just before the
            // input or qualify page opened cannot appear over it.
            UiThreadHandler.removeCallbacks(popTextRunnable);
            view.hidePopText();
        }
        // Opening the scanner and returning from the qualify page both try the tip again, and
        // showPopTextIfNeed still applies its preference checks.
        if ("ofo_home_scanner_shown".equals(event)) {
            showPopTextIfNeed();
        }
        if ("home_show_qualify_page_back".equals(event)) {
            showPopTextIfNeed();
        }
    }

    // 仅在页面处于首页且未被移除时弹出提示
    private Runnable popTextRunnable = new Runnable() {
        @Override
        public void run() {
            if (resumed && !stopped) {
                view.showPopText(ResourcesHelper.getString(context, R.string.ofo_wallet_pop_text));
            }
        }
    };

    /**
     * Schedules the tip 1000 ms later, but only if it has never been closed and the qualify flag
     * is set. Every call passes the same popTextRunnable instance.
     */
    protected void showPopTextIfNeed() {
        // 已弹过
        if (OfoPreferences.getInstance().getWalletPopShownFlag()) {
            return;
        }
        if (OfoPreferences.getInstance().getQualifyFlag()) {
            UiThreadHandler.postOnceDelayed(popTextRunnable, 1000);
        }
    }

    @Override
    public void onWalletClicked() {
        EventTracker.trackEvent("ofohome_wallet_ck");
        // Three cases. Without a main login, the login screen opens with the current coordinates.
        // With a main login but no ofo session, the ofo login is started and an error toast is
        // shown. Otherwise the wallet H5 page opens for a result.
        if (!LoginFacade.isLoginNow()) {
            Bundle bundle = new Bundle();
            // Concatenating with an empty string turns the numeric coordinate into text; for
            // example, 39.9 becomes "39.9".
            String lat = "" + LocationProvider.getInstance().getLatitude(context);
            String lng = "" + LocationProvider.getInstance().getLongitude(context);
            bundle.putString("key_lat", lat);
            bundle.putString("key_lng", lng);
            LoginFacade.go2LoginActivity(context, context.getPackageName(), bundle);
        } else if(!OfoLoginFacade.getInstance().isLoginNow(context)){
            OfoLoginFacade.getInstance().loginIfNeed(context);
            showErrorToastById(R.string.ofo_param_illegal);
        }else{
            WebViewModel model = new WebViewModel();
            // The wallet URL goes through OfoH5Url.getUrl with no extra parameters, and web
            // caching is turned off for this page.
            model.url = OfoH5Url.getUrl(context, OfoH5Url.getWalletUrl(), null);
            model.isSupportCache = false;//不需要缓存
            Intent intent = new Intent(context, OfoBaseWebActivity.class);
            intent.putExtra("web_view_model", model);
            // The result comes back in onActivityResult under REQUEST_CODE_WALLET.
            startActivityForResult(intent, REQUEST_CODE_WALLET);
        }
    }

    private void showErrorToastById(int id) {
        showErrorToast(ResourcesHelper.getString(context, id));
    }

    private void showErrorToast(String text) {
        ToastHandler.ToastInfo toast = new ToastHandler.ToastInfo();
        toast.setType(ToastHandler.ToastType.ERROR);
        toast.setText(text);
        showToast(toast);
    }

    @Override
    public void onPopTextClosedClicked() {
        // Once this flag is stored, showPopTextIfNeed returns early on every later call.
        OfoPreferences.getInstance().setWalletPopShownFlag(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_WALLET) {
            // Tells other home components that the wallet page has closed.
            postEvent("home_wallet_back");
        }
    }
}
