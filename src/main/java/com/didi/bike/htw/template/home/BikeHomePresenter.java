/*
 * Runs the bike home page by reacting to its lifecycle, login, events and broadcasts. When added
 * it registers a broadcast receiver and event subscriptions and clears the held order. If
 * open_status is 3 it then shows the city-open page; otherwise it checks cert info and possible
 * order recovery for a logged-in user. Map padding is computed from the view's used top and bottom
 * heights and published, and it waits while the page is paused. In title-bar-back mode, back
 * presses and title clicks go to the recovery entry. onAdd and onBackHome subscribe; onLeaveHome
 * and onRemove undo that.
 */
package com.didi.bike.htw.template.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.didi.bike.htw.baseservice.ServiceManager;
import com.didi.bike.htw.baseservice.helper.LogHelper;
import com.didi.bike.htw.baseservice.storage.StorageService;
import com.didi.bike.htw.biz.apollo.BikeApollo;
import com.didi.bike.htw.biz.apollo.feature.BikeOpenApolloFeature;
import com.didi.bike.htw.biz.apollo.feature.BikeRecoverFeature;
import com.didi.bike.htw.biz.apollo.feature.TakeOverCouponFeature;
import com.didi.bike.htw.biz.constant.BikeTrace;
import com.didi.bike.htw.biz.recovery.BikeRecoveryManager;
import com.didi.bike.htw.data.cert.BikeCertManager;
import com.didi.bike.htw.data.cert.Callback;
import com.didi.bike.htw.data.cert.CertInfo;
import com.didi.bike.htw.data.order.Order;
import com.didi.bike.htw.utils.BikeBizUtil;
import com.didi.bike.htw.utils.BikeWebUrlUtil;
import com.didi.ofo.business.controller.OfoUnFinishedOrderChecker;
import com.didi.ofo.business.model.BikeBusProtocolData;
import com.didi.one.login.LoginFacade;
import com.didi.one.login.store.LoginListeners;
import com.didi.onecar.base.BusinessContextHolder;
import com.didi.onecar.base.EventPublisher;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.PresenterGroup;
import com.didi.onecar.component.banner.view.BannerView;
import com.didi.onecar.component.lockscreen.model.MapPaddingModel;
import com.didi.onecar.data.order.OrderHolder;
import com.didi.onecar.util.LogUtil;
import com.didi.sdk.app.BroadcastSender;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.util.UiThreadHandler;

/**
 * Its view's first layout and banner changes trigger a map padding refresh, and shadow flings
 * republish an event; the generic onEvent does nothing.
 */
public class BikeHomePresenter extends PresenterGroup<BikeHomeView> implements BikeHomeView.OnFirstLayoutListener,
        BikeHomeView.OnShadowFlingListener, EventPublisher.OnEventListener<EventPublisher.Event>,
        BannerView.OnChangeListener {

    private static final String TAG = "BikeHomePresenter";
    /**
     * Starts true so padding refreshes work before any onBackHome; onLeaveHome clears it and
     * onBackHome sets it again.
     */
    private boolean isOnHome = true;

    /**
     * Checked both before and inside the posted padding runnable, since removal can happen between
     * posting and running.
     */
    private boolean isRemoved = false; // presenter 释放
    private boolean isPaused = false;  // 监听是否onPause状态
    /**
     * Set when a padding refresh runs while paused; onPageResume consumes it once, and only while
     * still on home.
     */
    private boolean pendingRefresh = false;
    /**
     * Null means no receiver is registered, which lets register and unregister each be called
     * repeatedly.
     */
    private ServicesHideReceiver servicesHideReceiver;
    /**
     * True while the back-to-recovery title bar is shown; it changes what onBackPressed does.
     */
    private boolean isTitleBarFilled = false;

    private BusinessContext businessContext;
    /**
     * Taken from the onBackHome bundle (-1 when the key is absent) and left as it was if the
     * bundle is null; only 3 shows the title bar back.
     */
    private int formToHomeKey;
    private EventPublisher.OnEventListener<EventPublisher.Event> tokenExpireListener = new EventPublisher.OnEventListener<EventPublisher.Event>() {
        @Override
        public void onEvent(String key, EventPublisher.Event data) {
            // token expire后返回上2级页面，并跳转登录
            businessContext.getNavigation().popBackStack(2);
            BikeBizUtil.gotoLogin(mContext);
        }
    };
    /**
     * Registered only in onAdd's non-3 branch and removed in onRemove; a later login runs the cert
     * check that onAdd skipped for a logged-out user.
     */
    private LoginListeners.LoginListener loginListener = new LoginListeners.LoginListener() {
        @Override
        public void onSucc() {
            checkCertInfo();
        }

        @Override
        public void onFail() {
        }
    };
    private View.OnClickListener titleBarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            jumpToRecovery();
        }
    };
    /**
     * Forces recovery, which skips the shouldDoRecovery gate, though BikeRecoverFeature must still
     * allow it.
     */
    private EventPublisher.OnEventListener<EventPublisher.Event> recoveryListener = new EventPublisher.OnEventListener<EventPublisher.Event>() {
        @Override
        public void onEvent(String key, EventPublisher.Event data) {
            LogHelper.d(TAG, "check recovery after common recover");
            doRecovery(true);
        }
    };

    public BikeHomePresenter(Context myContext, BusinessContext businessContext, Bundle args) {
        super(myContext, args);
        this.businessContext = businessContext;
    }

    /**
     * Two broadcasts in order: the first switches context to the entrance URI, the second sends a
     * notification carrying the recovery URI as the "uri" extra. Clearing protocolData keeps
     * onAdd's delayed check from turning the back title bar on again, and restoring the title bar
     * returns back presses to normal handling.
     */
    private void jumpToRecovery() {
        // jump to page
        Intent intent = new Intent("com.xiaojukeji.action.SWITCH_CONTEXT");
        intent.setData(Uri.parse("OneReceiver://gongjiao/entrance"));
        BroadcastSender.getInstance(mContext).sendBroadcast(intent);
        Uri uri = Uri.parse("OneTravel://gongjiao/recovery?source=ofo");
        Intent i = new Intent();
        i.setAction("com.xiaojukeji.action.X_NOTIFICATION");
        i.setData(Uri.parse("OneReceiver://gongjiao/notification"));
        i.putExtra("uri", uri);
        BroadcastSender.getInstance(mContext).sendBroadcast(i);
        // clear
        BikeBusProtocolData.protocolData = null;
        restoreTitleBar();
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);

        registerReceiver();
        subscribe("htw_do_recovery", recoveryListener);
        subscribe("htw_token_expire", tokenExpireListener);
        BikeTrace.trace("bike_tab_ck");

        // The held order is cleared on every add and on every return home.
        OrderHolder.clear();

        // Status 3 only publishes the city-open page, with no login listener, cert check or
        // recovery.
        int status = businessContext.getBusinessInfo().getInt("open_status");
        LogHelper.d(TAG, "open status : " + status);
        if (status == 3) {
            // The publish is posted to a later UI-thread turn rather than made inside onAdd.
            UiThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    doPublish("bike_event_show_custom_page", BikeWebUrlUtil.getCityOpenPage());
                }
            });
        } else {
            // 2. 其他
            LoginFacade.addLoginListener(loginListener);
            LogHelper.d(TAG, "======================");
            // Only an already logged-in user gets the cert check here, and recovery also needs
            // BikeOpenApolloFeature; a later login runs just the cert check.
            if (LoginFacade.isLoginNow()) {
                LogHelper.d(TAG, "onAdd : checkRecovery");
                checkCertInfo();
                if (BikeApollo.getFeature(BikeOpenApolloFeature.class).allow()) {
                    doRecoveryIfAllowed();
                }
            }

            // After 200 ms, any protocol data present switches the title bar to back mode.
            UiThreadHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (BikeBusProtocolData.protocolData != null) {
                        showTitleBarBack();
                    }
                }
            }, 200);
        }
    }

    private void doRecoveryIfAllowed() {
        doRecovery(false);
    }

    /**
     * A non-forced call stops when BikeRecoveryManager.shouldDoRecovery() is false. Both kinds
     * then need BikeRecoverFeature. Each callback first checks that the host is still active.
     * Success with a non-null order jumps by that order's state, and a null order does nothing.
     * Failure falls back to the unfinished-order check whatever bMaxTryTimes says.
     */
    private void doRecovery(boolean force) {
        if (!force) {
            if (!BikeRecoveryManager.shouldDoRecovery()) {
                LogHelper.d(TAG, "not do recovery");
                return;
            }
        }
        if (BikeApollo.getFeature(BikeRecoverFeature.class).allow()) {
            LogHelper.d(TAG, "do recovery");
            BikeRecoveryManager bikeRecoveryManager = new BikeRecoveryManager();
            bikeRecoveryManager.doRecovery(new BikeRecoveryManager.Callback() {
                @Override
                public void onSuccess(Order order) {
                    LogHelper.d(TAG, "jump page");
                    if (order != null && BikeBizUtil.isActive(getHost())) {
                        BikeBizUtil.jumpPage(order.getState(),
                                BusinessContextHolder.getBusinessContext());
                    }
                }

                @Override
                public void onFail(boolean bMaxTryTimes) {
                    if (BikeBizUtil.isActive(getHost())) {
                        checkUnFinishedOfoOrder();
                    }
                }
            });
        }
    }

    private void checkUnFinishedOfoOrder() {
        // Runs only when isOfoClose() is false; the interceptor reports whether the host is active
        // at the moment the checker asks.
        if (!((BikeOpenApolloFeature) BikeApollo.getFeature(BikeOpenApolloFeature.class)).isOfoClose()) {
            LogHelper.d(TAG, "check unfinish ofo order");
            new OfoUnFinishedOrderChecker(businessContext).checkUnFinishedOrder(new OfoUnFinishedOrderChecker.Interceptor() {
                @Override
                public boolean shouldDoRecover() {
                    return BikeBizUtil.isActive(getHost());
                }
            });
        }
    }

    /**
     * 请求认证信息，按需展示接管页或新人引导页，并广播资格变化
     */
    private void checkCertInfo() {
        // On success, take-over users get the take-over page only when they need vouchers and
        // TakeOverCouponFeature allows it. Other users get the welcome page when either show flag
        // is set and the guide hasn't been shown. htw_qualify_change is published after any page
        // in every success case; on failure nothing is published.
        BikeCertManager.getInstance().requestCertInfo(mContext, new Callback() {
            @Override
            public void onSuccess(CertInfo certInfo) {
                if (certInfo.isTakeOverUser()) {
                    TakeOverCouponFeature feature = BikeApollo.getFeature(TakeOverCouponFeature.class);
                    boolean isTakeOver = feature.allow();

                    if (certInfo.needReceiveVouchers() && isTakeOver) {
                        doPublish("bike_event_show_custom_page", BikeWebUrlUtil.getTakeOverPage());
                    }
                } else {
                    BikeOpenApolloFeature feature = BikeApollo.getFeature(BikeOpenApolloFeature.class);
                    if (feature.isShowBlueGO() || feature.isShowQingju()) {
                        // 首页新人引导页
                        if (shouldShowGuide()) {
                            doPublish("bike_event_show_custom_page", BikeWebUrlUtil.getWelcomeUrl());
                        }
                    }
                }
                doPublish("htw_qualify_change");
            }

            @Override
            public void onFail() {
            }
        });
    }

    private void gotoCertPage() {
        BikeBizUtil.gotoCertPage(getPageSwitcher(), true);
    }

    // 引导页只展示一次
    private boolean shouldShowGuide() {
        // Reads with a default of true and then always writes false, so the first call returns
        // true and every later call returns false. checkCertInfo only calls it when a show flag is
        // set.
        StorageService storageService = ServiceManager.getInstance().getService(mContext, StorageService.class);
        boolean showGuide = storageService.getBoolean("key_show_guide", true);
        storageService.putBoolean("key_show_guide", false);
        return showGuide;
    }

    @Override
    protected void onBackHome(Bundle bundle) {
        super.onBackHome(bundle);
        if (bundle != null) {
            formToHomeKey = bundle.getInt("bike_form_to_home_key", -1);
            LogUtil.log("onBackHome homekey" + formToHomeKey);
        }

        // Re-adds what onLeaveHome dropped; the token-expire subscription lasts across leave and
        // return because only onRemove drops it.
        registerReceiver();
        subscribe("htw_do_recovery", recoveryListener);

        // Lets a later non-forced doRecovery pass its gate again; no recovery is started here.
        BikeRecoveryManager.setShouldDoRecovery(true);
        isOnHome = true;
        OrderHolder.clear();
        refreshMapPadding();
        if (formToHomeKey == 3) {
            showTitleBarBack();
        }
    }

    /**
     * Called from both onAdd and onBackHome; the null check stops a second registration.
     */
    public void registerReceiver() {
        if (servicesHideReceiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("action_all_services_hide");

            servicesHideReceiver = new ServicesHideReceiver();
            mContext.registerReceiver(servicesHideReceiver, filter);
        }
    }

    /**
     * Nulling the field lets registerReceiver register again and turns a second unregister call
     * into a no-op.
     */
    public void unregisterReceiver() {
        if (servicesHideReceiver != null) {
            mContext.unregisterReceiver(servicesHideReceiver);
            servicesHideReceiver = null;
        }
    }

    /**
     * Title bar clicks now run jumpToRecovery.
     */
    private void showTitleBarBack() {
        businessContext.fillAddressUpdateTitleBar(titleBarClickListener);
        isTitleBarFilled = true;
        LogUtil.log("showTitle Back....");
    }

    private void restoreTitleBar() {
        LogUtil.log("restoreTitleBar....");
        businessContext.restoreTitleBar();
        isTitleBarFilled = false;
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
        isPaused = false;
        // A refresh deferred while paused runs here; if home was left meanwhile, the flag stays
        // set and onBackHome refreshes anyway.
        if (isOnHome && pendingRefresh) {
            pendingRefresh = false;
            refreshMapPadding();
        }
    }

    @Override
    protected void onPagePause() {
        super.onPagePause();
        isPaused = true;
    }

    @Override
    protected void onLeaveHome() {
        super.onLeaveHome();

        unregisterReceiver();
        unsubscribe("htw_do_recovery", recoveryListener);

        isOnHome = false;
    }

    @Override
    protected void onRemove() {
        super.onRemove();

        unregisterReceiver();
        unsubscribe("htw_do_recovery", recoveryListener);
        unsubscribe("htw_token_expire", tokenExpireListener);

        isRemoved = true;
        LoginFacade.removeLoginListener(loginListener);
        // Passing null detaches the title bar click listener.
        businessContext.fillAddressUpdateTitleBar(null);
    }

    public void onChange() {
        refreshMapPadding();
    }

    public void onEvent(String key, EventPublisher.Event params) {

    }

    /**
     * The posted runnable checks state again because it runs later. While paused it only marks
     * pendingRefresh; otherwise, for example, heights of 120 top and 300 bottom publish a Padding
     * with top 120 and bottom 300.
     */
    private void refreshMapPadding() {
        if (!isRemoved && isOnHome) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!isRemoved && isOnHome) {
                        // 页面暂停时延后到onPageResume再刷新
                        if (isPaused) {
                            pendingRefresh = true;
                        } else {
                            int topDst = mView.getTopUsedHeight();
                            int bottomDst = mView.getBottomUsedHeight();

                            MapPaddingModel.Padding params = new MapPaddingModel.Padding();
                            params.top = topDst;
                            params.bottom = bottomDst;
                            doPublish("ofo_home_map_refresh_padding", params);
                        }
                    }
                }
            });
        }
    }

    /**
     * Only a top-to-down fling publishes; the other direction is ignored.
     */
    @Override
    public void onShadowFling(boolean topToDown) {
        if (topToDown) {
            doPublish("ofo_home_shadow_fling_top_to_down");
        }
    }

    @Override
    public void onFirstLayout() {
        refreshMapPadding();
    }

    /**
     * While the back title bar is shown, back is consumed (returns true) and goes to the recovery
     * entry instead of normal handling.
     */
    @Override
    protected boolean onBackPressed(IPresenter.BackType backType) {
        if (isTitleBarFilled) {
            jumpToRecovery();
            return true;
        } else {
            return super.onBackPressed(backType);
        }
    }

    private class ServicesHideReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Waits 500 ms after the all-services-hide broadcast before recomputing;
            // refreshMapPadding then checks the removed and home state itself.
            UiThreadHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshMapPadding();
                }
            }, 500);
        }
    }
}
