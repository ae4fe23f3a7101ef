/*
 * Maps the current business context's map vendor to an integer SDK map type code.
 */
package com.didi.ofo.business.utils;

import com.didi.common.map.MapVendor;
import com.didi.onecar.base.BusinessContextManager;

public class OfoMapTypeHelper {

    public static final int SDK_MAP_TYPE_AMAP = 0;
    public static final int SDK_MAP_TYPE_TECENT = 1;

    public static int getSdkMapType() {
        MapVendor mapVendor = null;
        if (BusinessContextManager.getBusinessContext() != null
                && BusinessContextManager.getBusinessContext().getMap() != null) {
            mapVendor = BusinessContextManager.getBusinessContext().getMap().getMapVendor();
        }
        int sdkType = SDK_MAP_TYPE_TECENT;
        // A missing context, map or vendor, and any vendor other than AMAP, all give
        // SDK_MAP_TYPE_TECENT (1); only AMAP gives SDK_MAP_TYPE_AMAP (0).
        if (mapVendor == null || mapVendor == MapVendor.TENCENT) {
            sdkType = SDK_MAP_TYPE_TECENT;
        } else if (mapVendor == MapVendor.AMAP) {
            sdkType = SDK_MAP_TYPE_AMAP;
        }
        return sdkType;
    }
}
