/*
 * Picks the banner presenter for a page and hands it the page id. Only an empty sid gets a
 * presenter, chosen by pageId; bind then passes that id to the presenter after the base binding.
 */
package com.didi.ofo.component.banner;

import android.content.Context;

import com.didi.ofo.component.banner.presenter.impl.OfoHomeBannerContainerPresenter;
import com.didi.ofo.component.banner.presenter.impl.OfoOnServiceBannerContainerPresenter;
import com.didi.ofo.component.banner.presenter.impl.OfoWaitRspBannerContainerPresenter;
import com.didi.onecar.base.ComponentParams;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.component.banner.AbsBannerContainerComponent;
import com.didi.onecar.component.banner.presenter.AbsBannerContainerPresenter;
import com.didi.onecar.component.banner.presenter.IBannerContainerPresenter;
import com.didi.onecar.component.banner.view.IBannerContainerView;

public class BannerContainerComponent extends AbsBannerContainerComponent {

    protected IPresenter createPresenter(ComponentParams info) {
        // A null presenter passes through the cast unchanged.
        return (IPresenter) onCreatePresenter(info);
    }

    protected IBannerContainerPresenter onCreatePresenter(ComponentParams info) {
        String sid = info.sid;
        if ("".equals(sid)) {
            return createPresenterByType(info.businessContext.getContext(), info.pageId);
        }
        return null;
    }

    /**
     * 1001 maps to OfoHomeBannerContainerPresenter, 1010 to OfoOnServiceBannerContainerPresenter
     * and 1005 to OfoWaitRspBannerContainerPresenter; any other id, for example 1002, leaves
     * presenter null.
     */
    private AbsBannerContainerPresenter createPresenterByType(Context context, int stateType) {
        AbsBannerContainerPresenter presenter = null;
        switch (stateType) {
            case 1001:
                presenter = new OfoHomeBannerContainerPresenter(context);
                break;

            case 1010:
                presenter = new OfoOnServiceBannerContainerPresenter(context);
                break;

            case 1005:
                presenter = new OfoWaitRspBannerContainerPresenter(context);
                break;
        }
        return presenter;
    }

    @Override
    protected void bind(ComponentParams info, IBannerContainerView view, IBannerContainerPresenter presenter) {
        super.bind(info, view, presenter);
        // The presenter is null for unmatched sids or page ids, so setPageId is skipped then,
        // while the base bind still runs first.
        if (presenter != null) {
            presenter.setPageId(info.pageId);
        }
    }
}
