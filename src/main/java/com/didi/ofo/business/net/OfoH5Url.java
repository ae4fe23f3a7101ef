/*
 * Supplies web page and API addresses for two environments, choosing between each pair by
 * OfoRequestService.ONLINE at every call, so a change to that flag takes effect on the next
 * lookup. It also assembles page URLs with query parameters: getUrl configures an OfoUrlBuilder
 * with the caller's map and two switches, and build then adds the login token if asked, copies the
 * caller's parameters over it, and appends everything through UrlQueryBuilder.
 */
package com.didi.ofo.business.net;

import android.content.Context;

import com.didi.ofo.business.store.OfoLoginFacade;
import com.didi.onecar.utils.UrlQueryBuilder;
import com.didi.sdk.util.TextUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class OfoH5Url {
    
    private static final String ONLINE_WEBAPP_URL = "https://webapp.bike.example/webapp/";
    private static final String ONLINE_REPORT_URL = "https://webapp.bike.example/webapp/?Prosecute";
    private static final String ONLINE_WALLET_URL = "https://webapp.bike.example/webapp/?Wallet";
    private static final String ONLINE_REPAIR_URL = "https://webapp.bike.example/webapp/?Repair";
    private static final String ONLINE_FEE_URL = "https://webapp.bike.example/webapp/?Fee";
    private static final String ONLINE_UNLOCK_URL = "https://webapp.bike.example/webapp/?Unlock";
    private static final String ONLINE_HELP_URL = "https://webapp.bike.example/webapp/?Help";
    private static final String ONLINE_REDPACK_URL = "https://webapp.bike.example/webapp/?RedPack";
    private static final String ONLINE_FREE_PLEDGE_URL = "https://static.rides.example/activity/2017-freeDeposit/index.html";

    private final static String PASSENGER_APP_URL = "https://page.rides.example/passenger/apps/bike";

    private final static String OFFLINE_WEBAPP_URL = "http://webapp-dev.bike.example/webapp/";
    private static final String OFFLINE_REPORT_URL = "http://webapp-dev.bike.example/webapp/?Prosecute";
    private static final String OFFLINE_WALLET_URL = "http://webapp-dev.bike.example/webapp/?Wallet";
    private static final String OFFLINE_REPAIR_URL = "http://webapp-dev.bike.example/webapp/?Repair";
    private static final String OFFLINE_FEE_URL = "http://webapp-dev.bike.example/webapp/?Fee";
    private static final String OFFLINE_UNLOCK_URL = "http://webapp-dev.bike.example/webapp/?Unlock";
    private static final String OFFLINE_HELP_URL = "http://webapp-dev.bike.example/webapp/?Help";
    private static final String OFFLINE_REDPACK_URL = "http://webapp-dev.bike.example/webapp/?RedPack";
    private static final String OFFLINE_FREE_PLEDGE_URL = "http://203.0.113.29/activity/2017-freeDeposit/index.html";

    /**
     * Same values as the constants of the same names in OfoRequestService, so both getBaseUrl
     * methods return equal strings for the same flag.
     */
    public final static String BASE_URL = "https://api.bike.example/v1";
    public final static String OFFLINE_BASE_URL = "http://qamaster.api.bike.example/v1";

    public static String getBaseUrl() {
        if(OfoRequestService.ONLINE) {
            return BASE_URL;
        }else {
            return OFFLINE_BASE_URL;
        }
    }

    public static String getQualifyOpenUrl() {
        if(OfoRequestService.ONLINE){
            return PASSENGER_APP_URL;
        }else{
            return PASSENGER_APP_URL;
        }
    }

    public static String getQualifyUrl() {
        if(OfoRequestService.ONLINE) {
            return ONLINE_WEBAPP_URL;
        }else {
            return OFFLINE_WEBAPP_URL;
        }
    }
    
    public static String getReportUrl() {
        if(OfoRequestService.ONLINE) {
            return ONLINE_REPORT_URL;
        }else {
            return OFFLINE_REPORT_URL;
        }
    }

    public static String getWalletUrl() {
        if(OfoRequestService.ONLINE) {
            return ONLINE_WALLET_URL;
        }else {
            return OFFLINE_WALLET_URL;
        }
    }

    public static String getRepairUrl() {
        if(OfoRequestService.ONLINE) {
            return ONLINE_REPAIR_URL;
        }else {
            return OFFLINE_REPAIR_URL;
        }
    }

    public static String getCostRuleUrl() {
        if(OfoRequestService.ONLINE) {
            return ONLINE_FEE_URL;
        }else {
            return OFFLINE_FEE_URL;
        }
    }

    public static String getUnlockUrl() {
        if(OfoRequestService.ONLINE) {
            return ONLINE_UNLOCK_URL;
        }else {
            return OFFLINE_UNLOCK_URL;
        }
    }

    public static String getSecurityUrl() {
        if(OfoRequestService.ONLINE) {
            return ONLINE_HELP_URL;
        }else {
            return OFFLINE_HELP_URL;
        }
    }

    public static String getRedPacketUrl() {
        if(OfoRequestService.ONLINE) {
            return ONLINE_REDPACK_URL;
        }else {
            return OFFLINE_REDPACK_URL;
        }
    }

    public static String getFreePledgeUrl() {
        if(OfoRequestService.ONLINE) {
            return ONLINE_FREE_PLEDGE_URL;
        }else {
            return OFFLINE_FREE_PLEDGE_URL;
        }
    }

    /**
     * Defaults to adding the token parameter and to leaving the URL scheme as given.
     */
    public static String getUrl(Context context, String url, Map<String, Object> params) {
        return getUrl(context, url, params, true, false);
    }

    public static String getUrl(Context context, String url, Map<String, Object> params,
                                boolean enableCommonParams, boolean enableHttpsAvalable) {
        // build reads the two switches only at the end, so setting them before or after append
        // gives the same result.
        OfoUrlBuilder builder = OfoUrlBuilder.newBuilder(url);

        builder.enableCommonParams(enableCommonParams);
        builder.enableHttpsAvailable(enableHttpsAvalable);
        builder.append(params);

        return builder.build(context);
    }

    /**
     * A null map is left alone; otherwise the token from OfoLoginFacade is stored under ofoToken,
     * replacing any earlier entry with that key.
     */
    private static void addTokenParam(Context context, HashMap<String, Object> params) {
        if(params == null)
            return;
        params.put("ofoToken", OfoLoginFacade.getInstance().getToken(context));
    }

    /**
     * Parameters from every append call collect in one map, so a later value for a key replaces an
     * earlier one; both switches start false until set.
     */
    public static class OfoUrlBuilder {
        private boolean enableCommonParams;
        private boolean enableHttpsAvailable;

        private String url;
        private HashMap<String, Object> params;

        public static OfoUrlBuilder newBuilder(String url) {
            return new OfoUrlBuilder(url);
        }

        private OfoUrlBuilder(String url) {
            this.url = url;
            params = new HashMap<String, Object>();
        }


        public void enableCommonParams(boolean enableCommonParams) {
            this.enableCommonParams = enableCommonParams;
        }

        public void enableHttpsAvailable(boolean enableHttpsAvailable) {
            this.enableHttpsAvailable = enableHttpsAvailable;
        }

        /**
         * A null or empty map adds nothing; the builder is returned so appends can be chained,
         * unlike the two enable setters, which return void.
         */
        public OfoUrlBuilder append(Map<String, Object> params) {
            if(params != null && params.size() > 0) {
                this.params.putAll(params);
            }
            return this;
        }

        public OfoUrlBuilder append(String key, Object val) {
            this.params.put(key, val);
            return this;
        }

        public String build(Context context) {
            // An empty url yields null before any parameter is considered.
            if(TextUtil.isEmpty(url))
                return null;
            if(enableHttpsAvailable) {
                url = url.replace("http://", "https://");
            }

            // A fresh map per build keeps the token out of the builder's own parameters; because
            // the token goes in first, a caller's ofoToken entry overrides it.
            HashMap<String, Object> params = new HashMap<String, Object>();
            if(enableCommonParams) {
                addTokenParam(context, params);
            }
            if(this.params != null && this.params.size() > 0) {
                params.putAll(this.params);
            }


            UrlQueryBuilder urlHelper = new UrlQueryBuilder(url);

            if(params.size() == 0) {
                return urlHelper.build();
            }

            Set<Map.Entry<String, Object>> entrySet = params.entrySet();
            for(Map.Entry<String, Object> entry : entrySet) {
                // Values become text through String.valueOf, so a null value appears as the text
                // null; parameters follow HashMap iteration order, not the order of the append
                // calls.
                urlHelper.addParam(entry.getKey(), String.valueOf(entry.getValue()));
            }
            return urlHelper.build();
        }
    }
}
