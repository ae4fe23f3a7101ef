/*
 * Picks the banner presenter for the bike component. onCreatePresenter asks choosePresenter, which
 * builds one only when the component's sid is "ofo", and then maps the page id and the bike flag
 * from the extras to a concrete presenter. bind hands the view and presenter to updatePresenter,
 * which lets the base class wire them and then pushes the page id into the presenter. Any other
 * sid, or a page id outside the three handled values, yields a null presenter, and updatePresenter
 * then skips the page id step.
 */
package com.didi.bike.components.banner;

import android.content.Context;

import com.didi.bike.components.banner.presenter.impl.BikeHomeBannerPresenter;
import com.didi.bike.components.banner.presenter.impl.BikeOnServiceBannerContainerPresenter;
import com.didi.bike.components.banner.presenter.impl.BikeWaitRspBannerContainerPresenter;
import com.didi.bike.components.banner.presenter.impl.OfoOnServiceBannerContainerPresenter;
import com.didi.bike.components.banner.presenter.impl.OfoWaitRspBannerContainerPresenter;
import com.didi.bike.htw.utils.BikeBizUtil;
import com.didi.onecar.base.ComponentParams;
import com.didi.onecar.base.ComponentView;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.component.banner.AbsBannerContainerComponent;
import com.didi.onecar.component.banner.presenter.AbsBannerContainerPresenter;
import com.didi.onecar.component.banner.presenter.AbsBannerPresenter;
import com.didi.onecar.component.banner.view.IBannerContainerView;

public class BannerContainerComponent extends AbsBannerContainerComponent {

    /**
     * The casts assume the framework passes an IBannerContainerView and the presenter this
     * component created; a null presenter passes through the cast unchanged.
     */
    protected void bind(ComponentParams params, ComponentView view, IPresenter presenter) {
        updatePresenter(params, (IBannerContainerView) view, (AbsBannerPresenter) presenter);
    }

    protected IPresenter onCreatePresenter(ComponentParams params) {
        return choosePresenter(params);
    }

    protected AbsBannerPresenter choosePresenter(ComponentParams params) {
        String businessId = params.sid;
        // Any sid other than "ofo", including null, leaves the component without a presenter.
        if (!"ofo".equals(businessId)) {
            return null;
        }
        // The bike flag from the extras chooses between the bike and the ofo presenter on pages
        // 1005 and 1010; the home page 1001 ignores it.
        return createPresenter(params.businessContext.getContext(), params.pageId, BikeBizUtil.isBikeBiz(params.extras));
    }

    @Override
    protected void updatePresenter(ComponentParams params, IBannerContainerView view, AbsBannerPresenter presenter) {
        super.updatePresenter(params, view, presenter);
        // Guards against the null presenter that choosePresenter returns for other sids or page
        // ids.
        if (presenter != null) {
            presenter.setPageId(params.pageId);
        }
    }

    // Page ids: 1001 home, 1005 waiting for response, 1010 on service.
    private AbsBannerContainerPresenter createPresenter(Context context, int pageId, boolean isBike) {
        AbsBannerContainerPresenter presenter = null;
        // A page id that matches no case, e.g. 1002, leaves presenter null.
        switch (pageId) {
            case 1001:
                presenter = new BikeHomeBannerPresenter(context);
                break;
            case 1005:
                if (isBike) {
                    presenter = new BikeWaitRspBannerContainerPresenter(context);
                } else {
                    presenter = new OfoWaitRspBannerContainerPresenter(context);
                }
                break;
            case 1010:
                if (isBike) {
                    presenter = new BikeOnServiceBannerContainerPresenter(context);
                    break;
                } else {
                    presenter = new OfoOnServiceBannerContainerPresenter(context);
                    break;
                }
        }
        return presenter;
    }
}
