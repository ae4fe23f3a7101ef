/*
 * Base for ofo car-sliding presenters that draw bikes on the map. onAdd triggers the inherited
 * initCarSliding, which can use buildMapIconOption for the marker icon. Subclasses turn bike
 * positions into driver collections with renderBike and get back the string produced by the
 * inherited renderDrivers. businessInfo, fixed at construction, supplies the icon URL and icon
 * resource override.
 */
package com.didi.ofo.component.carsliding.impl.ofo;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.ofo.business.model.OfoBicycle;
import com.didi.ofo.plugin.R;
import com.didi.onecar.component.carsliding.model.CarSlidingIconOption;
import com.didi.onecar.component.carsliding.presenter.AbsCarSlidingPresenter;
import com.didi.sdk.home.model.BusinessInfo;
import com.didi.sdk.map.mapbusiness.carsliding.model.Driver;
import com.didi.sdk.map.mapbusiness.carsliding.model.DriverCollection;
import com.didi.sdk.map.mapbusiness.carsliding.model.VectorCoordinate;
import com.didi.sdk.map.mapbusiness.carsliding.model.VectorCoordinateList;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsOfoCarSlidingPresenter extends AbsCarSlidingPresenter {

    private BusinessInfo businessInfo;

    public AbsOfoCarSlidingPresenter(Context context, BusinessInfo businessInfo) {
        super(context);
        this.businessInfo = businessInfo;
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        initCarSliding();
    }

    /**
     * Empty hooks that subclasses may override; this class does not call them itself.
     */
    protected void onServiceStart() {

    }

    protected void onServiceStop() {

    }

    /**
     * The remote icon URL, and turning off the local icon, apply only when businessInfo is
     * present. The resource id is always set as well, from getMapIconResId.
     */
    protected CarSlidingIconOption buildMapIconOption() {
        CarSlidingIconOption iconOption = new CarSlidingIconOption();
        if (businessInfo != null) {
            iconOption.iconUrl = businessInfo.getString("map_icon_url");
            iconOption.useLocalIcon = false;
        }
        iconOption.iconResId = getMapIconResId();
        iconOption.visible = true;
        iconOption.animated = true;
        return iconOption;
    }

    /**
     * Falls back to R.mipmap.ofo_bicycle both when businessInfo is null and when its
     * "default_map_icon_id" entry is 0.
     */
    private int getMapIconResId() {
        int iconId = R.mipmap.ofo_bicycle;
        if (businessInfo != null) {
            iconId = businessInfo.getInt("default_map_icon_id");
            if (iconId == 0) {
                iconId = R.mipmap.ofo_bicycle;
            }
        }
        return iconId;
    }

    /**
     * Null bikes and bikes with an empty number are skipped. Each remaining bike becomes a Driver
     * keyed by its number, so a list with no valid bikes renders an empty collection.
     */
    protected String renderBike(List<OfoBicycle> bikes) {
        DriverCollection driverCollection = new DriverCollection();
        for (OfoBicycle bicycle : bikes) {
            if (null != bicycle && !TextUtils.isEmpty(bicycle.bicycleNo)) {
                Driver driver = new Driver(bicycle.bicycleNo);
                driver.setVectorCoordinateList(toVectorCoordinates(bicycle));
                driverCollection.add(driver);
            }
        }
        return renderDrivers(driverCollection);
    }

    /**
     * Wraps a single bike in a list so it goes through the same filtering as the list version.
     */
    protected String renderBike(OfoBicycle bicycle) {
        List<OfoBicycle> bikes = new ArrayList<OfoBicycle>();
        bikes.add(bicycle);
        return renderBike(bikes);
    }

    /**
     * Produces exactly one coordinate: the bike's lat/lng, a 0.0F third value and the current
     * time. Each render therefore places the bike at a fresh, time-stamped point rather than a
     * path.
     */
    private final VectorCoordinateList toVectorCoordinates(OfoBicycle bicycle) {
        VectorCoordinateList list = new VectorCoordinateList();
        final double lat = bicycle.lat;
        final double lng = bicycle.lng;
        long bearingTime = System.currentTimeMillis();
        list.add(new VectorCoordinate(lat, lng, 0.0F, bearingTime));
        return list;
    }
}
