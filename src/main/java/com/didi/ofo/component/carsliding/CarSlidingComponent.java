/*
 * Supplies the car-sliding component only for the "ofo" business id. It maps the page id to a
 * presenter: page 1010 gets OfoOnServiceCarSlidingPresenter, and every other page, or any other
 * sid, gets null.
 */
package com.didi.ofo.component.carsliding;

import android.content.Context;

import com.didi.ofo.component.carsliding.impl.ofo.OfoOnServiceCarSlidingPresenter;
import com.didi.onecar.base.ComponentParams;
import com.didi.onecar.component.carsliding.AbsCarSlidingComponent;
import com.didi.onecar.component.carsliding.presenter.AbsCarSlidingPresenter;
import com.didi.sdk.home.model.BusinessInfo;

/**
 * <p>滑行车组件
 */
public class CarSlidingComponent extends AbsCarSlidingComponent {

    protected boolean isSupported(ComponentParams args) {
        return "ofo".equals(args.sid);
    }

    /**
     * Repeats the sid check from isSupported, so a call with another sid returns null rather than
     * a presenter.
     */
    protected AbsCarSlidingPresenter onCreatePresenter(ComponentParams args) {
        Context context = args.businessContext.getContext();
        BusinessInfo info = args.businessContext.getBusinessInfo();
        if ("ofo".equals(args.sid)) {
            return createPresenter(context, info, args.pageId);
        }
        return null;
    }

    /**
     * The page id from ComponentParams is passed in as bizType; unlisted values fall to the
     * default branch and yield no presenter.
     */
    private AbsCarSlidingPresenter createPresenter(Context context,
                              BusinessInfo businessInfo, int bizType) {
        switch (bizType) {
            // 服务中
            case 1010:
                return new OfoOnServiceCarSlidingPresenter(context, businessInfo);
            default:
                return null;
        }
    }
}
