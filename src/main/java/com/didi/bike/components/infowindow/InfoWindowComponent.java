/*
 * Chooses the info-window presenter for a component. When the sid is "ofo", the page id picks a
 * home or on-service presenter, and the on-service choice is split by whether the extras mark the
 * bike business. Any other sid or page id gets the default presenter.
 */
package com.didi.bike.components.infowindow;

import android.content.Context;

import com.didi.bike.components.infowindow.home.OfoHomeInfoWindowPresenter;
import com.didi.bike.components.infowindow.onservice.BikeOnServiceInfoWindowPresenter;
import com.didi.bike.components.infowindow.onservice.OfoOnServiceInfoWindowPresenter;
import com.didi.bike.htw.utils.BikeBizUtil;
import com.didi.onecar.base.ComponentParams;
import com.didi.onecar.component.infowindow.AbsInfoWindowComponent;
import com.didi.onecar.component.infowindow.base.AbsInfoWindowPresenter;
import com.didi.onecar.component.infowindow.common.DefaultInfoWindowPresenter;

public class InfoWindowComponent extends AbsInfoWindowComponent {
    @Override
    protected AbsInfoWindowPresenter onCreatePresenter(ComponentParams params) {
        // Only the exact string "ofo" reaches the page-specific presenters. A null sid takes the
        // default branch, because equals is called on the literal.
        String tag = params.sid;
        Context context = params.businessContext.getContext();
        if ("ofo".equals(tag)) {
            return createPresenterByType(context, params.pageId, BikeBizUtil.isBikeBiz(params.extras));
        }
        return new DefaultInfoWindowPresenter(context);
    }

    // 1001: home page, 1010: on-service page
    private AbsInfoWindowPresenter createPresenterByType(Context context, int type, boolean isBikeBiz) {
        if (1001 == type) {
            return new OfoHomeInfoWindowPresenter(context);
        } else if (1010 == type) {
            // The bike-business flag matters only for the on-service page; the home page uses one
            // presenter either way.
            if (isBikeBiz) {
                return new BikeOnServiceInfoWindowPresenter(context);
            } else {
                return new OfoOnServiceInfoWindowPresenter(context);
            }
        } else {
            // Unknown page ids fall back to the default presenter rather than failing.
            return new DefaultInfoWindowPresenter(context);
        }
    }
}
