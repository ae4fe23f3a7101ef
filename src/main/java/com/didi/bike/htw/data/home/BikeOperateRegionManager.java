/*
 * Downloads a city's operating regions and caches them in StorageService per city id, with the
 * region version stored beside them. tryUpdate checks the city id and the feature switches, then
 * sends the cached version (or -1) along with the departure point, and stores the reply only when
 * its version differs. Either way it then posts BIKE_REGION_AREA, so listeners can re-read
 * getOperateRegion after every attempt, failed ones included.
 */
package com.didi.bike.htw.data.home;

import android.content.Context;

import com.didi.bike.htw.baseservice.ServiceManager;
import com.didi.bike.htw.baseservice.helper.LogHelper;
import com.didi.bike.htw.baseservice.storage.StorageService;
import com.didi.bike.htw.biz.apollo.BikeApollo;
import com.didi.bike.htw.biz.apollo.feature.BikeOpenApolloFeature;
import com.didi.bike.htw.data.common.BikeEventConstant;
import com.didi.bike.htw.data.http.HttpManager;
import com.didi.bike.htw.data.http.base.HttpCallback;
import com.didi.onecar.base.EventBusHelper;
import com.didi.sdk.map.mapbusiness.departure.DepartureLocationStore;

public class BikeOperateRegionManager {
    private static final String logTag = "OperateRegion";

    private BikeOperateRegionManager() {

    }

    private static class InstanceHolder {
        private static BikeOperateRegionManager instance = new BikeOperateRegionManager();
    }

    public static BikeOperateRegionManager getInstance() {
        return InstanceHolder.instance;
    }

    public void tryUpdate(final Context context, final int cityId) {
        LogHelper.d(logTag, "try update");
        // Ids of zero or below stop here with no request and no event.
        if (cityId <= 0) {
            LogHelper.d(logTag, "city id " + cityId);
            return;
        }

        BikeOpenApolloFeature feature = BikeApollo.getFeature(BikeOpenApolloFeature.class);
        if (!feature.allow()) {
            LogHelper.d(logTag, "apollo not open");
            return;
        }

        // allow() must be true and at least one of the two show switches must be on.
        if (!feature.isShowQingju() && !feature.isShowBlueGO()) {
            LogHelper.d(logTag, "apollo not open");
            return;
        }

        final OperateRegionReq req = new OperateRegionReq();
        req.cityId = cityId;
        // Without a departure address, the request sends 0,0 as its position.
        if (DepartureLocationStore.getInstance().getDepartureAddress() != null && DepartureLocationStore.getInstance().getDepartureAddress().getAddress() != null) {
            req.lat = DepartureLocationStore.getInstance().getDepartureAddress().getAddress().latitude;
            req.lng = DepartureLocationStore.getInstance().getDepartureAddress().getAddress().longitude;
        } else {
            req.lat = 0;
            req.lng = 0;
        }

        final StorageService storageService = ServiceManager.getInstance().getService(context, StorageService.class);

        // Keys end with the city id, so city 1 uses key_region_version1; -1 means no version is
        // cached.
        req.clientRegionVersion = storageService.getLong("key_region_version" + cityId, -1);
        HttpManager.getInstance().performRequest(req, new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                handleRegionList((OperateRegionList) result);
            }

            public void handleRegionList(OperateRegionList result) {
                // Example: with cached version 4, a reply with version 5 stores 5 and the whole
                // list, while a reply with 4 keeps the cache as it is.
                if (req.clientRegionVersion != result.regionVersion) {
                    storageService.putLong("key_region_version" + cityId, result.regionVersion);
                    storageService.putJsonObj("key_region_data" + cityId, result);
                }
                EventBusHelper.getInstance().post(BikeEventConstant.BIKE_REGION_AREA);
            }

            @Override
            public void onFail(int errno, String errorMsg) {
                //如果获取区域失败，默认进行操作
                EventBusHelper.getInstance().post(BikeEventConstant.BIKE_REGION_AREA);
            }
        });
    }

    public OperateRegionList getOperateRegion(Context context, int cityId) {
        StorageService storageService = ServiceManager.getInstance().getService(context, StorageService.class);
        // Reads the object that tryUpdate last stored for the same city id.
        OperateRegionList list = storageService.getJsonObj("key_region_data" + cityId, OperateRegionList.class);
        return list == null ? null : list;
    }
}
