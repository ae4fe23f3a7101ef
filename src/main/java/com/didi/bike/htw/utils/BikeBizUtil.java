/*
 * Static helpers for the bike flow. They build the bundles and intents that move between pages
 * (unlocking, riding, end of service, certification, redirect, login), read and write the
 * flag_is_new_bike and flag_from_history markers, and handle keyboard, city and version queries.
 * jumpPage writes flag_from_history, and goBackHomeOrHistory later reads it to pick the back
 * behavior.
 */
package com.didi.bike.htw.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.didi.bike.components.auth.SesameAuthFragment;
import com.didi.bike.htw.component.interrupt.UnlockRedirectFragment;
import com.didi.bike.htw.data.order.Order;
import com.didi.bike.htw.data.order.OrderManager;
import com.didi.bike.htw.data.order.State;
import com.didi.bike.htw.template.enservice.BikeEndServiceFragment;
import com.didi.bike.htw.template.onservice.BikeOnServiceFragment;
import com.didi.bike.htw.template.waitrsp.BikeUnlockingFragment;
import com.didi.one.login.LoginFacade;
import com.didi.onecar.base.IPageSwitcher;
import com.didi.onecar.lib.location.LocationController;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.map.mapbusiness.departure.DepartureLocationStore;
import com.didi.unifiedPay.component.model.PayParam;

public class BikeBizUtil {

    /**
     * Reads the marker that createBikeParam and jumpPage write; a null bundle or a missing key
     * gives false.
     */
    public static boolean isBikeBiz(Bundle bundle) {
        if (bundle == null) {
            return false;
        }
        boolean result = false;
        result = bundle.getBoolean("flag_is_new_bike");
        return result;
    }

    public static Bundle createBikeParam(){
        Bundle bundle = new Bundle();
        bundle.putBoolean("flag_is_new_bike", true);
        return bundle;
    }

    public static String getAppVersion(Context context) {
        String versionName = SystemUtil.getVersionName(context);
        if (TextUtils.isEmpty(versionName)) {
            return "";
        }

        // Strips every dot, so "1.2.3" becomes "123"; an empty or null version gives "".
        return versionName.replace(".", "");
    }

    public static void showKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager)context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }

    public static void closeKeyboard(Fragment fragment) {
        if (fragment != null) {
            Activity activity = fragment.getActivity();
            if (activity != null) {
                // peekDecorView returns null if the window's decor view has not been created yet;
                // in that case no keyboard can be open and nothing is done.
                View view = activity.getWindow().peekDecorView();
                if (view != null) {
                    InputMethodManager inputmanger = (InputMethodManager) activity
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        }
    }

    /**
     * Returns the departure address's city id, or -1 when there is no departure address or it has
     * no address.
     */
    public static int getDepartureCityId(){
        if(DepartureLocationStore.getInstance().getDepartureAddress() != null && DepartureLocationStore.getInstance().getDepartureAddress().getAddress() != null){
            return DepartureLocationStore.getInstance().getDepartureAddress().getAddress().getCityId();
        }
        return -1;
    }

    public static void jumpPage(State orderState, final BusinessContext businessContext) {
        BikeBizUtil.jumpPage(orderState, businessContext, false);
    }

    /**
     * Picks the target page from the order state: Unlocking opens the unlocking page, Riding opens
     * the on-service page, and Pay, Paid or PayClose open the end-service page. Every target gets
     * the bike flag, a request for the map and the history flag.
     */
    public static void jumpPage(State orderState, final BusinessContext businessContext, boolean isFromHistory) {
        if (businessContext == null) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putBoolean("flag_is_new_bike", true);
        bundle.putBoolean("BUNDLE_KEY_MAP_NEED", true);
        bundle.putBoolean("flag_from_history", isFromHistory);

        Intent intent = new Intent();
        if (orderState == State.Unlocking) {
            intent.setClass(businessContext.getContext(), BikeUnlockingFragment.class);
        } else if (orderState == State.Riding) {
            intent.setClass(businessContext.getContext(), BikeOnServiceFragment.class);
        } else if (orderState == State.Pay || orderState == State.Paid || orderState == State.PayClose) {
            // The payment pages need the current order's outTradeId, read from OrderManager and
            // passed as pay_param.
            Order order = OrderManager.getInstance().getOrder();
            PayParam payParam = new PayParam();
            payParam.outTradeId = order.outTradeId;
            bundle.putSerializable("pay_param", payParam);

            intent.setClass(businessContext.getContext(), BikeEndServiceFragment.class);
        }

        intent.putExtras(bundle);
        businessContext.getNavigation().transition(businessContext, intent);
    }

    public static void gotoCertPage(BusinessContext fragment) {
        gotoCertPage(fragment, false);
    }

    /**
     * The two gotoCertPage forms differ only in transport: this one uses the business context's
     * navigation, the IPageSwitcher one uses forward. Both open certification without the map.
     */
    public static void gotoCertPage(BusinessContext fragment, boolean isReplacePage) {
        if (fragment == null) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putBoolean("BUNDLE_KEY_MAP_NEED", false);
        bundle.putBoolean("BUNDLE_KEY_REPLACE_PAGE", isReplacePage);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(fragment.getContext(), SesameAuthFragment.class);
        fragment.getNavigation().transition(fragment, intent);
    }

    public static void gotoCertPage(IPageSwitcher pageSwitcher, boolean isReplacePage) {
        if (pageSwitcher == null) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putBoolean("BUNDLE_KEY_MAP_NEED", false);
        bundle.putBoolean("BUNDLE_KEY_REPLACE_PAGE", isReplacePage);
        pageSwitcher.forward(SesameAuthFragment.class, bundle);
    }

    public static void gotoCertPage(IPageSwitcher pageSwitcher) {
        if (pageSwitcher == null) {
            return;
        }

        gotoCertPage(pageSwitcher, false);
    }

    public static void gotoRedirectPage(BusinessContext fragment, String url) {
        gotoRedirectPage(fragment, url, false);
    }

    /**
     * Passes the scanned url on, with key_sub_channel set to 100 when isSubChannel is true and 99
     * otherwise.
     */
    public static void gotoRedirectPage(BusinessContext fragment, String url, boolean isSubChannel) {
        if (fragment == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("key_scan_result", url);
        if(isSubChannel){
            bundle.putInt("key_sub_channel", 100);
        }else{
            bundle.putInt("key_sub_channel", 99);
        }
        bundle.putBoolean("BUNDLE_KEY_MAP_NEED", false);
        Intent intent = new Intent();
        intent.setClass(fragment.getContext(), UnlockRedirectFragment.class);
        intent.putExtras(bundle);
        fragment.getNavigation().transition(fragment, intent);
    }

    public static void gotoRedirectPage(IPageSwitcher pageSwitcher, String url, boolean isSubChannel) {
        if (pageSwitcher == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("key_scan_result", url);
        if(isSubChannel){
            bundle.putInt("key_sub_channel", 100);
        }else{
            bundle.putInt("key_sub_channel", 99);
        }
        bundle.putBoolean("BUNDLE_KEY_MAP_NEED", false);
        pageSwitcher.forward(UnlockRedirectFragment.class, bundle);
    }

    public static void gotoLogin(Context context) {
        Bundle bundle = new Bundle();
        // Latitude and longitude are turned into strings by concatenation and handed to the login
        // screen.
        String lat = LocationController.getInstance().getLat(context) + "";
        String lng = LocationController.getInstance().getLng(context) + "";
        bundle.putString("key_lat", lat);
        bundle.putString("key_lng", lng);
        LoginFacade.go2LoginActivity(context, context.getPackageName(), bundle);
    }

    public static boolean goBackHomeOrHistory(IPageSwitcher pageSwitcher, Bundle args) {
        boolean isHandle = false;
        if (pageSwitcher == null) {
            return isHandle;
        }

        boolean isFromHistory = false;
        // Missing arguments count as not coming from history.
        isFromHistory = args == null ? false : args.getBoolean("flag_from_history", false);
        if (isFromHistory && pageSwitcher != null) {
            // finish当前页面，不做任何跳转
            pageSwitcher.finishCurrent();
            isHandle = true;
        } else if (pageSwitcher != null) {
            pageSwitcher.backToHome();
            isHandle = true;
        }

        return isHandle;
    }

    /**
     * Any Throwable from starting the activity is caught and printed, so a missing target never
     * crashes the caller.
     */
    public static void startActivity(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public static boolean isActive(Fragment fragment) {
        // A fragment counts as active only when it is added and visible; null gives false.
        if (fragment != null && fragment.isAdded() && fragment.isVisible()) {
            return true;
        }

        return false;
    }

    public static boolean isDebugBuild(){
        return "release".equals("debug");
    }
}
