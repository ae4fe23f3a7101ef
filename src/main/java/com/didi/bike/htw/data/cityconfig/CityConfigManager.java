/*
 * Fetches a city's config once per process and copies its intervals and banner texts into
 * StorageService, where the getters read them. refreshCityConfig sends a CityConfigReq only while
 * configLoaded is false, and a successful reply sets that flag, so later calls, even with another
 * city id, send nothing. When nothing is stored, the getters fall back to 10, 30 and 60 seconds
 * and to empty banners, and they return intervals in milliseconds.
 */
package com.didi.bike.htw.data.cityconfig;

import android.content.Context;

import com.didi.bike.htw.baseservice.ServiceManager;
import com.didi.bike.htw.baseservice.storage.StorageService;
import com.didi.bike.htw.data.http.HttpManager;
import com.didi.bike.htw.data.http.base.HttpCallback;

public class CityConfigManager {
    /**
     * Set only by a successful reply; a failure leaves it false, so the next refreshCityConfig
     * call tries again.
     */
    private boolean configLoaded;

    private CityConfigManager() {

    }

    private static class InstanceHolder {
        private static CityConfigManager instance = new CityConfigManager();
    }

    public static CityConfigManager getInstance() {
        return InstanceHolder.instance;
    }

    public void refreshCityConfig(final Context context, int cityId) {
        if (!configLoaded) {
            CityConfigReq req = new CityConfigReq();
            req.cityId = cityId;
            HttpManager.getInstance().performRequest(req, new HttpCallback() {
                @Override
                public void onSuccess(Object result) {
                    saveConfig((CityConfig) result);
                }

                public void saveConfig(CityConfig config) {
                    configLoaded = true;
                    StorageService storageService = ServiceManager.getInstance().getService(context, StorageService.class);
                    storageService.putInt("key_order_state_refresh_interval", config.ridingOrderCheckInterval);
                    storageService.putInt("key_order_info_refresh_interval", config.ridingInfoRefreshInterval);
                    // unlockWaitingTime is stored under the start-interval key that
                    // getOrderStartInterval reads.
                    storageService.putInt("key_order_info_start_interval", config.unlockWaitingTime);
                    storageService.putString("key_unlocking_banner", config.unlockingOperMsg);
                    storageService.putString("key_unlock_success_banner", config.unlockScdOperMsg);
                }

                // A failure stores nothing and keeps configLoaded false, so the getters keep
                // returning earlier stored or default values.
                @Override
                public void onFail(int errno, String errorMsg) {

                }
            });
        }
    }

    public long getOrderStateCheckInterval(Context context) {
        StorageService storageService = ServiceManager.getInstance().getService(context, StorageService.class);
        // Example: a stored 10 gives 10 * 1000 = 10000 ms; the int product is widened to long
        // after the multiply.
        return storageService.getInt("key_order_state_refresh_interval", 10) * 1000;
    }

    public long getOrderInfoCheckInterval(Context context) {
        StorageService storageService = ServiceManager.getInstance().getService(context, StorageService.class);
        return storageService.getInt("key_order_info_refresh_interval", 30) * 1000;
    }

    public long getOrderStartInterval(Context context) {
        StorageService storageService = ServiceManager.getInstance().getService(context, StorageService.class);
        // The default of 60 matches the unlockWaitingTime initializer in CityConfig.
        return storageService.getInt("key_order_info_start_interval", 60) * 1000;
    }

    public String getUnlockingBanner(Context context) {
        StorageService storageService = ServiceManager.getInstance().getService(context, StorageService.class);
        return storageService.getString("key_unlocking_banner", "");
    }

    public String getUnlockSuccessBanner(Context context) {
        StorageService storageService = ServiceManager.getInstance().getService(context, StorageService.class);
        return storageService.getString("key_unlock_success_banner", "");
    }
}
