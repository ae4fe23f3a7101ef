/*
 * Builds the reset-map presenter for a page. Only the "ofo" service id, compared without regard to
 * case, gets a factory. That factory is told whether the extras mark a bike business and then
 * picks a presenter from the page id.
 */
package com.didi.bike.components.reset;

import android.content.Context;

import com.didi.bike.components.reset.factory.OfoResetMapFactory;
import com.didi.bike.htw.utils.BikeBizUtil;
import com.didi.onecar.base.ComponentParams;
import com.didi.onecar.component.resetmap.AbsResetMapComponent;
import com.didi.onecar.component.resetmap.factory.AbsResetMapFactory;
import com.didi.onecar.component.resetmap.presenter.AbsResetMapPresenter;

public class ResetMapComponent extends AbsResetMapComponent {

    @Override
    protected AbsResetMapPresenter onCreatePresenter(ComponentParams params) {
        Context context = params.businessContext.getContext();
        AbsResetMapFactory resetMapFactory = null;
        if ("ofo".equalsIgnoreCase(params.sid)) {
            resetMapFactory = new OfoResetMapFactory(BikeBizUtil.isBikeBiz(params.extras));
        }

        if (resetMapFactory != null) {
            return resetMapFactory.createPresenter(context, params.pageId);
        }

        // Any other sid leaves the factory null, so no presenter is created.
        return null;
    }
}
