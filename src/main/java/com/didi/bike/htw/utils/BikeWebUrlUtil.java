/*
 * Builds the web page URLs the bike flow opens. A base host is chosen from the environment's host
 * provider name, and page paths and query parameters are appended to it. The fee detail and user
 * protocol pages use their own fixed hosts instead.
 */
package com.didi.bike.htw.utils;

import android.text.TextUtils;

import com.didi.bike.htw.baseservice.ServiceManager;
import com.didi.bike.htw.baseservice.env.EnvService;
import com.didi.bike.htw.baseservice.env.HostProvider;
import com.didi.bike.htw.data.order.Order;
import com.didi.bike.htw.data.order.OrderManager;
import com.didi.ble.nokelock.utils.EncodeUtils;
import com.didi.one.login.net.LoginAPI;
import com.didi.onecar.utils.UrlBuilder;

public class BikeWebUrlUtil {

    private static final String testHost = "http://page-daily.stagingsite.example:4580";
    private static final String stableHost = "http://page-daily.stagingsite.example";
    private static final String preOnlineHost = "https://test.stagingsite.example:9013";
    private static final String onlineHost = "https://page.mainsite.example";

    /**
     * Passenger pages live under a hash route, so page names such as repairs are appended after
     * "#/".
     */
    private static String getPassengerBaseUrl() {
        return getHostBaseUrl() + "/m/htwPassenger.html#/";
    }

    private static String getHostBaseUrl() {
        HostProvider hostProvider = ServiceManager.getInstance().getService(null, EnvService.class).getHostProvider();
        String host = null;
        // Matches the provider name exactly: "Test", "Stable" and "PreOnline" each pick their
        // host, and any other name, including null, picks the online host.
        if (TextUtils.equals(hostProvider.getName(), "Test")) {
            host = testHost;
        } else if (TextUtils.equals(hostProvider.getName(), "Stable")) {
            host = stableHost;
        } else if (TextUtils.equals(hostProvider.getName(), "PreOnline")) {
            host = preOnlineHost;
        } else {
            host = onlineHost;
        }
        return host;
    }

    private static String getHelpHostUrl(){
        // Help pages use a separate host, chosen only by whether the environment is the test one.
        if(ServiceManager.getInstance().getService(null, EnvService.class).isTest()){
            return "http://203.0.113.10:8882";
        }
        return "https://help.mainsite.example";
    }

    public static final String REPAIR = "repairs";

    public static String getRepair(String vehicleId, String orderId) {
        // Order and vehicle ids are appended as given, e.g. the repairs route with
        // ?orderId=A&vehicleId=B.
        StringBuilder repair = new StringBuilder(getPassengerBaseUrl() + REPAIR);
        repair.append("?orderId=").append(orderId);
        repair.append("&vehicleId=").append(vehicleId);
        return repair.toString();
    }

    public static final String INSURANCE = "insuranceDocument";

    public static String getInsurance() {
        return new StringBuilder(getPassengerBaseUrl() + INSURANCE)
                .toString();
    }

    public static final String NOVICE_GUIDE = "/m/noviceGuide.html";

    /**
     * 新手指引
     */
    public static String getWelcomeUrl() {
        return new StringBuilder(getHostBaseUrl() + NOVICE_GUIDE)
                .toString();
    }

    public static final String GETCARD = "/m/htwVoucher.html#/getVoucher";

    /**
     * 领卡tips
     */
    public static String getTakeOverPage() {
        return new StringBuilder(getHostBaseUrl() + GETCARD)
                .toString();
    }


    public static final String CITY_GUIDANCE = "/m/cityGuaidance.html";

    /**
     * 城市开通页
     */
    public static String getCityOpenPage(){
        return new StringBuilder(getHostBaseUrl() + CITY_GUIDANCE).toString();
    }

    public static final String USER_AGREEMENT = "userAgreement";

    public static String getFeeDetail(){
        String host = "https://page.staticsite.example/passenger/apps/price/view-details-v2/index.html";
        // Switches to the test host when login reports a test environment.
        if(LoginAPI.isTestNow()){
            host = "http://203.0.113.11:8000/passenger/apps/price/view-details-v2/index.html";
        }
        UrlBuilder url = new UrlBuilder(host);
        Order order = OrderManager.getInstance().getOrder();
        String orderId = "";
        // With no current order, oid is sent as an empty string; otherwise the order id goes
        // through EncodeUtils before being used as oid.
        if(order != null){
            byte[] encodeOrder = EncodeUtils.base64Encode(order.getOrderId());
            orderId = EncodeUtils.base64Encode2String(encodeOrder);
        }
        url.appendParam("istrip", "1")
                .appendParam("oid", orderId)
                .appendParam("business_id", String.valueOf(309))
                .appendParam("product_id", String.valueOf(309));
        return url.build();
    }

    public static String getBikeUserProtocolUrl(){
        return "https://static.staticsite.example/static/dpubimg/dpub2_project_16965/index_16965.html";
    }
}
