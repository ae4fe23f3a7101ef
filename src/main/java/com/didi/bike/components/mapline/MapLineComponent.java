/*
 * Picks the map-line presenter for the ofo business from the page id and the order type.
 * onCreatePresenter returns null for any other sid. Otherwise createPresenterForStep switches on
 * the page id and uses the bike-business flag from the extras to choose the Bike or Ofo variant of
 * that page's presenter. The Bike variants and both home variants receive the business context;
 * the Ofo on-service and end-service variants get only the Android context.
 */
package com.didi.bike.components.mapline;

import android.content.Context;

import com.didi.bike.components.mapline.end.BikeEndServiceMapLinePresenter;
import com.didi.bike.components.mapline.end.OfoEndServiceMapLinePresenter;
import com.didi.bike.components.mapline.home.BikeHomeMapLinePresenter;
import com.didi.bike.components.mapline.home.OfoHomeMapLinePresenter;
import com.didi.bike.components.mapline.onservice.BikeOnServiceMapLinePresenter;
import com.didi.bike.components.mapline.onservice.OfoOnServiceMapLinePresenter;
import com.didi.bike.components.mapline.waitrsp.BikeWaitRspMapLinePresenter;
import com.didi.bike.components.mapline.waitrsp.OfoWaitRspMapLinePresenter;
import com.didi.bike.htw.biz.apollo.BikeApollo;
import com.didi.bike.htw.biz.apollo.feature.BikeHomeBikeApolloFeature;
import com.didi.bike.htw.biz.apollo.feature.BikeOpenApolloFeature;
import com.didi.bike.htw.utils.BikeBizUtil;
import com.didi.onecar.base.ComponentParams;
import com.didi.onecar.component.mapflow.util.MapFlowUtil;
import com.didi.onecar.component.mapline.AbsMapLineComponent;
import com.didi.onecar.component.mapline.presenter.AbsMapLinePresenter;
import com.didi.sdk.app.BusinessContext;

public class MapLineComponent extends AbsMapLineComponent {
    @Override
    protected AbsMapLinePresenter onCreatePresenter(ComponentParams params) {
        // The sid is compared case-insensitively, so "OFO" also matches; the page id becomes the
        // mode and the extras decide isHtwOther.
        return "ofo".equalsIgnoreCase(params.sid) ? createPresenterForStep(params.businessContext.getContext(), params.businessContext, params.pageId, params.sid, BikeBizUtil.isBikeBiz(params.extras)) : null;
    }

    private AbsMapLinePresenter createPresenterForStep(Context context, BusinessContext bizCtx, int mode, String bill, boolean isHtwOther) {
        AbsMapLinePresenter presenter = null;
        // A page id other than 1001, 1005, 1010 or 1015 falls through the switch and yields a null
        // presenter.
        switch (mode) {
            case 1001:
                // A custom business gets no home presenter (null); otherwise both Apollo features
                // must be allowed for the Bike home presenter, and if either is not, the Ofo one
                // is used.
                if (!MapFlowUtil.isCustomBusiness(bill)) {
                    if (BikeApollo.getFeature(BikeOpenApolloFeature.class).allow() && BikeApollo.getFeature(BikeHomeBikeApolloFeature.class).allow()) {
                        presenter = new BikeHomeMapLinePresenter(context, bizCtx);
                    } else {
                        presenter = new OfoHomeMapLinePresenter(context, bizCtx);
                    }
                }
                break;
            case 1005:
                presenter = isHtwOther ? new BikeWaitRspMapLinePresenter(context, bizCtx) : new OfoWaitRspMapLinePresenter(context, bizCtx);
                break;
            case 1010:
                presenter = isHtwOther ? new BikeOnServiceMapLinePresenter(context, bizCtx) : new OfoOnServiceMapLinePresenter(context);
                break;
            case 1015:
                presenter = isHtwOther ? new BikeEndServiceMapLinePresenter(context, bizCtx) : new OfoEndServiceMapLinePresenter(context);
                break;
        }
        return presenter;
    }
}
