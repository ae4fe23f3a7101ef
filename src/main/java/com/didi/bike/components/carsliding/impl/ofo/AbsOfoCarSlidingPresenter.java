/*
 * Shared base for ofo car-sliding presenters that turns bicycle positions into map drivers. It
 * resolves the marker icon from BusinessInfo, falling back to a bundled bicycle image, and
 * converts each bicycle into a Driver with one timestamped coordinate. The resulting collection is
 * handed to renderDrivers, whose result string is returned to subclasses.
 */
package com.didi.bike.components.carsliding.impl.ofo;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.ofo.plugin.R;
import com.didi.onecar.component.carsliding.model.CarSlidingRenderConfig;
import com.didi.onecar.component.carsliding.presenter.AbsCarSlidingPresenter;
import com.didi.sdk.home.model.BusinessInfo;
import com.didi.sdk.map.mapbusiness.carsliding.model.Driver;
import com.didi.sdk.map.mapbusiness.carsliding.model.DriverCollection;
import com.didi.sdk.map.mapbusiness.carsliding.model.VectorCoordinate;
import com.didi.sdk.map.mapbusiness.carsliding.model.VectorCoordinateList;

import java.util.ArrayList;
import java.util.List;

/**
 * 车辆定位逻辑
 */
public abstract class AbsOfoCarSlidingPresenter extends AbsCarSlidingPresenter {

    /**
     * May be null; icon resolution then falls back to the bundled bicycle image.
     */
    private BusinessInfo businessInfo;

    public AbsOfoCarSlidingPresenter(Context context, BusinessInfo businessInfo) {
        super(context);
        this.businessInfo = businessInfo;
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        initSliding();
    }

    protected void onDataReady() {
    }

    protected void onDataStop() {
    }

    protected CarSlidingRenderConfig buildMapIconOption() {
        CarSlidingRenderConfig option = new CarSlidingRenderConfig();
        // The remote icon URL is set only when BusinessInfo is present, and in that case remote
        // icon updates are turned off.
        if (businessInfo != null) {
            option.iconUrl = businessInfo.getString("map_icon_url");
            option.updateIconFromRemote = false;
        }
        option.iconResId = resolveBikeIconRes();
        option.smoothSliding = true;
        option.showInfoWindow = true;
        return option;
    }

    private int resolveBikeIconRes() {
        int bikeRes;
        if (businessInfo != null) {
            bikeRes = businessInfo.getInt("default_map_icon_id");
            // A stored id of 0 is treated as unset, so the bundled ofo_bicycle image is used
            // instead.
            if (0 == bikeRes) {
                bikeRes = R.mipmap.ofo_bicycle;
            }
        } else {
            bikeRes = R.mipmap.ofo_bicycle;
        }
        return bikeRes;
    }

    protected String renderBike(List<com.didi.ofo.business.model.OfoBicycle> bikes) {
        DriverCollection sRenderCollection = new DriverCollection();

        for (com.didi.ofo.business.model.OfoBicycle bike : bikes) {
            // Null bicycles and bicycles without a number are skipped, so a list of only such
            // entries renders an empty collection.
            if (null != bike && !TextUtils.isEmpty(bike.bicycleNo)) {
                Driver driver = new Driver(bike.bicycleNo);
                driver.setVectorCoordinateList(toVectorCoordinates(bike));
                sRenderCollection.add(driver);
            }
        }
        return renderDrivers(sRenderCollection);
    }

    protected String renderBike(com.didi.ofo.business.model.OfoBicycle bike) {
        List<com.didi.ofo.business.model.OfoBicycle> bikes = new ArrayList<>();
        // Wraps a single bicycle so it goes through the same filtering and rendering as a list.
        bikes.add(bike);
        return renderBike(bikes);
    }

    private final VectorCoordinateList toVectorCoordinates(com.didi.ofo.business.model.OfoBicycle bike) {
        VectorCoordinateList list = new VectorCoordinateList();
        double latitude = bike.lat;
        double longitude = bike.lng;
        // The coordinate is stamped with the time it is built, not the time the position was
        // measured.
        long timestamp = System.currentTimeMillis();

        VectorCoordinate coordinate = new VectorCoordinate(latitude, longitude, 0.0f, timestamp);
        list.add(coordinate);
        return list;
    }

}
