/*
 * Presenter contract for the bicycle info widget: a subclass builds the BicycleInfo the view
 * shows, and null makes the view hide itself.
 */
package com.didi.ofo.component.ofobicycleinfo.presenter;

import android.content.Context;

import com.didi.ofo.component.ofobicycleinfo.model.BicycleInfo;
import com.didi.ofo.component.ofobicycleinfo.view.IOfoBicycleInfoView;
import com.didi.onecar.base.IPresenter;

public abstract class AbsOfoBicycleInfoPresenter extends IPresenter<IOfoBicycleInfoView> {

    public AbsOfoBicycleInfoPresenter(Context context) {
        super(context);
    }

    /**
     * 创建车辆信息实例
     * @return 车辆信息实例
     */
    public abstract BicycleInfo buildBicycleInfo();
}
