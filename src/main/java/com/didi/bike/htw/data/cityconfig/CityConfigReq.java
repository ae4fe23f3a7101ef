package com.didi.bike.htw.data.cityconfig;

import com.didi.bike.htw.data.http.base.ApiAnnotation;
import com.didi.bike.htw.data.http.base.Request;
import com.google.gson.annotations.SerializedName;

/**
 * Request for the htw.fa.cityConfig api carrying the city id and answered with a CityConfig;
 * CityConfigManager fills cityId before sending.
 */
@ApiAnnotation(api = "htw.fa.cityConfig", apiVersion = "1.0.0")
public class CityConfigReq implements Request<CityConfig> {
    @SerializedName("cityId")
    public int cityId;
}
