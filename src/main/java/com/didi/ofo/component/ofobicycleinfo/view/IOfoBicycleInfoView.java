/*
 * View contract with one entry point, setBicycleInfo, which the presenter feeds during its
 * onCreate.
 */
package com.didi.ofo.component.ofobicycleinfo.view;

import com.didi.ofo.component.ofobicycleinfo.model.BicycleInfo;
import com.didi.onecar.base.IView;

public interface IOfoBicycleInfoView extends IView {

    /**
     * 设置车辆信息
     * @param bicycleInfo 车辆信息
     */
    void setBicycleInfo(BicycleInfo bicycleInfo);
}
