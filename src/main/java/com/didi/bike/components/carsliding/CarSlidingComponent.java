/*
 * Chooses the car-sliding presenter from the component arguments: an "ofo" sid whose pageId is
 * 1010 gets an OfoOnServiceCarSlidingPresenter, and every other case returns null.
 */
package com.didi.bike.components.carsliding;

import android.content.Context;

import com.didi.bike.components.carsliding.impl.ofo.OfoOnServiceCarSlidingPresenter;
import com.didi.onecar.base.ComponentParams;
import com.didi.onecar.component.carsliding.AbsCarSlidingComponent;
import com.didi.onecar.component.carsliding.presenter.AbsCarSlidingPresenter;
import com.didi.sdk.home.model.BusinessInfo;

/**
 * carsliding 组件，负责车辆的定位，以及地图marker绘制
 */
public class CarSlidingComponent extends AbsCarSlidingComponent {

    /**
     * Makes the same sid comparison that onCreatePresenter does inline.
     */
    protected boolean isOfoBusiness(ComponentParams arguments) {
        return "ofo".equals(arguments.sid);
    }

    @Override
    protected AbsCarSlidingPresenter onCreatePresenter(ComponentParams arguments) {
        Context context = arguments.businessContext.getContext();
        BusinessInfo businessInfo = arguments.businessContext.getBusinessInfo();
        if ("ofo".equals(arguments.sid)) {
            return createOfoPresenter(context, businessInfo, arguments.pageId);
        }
        // Any sid other than "ofo" yields no presenter.
        return null;
    }

    /**
     * The serviceState argument receives the page id; only the value 1010 produces a presenter.
     */
    private AbsCarSlidingPresenter createOfoPresenter(Context context, BusinessInfo businessInfo, int serviceState) {
        if (1010 == serviceState) {
            return new OfoOnServiceCarSlidingPresenter(context, businessInfo);
        } else {
            return null;
        }
    }
}
