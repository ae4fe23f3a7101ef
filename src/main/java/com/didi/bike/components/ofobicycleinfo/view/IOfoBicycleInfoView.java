/*
 * View contract for the bike info card; the presenter feeds it once with a BicycleInfo or null.
 */
package com.didi.bike.components.ofobicycleinfo.view;

import com.didi.bike.components.ofobicycleinfo.model.BicycleInfo;
import com.didi.onecar.base.IView;

public interface IOfoBicycleInfoView extends IView {
    void setBicycleInfo(BicycleInfo bicycleInfo);
}
