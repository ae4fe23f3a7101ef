package com.didi.onecar.component.banner.presenter;

import android.content.Context;

import com.didi.onecar.base.IPresenter;
import com.didi.onecar.component.banner.view.IBannerView;

/** Stand-in for the host app's banner presenter base (host framework); not part of the plug-in. */
public abstract class AbsBannerPresenter extends IPresenter<IBannerView> implements IBannerContainerPresenter {
    private int mPageId;

    public AbsBannerPresenter(Context context) {
        super(context);
    }

    @Override
    public void setPageId(int pageId) {
        mPageId = pageId;
    }

    public int getPageId() {
        return mPageId;
    }
}
