/*
 * Drives the home screen and keeps the map padding in step with what the screen covers. onAdd and
 * onBackHome register a services-hidden broadcast receiver, subscribe to four input and scanner
 * events and clear OrderStore; onLeaveHome and onRemove reverse these registrations.
 * refreshMapPadding reads the top and bottom heights from the view and publishes them, gated by
 * the resumed, paused and destroyed flags, and a refresh that arrives during a pause is deferred
 * to onPageResume. Login state decides between starting login and checking for an unfinished
 * order. A title bar with a back button, shown when protocol data or a bus origin is present,
 * makes back presses reset to home.
 */
package com.didi.ofo.template.ofo.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.didi.ofo.business.controller.OfoUnFinishedOrderChecker;
import com.didi.ofo.business.model.BikeBusProtocolData;
import com.didi.ofo.business.store.OfoLoginFacade;
import com.didi.ofo.business.utils.OfoOrderHelper;
import com.didi.ofo.component.ofonewform.presenter.OfoFormPresenter;
import com.didi.one.login.store.LoginListeners;
import com.didi.onecar.base.EventPublisher;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.PresenterGroup;
import com.didi.onecar.component.banner.view.IBannerView;
import com.didi.onecar.component.lockscreen.model.LockScreenEvent;
import com.didi.onecar.data.order.OrderStore;
import com.didi.onecar.utils.LogUtil;
import com.didi.sdk.app.BroadcastSender;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.util.UiThreadHandler;

public class OfoHomePresenter extends PresenterGroup<IOfoHomeView>
        implements IOfoHomeView.OnFirstLayoutListener, IOfoHomeView.OnShadowFlingListener,
        EventPublisher.OnEventListener<EventPublisher.BaseEvent>, IBannerView.ContentChangeListener {

    /**
     * Starts true so the first refresh in onAdd runs; onLeaveHome clears it and onBackHome sets it
     * again.
     */
    private boolean resumed = true;

    /**
     * Set only in onRemove; after that, refreshMapPadding does nothing.
     */
    private boolean destroyed = false;

    private boolean paused = false;

    /**
     * Set when a refresh arrives while paused; onPageResume clears it and runs that refresh.
     */
    private boolean pendingRefresh = false;

    private OfoUnFinishedOrderChecker orderChecker;

    /**
     * True while the back title bar is shown, so onBackPressed resets to home instead of
     * delegating to the group.
     */
    private boolean titleBarShowing = false;

    private LoginListeners.LoginListener loginListener = new LoginListeners.LoginListener() {

        @Override
        public void onSucc() {
            // After a successful login, runs the same unfinished-order check that onAdd runs when
            // the user is already logged in.
            if (orderChecker != null) {
                orderChecker.checkUnFinishedOrder(null);
            }
        }

        @Override
        public void onFail() {

        }

    };

    private BusinessContext businessContext;

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            resetToHome();
        }
    };

    public OfoHomePresenter(Context context, BusinessContext bc, Bundle arguments) {
        super(context, arguments);
        businessContext = bc;
        orderChecker = new OfoUnFinishedOrderChecker(businessContext);
    }

    /**
     * Sends two broadcasts through BroadcastSender, the second carrying a recovery uri as its
     * "uri" extra. It then clears the shared protocol data and restores the title bar, which also
     * resets titleBarShowing.
     */
    private void resetToHome() {
        Intent orderFinish = new Intent("");
        orderFinish.setData(Uri.parse("OneReceiver://gongjiao/entrance"));
        BroadcastSender.getInstance(context).sendBroadcast(orderFinish);
        Uri uri = Uri.parse("OneTravel://gongjiao/recovery?source=ofo");
        Intent intent = new Intent();
        intent.setAction("");
        intent.setData(Uri.parse("OneReceiver://gongjiao/notification"));
        intent.putExtra("uri", uri);
        BroadcastSender.getInstance(context).sendBroadcast(intent);
        //clear protocol data
        BikeBusProtocolData.protocolData = null;
        restoreTitleBar();

    }

    private HideServicesReceiver homeReceiver;

    private class HideServicesReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Refreshes after 500 ms; refreshMapPadding rechecks the lifecycle flags, so a run
            // after leaving home or after removal does nothing.
            UiThreadHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshMapPadding();
                }
            }, 500);
        }
    }

    public void registerReceiver() {
        // The null check stops onAdd and onBackHome from registering twice; unregisterReveiver
        // nulls the field so a later call can register again.
        if (homeReceiver == null) {
            // 注册 Service 在主界面消失时候的广播
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("action_all_services_hide");
            homeReceiver = new HideServicesReceiver();
            context.registerReceiver(homeReceiver, intentFilter);
        }
    }

    public void unregisterReveiver() {
        if (homeReceiver != null) {
            context.unregisterReceiver(homeReceiver);
            homeReceiver = null;
        }
    }

    private void showTitleBar() {
        // The back click of this title bar calls resetToHome.
        businessContext.fillAddressUpdateTitleBar(backClickListener);
        titleBarShowing = true;
        LogUtil.log("showTitle Back....");
    }

    private void restoreTitleBar() {
        LogUtil.log("restoreTitleBar....");
        businessContext.restoreTitleBar();
        titleBarShowing = false;
    }

    @Override
    protected void onAdd(Bundle arguments) {
        super.onAdd(arguments);
        registerReceiver();
        subscribe("ofo_home_input_show", this);
        subscribe("ofo_home_input_shown", this);
        subscribe("ofo_home_input_hide", this);
        subscribe("ofo_home_scanner_shown", this);
        OrderStore.clear();
        refreshMapPadding();
        OfoLoginFacade.getInstance().addLoginListener(loginListener);
        // A missing login and an invalid token both start login. Only a valid session checks for
        // an unfinished order right away; otherwise loginListener runs the check once login
        // succeeds.
        if (!OfoLoginFacade.getInstance().isLoginNow(context)) {
            OfoLoginFacade.getInstance().loginIfNeed(context);
        } else if (!OfoLoginFacade.getInstance().isOfoTokenValid(context)) {
            OfoLoginFacade.getInstance().loginIfNeed(context);
        } else if (orderChecker != null) {
            // when logined, check ofo order
            orderChecker.checkUnFinishedOrder(null);
        }
        // After 200 ms, shows the back title bar if protocol data is present by then.
        UiThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (BikeBusProtocolData.protocolData != null) {
                    showTitleBar();
                }
            }
        }, 200);
    }

    /**
     * Read from the back-home arguments with -1 as the default; it keeps its previous value when
     * arguments are null, and onPageResume consults it.
     */
    private int formToHomeKey;

    @Override
    protected void onBackHome(Bundle arguments) {
        super.onBackHome(arguments);
        if (arguments != null) {
            formToHomeKey = arguments.getInt("ofo_form_to_home_key",
                    -1);
            LogUtil.log("onBackHome homekey" + formToHomeKey);
        }
        registerReceiver();
        subscribe("ofo_home_input_show", this);
        subscribe("ofo_home_input_shown", this);
        subscribe("ofo_home_input_hide", this);
        subscribe("ofo_home_scanner_shown", this);
        // Must be set before refreshMapPadding, because onLeaveHome cleared it and the refresh
        // would otherwise return early.
        resumed = true;
        OrderStore.clear();
        refreshMapPadding();
        if (formToHomeKey == OfoFormPresenter.FROM_BUS) {
            showTitleBar();
        }
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
        paused = false;
        // Unlike onAdd, the token is not rechecked here. When logged in, the order check is
        // skipped if formToHomeKey equals OfoFormPresenter.FROM_END, if the page is not the home
        // page, or if OfoOrderHelper already holds an order.
        if (!OfoLoginFacade.getInstance().isLoginNow(context)) {
            OfoLoginFacade.getInstance().loginIfNeed(context);
        } else if (orderChecker != null) {
            // when logined, check ofo order
            if (formToHomeKey != OfoFormPresenter.FROM_END &&
                    businessContext.isInHomePage() && OfoOrderHelper.getOrder() == null) {
                orderChecker.checkUnFinishedOrder(null);
            }
        }

        // a refresh requested while paused runs now
        if (resumed && pendingRefresh) {
            pendingRefresh = false;
            refreshMapPadding();
        }
    }

    @Override
    protected void onPagePause() {
        super.onPagePause();
        paused = true;
    }

    @Override
    protected void onLeaveHome() {
        super.onLeaveHome();
        unregisterReveiver();
        unsubscribe("ofo_home_input_show", this);
        unsubscribe("ofo_home_input_shown", this);
        unsubscribe("ofo_home_input_hide", this);
        unsubscribe("ofo_home_scanner_shown", this);
        // Clearing resumed turns any queued or later refresh into a no-op until onBackHome.
        resumed = false;
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unregisterReveiver();
        unsubscribe("ofo_home_input_show", this);
        unsubscribe("ofo_home_input_shown", this);
        unsubscribe("ofo_home_input_hide", this);
        unsubscribe("ofo_home_scanner_shown", this);
        destroyed = true;
        OfoLoginFacade.getInstance().removeLoginListener(loginListener);
        // Passes null in place of backClickListener once the presenter is removed.
        businessContext.fillAddressUpdateTitleBar(null);
    }

    @Override
    public void onChange() {
        refreshMapPadding();
    }

    private void refreshMapPadding() {
        // The flags are checked now and again when the posted task runs, because the page may
        // leave or be removed in between. A paused page only sets pendingRefresh; otherwise top
        // and bottom heights of, say, 260 and 400 are published as a MapPadding with top 260 and
        // bottom 400.
        if (destroyed || !resumed) {
            return;
        }
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || !resumed) {
                    return;
                }
                if (paused) {
                    pendingRefresh = true;
                } else {
                    int top = view.getTopUsedHeight();
                    int bottom = view.getBottomUsedHeight();
                    LockScreenEvent.MapPadding data = new LockScreenEvent.MapPadding();
                    data.top = top;
                    data.bottom = bottom;
                    doPublish("ofo_home_map_refresh_padding", data);
                }
            }
        });

    }

    @Override
    public void onEvent(String event, EventPublisher.BaseEvent data) {
        // Input shown hides the icons and shows the shadow. Input hide and scanner shown reverse
        // that, and the scanner case also refreshes the padding. Input show only hides the icons.
        if ("ofo_home_input_hide".equals(event)) {
            view.showFloatContainer();
            view.hideShadow();
        } else if ("ofo_home_input_shown".equals(event)) {
            view.hideFloatContainer();
            view.showShadow();
        } else if ("ofo_home_scanner_shown".equals(event)) {
            view.showFloatContainer();
            view.hideShadow();
            refreshMapPadding();
        } else if ("ofo_home_input_show".equals(event)) {
            view.hideFloatContainer();
        }
    }

    @Override
    public void onShadowFling(boolean topToBottom) {
        // Only true publishes; the fragment passes true for non-fling drag ends and for flings
        // that are not top to bottom.
        if (topToBottom) {
            doPublish("ofo_home_shadow_fling_top_to_down");
        }
    }

    @Override
    public void onFirstLayout() {
        refreshMapPadding();
    }

    @Override
    protected boolean onBackPressed(IPresenter.BackType type) {
        // With the back title bar shown, back resets to home and counts as handled; otherwise the
        // group's default handling decides.
        boolean handled = false;
        if (titleBarShowing) {
            resetToHome();
            handled = true;
        } else {
            handled = super.onBackPressed(type);
        }
        return handled;
    }

}
