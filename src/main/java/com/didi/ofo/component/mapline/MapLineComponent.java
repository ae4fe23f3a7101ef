/*
 * Chooses the map-line presenter for a business and stage: only the "ofo" business gets one,
 * picked by stage code, and every other case yields null.
 */
package com.didi.ofo.component.mapline;

import android.content.Context;

import com.didi.ofo.component.mapline.end.OfoEndServiceMapLinePresenter;
import com.didi.ofo.component.mapline.home.OfoHomeMapLinePresenter;
import com.didi.ofo.component.mapline.onservice.OfoOnServiceMapLinePresenter;
import com.didi.ofo.component.mapline.waitrsp.OfoWaitRspMapLinePresenter;
import com.didi.onecar.component.mapline.base.AbsMapLinePresenter;
import com.didi.onecar.component.mapline.AbsMapLineComponent;
import com.didi.sdk.app.BusinessContext;

public class MapLineComponent extends AbsMapLineComponent {

    @Override
    protected AbsMapLinePresenter onCreatePresenter(Context context, BusinessContext businessContext, String biz, int stage) {
        // The literal is the receiver, so a null biz compares false and returns null rather than
        // throwing; "OFO" matches too.
        return "ofo".equalsIgnoreCase(biz) ?
                createPresenter(context, businessContext, stage) : null;
    }

    /**
     * Maps stage codes to presenters: 1001 and 1005 get the business info, 1010 and 1015 only the
     * context; any other code, such as 1020, returns null.
     */
    private AbsMapLinePresenter createPresenter(Context context, BusinessContext businessContext, int stage) {
        AbsMapLinePresenter presenter = null;
        if (1001 == stage) {
            presenter = new OfoHomeMapLinePresenter(context, businessContext.getBusinessInfo());
        } else if (1005 == stage) {
            presenter = new OfoWaitRspMapLinePresenter(context, businessContext.getBusinessInfo());
        } else if (1010 == stage) {
            presenter = new OfoOnServiceMapLinePresenter(context);
        } else if (1015 == stage) {
            presenter = new OfoEndServiceMapLinePresenter(context);
        }
        return presenter;
    }
}
