package com.didi.onecar.component.banner;

import android.view.ViewGroup;

import com.didi.onecar.base.ComponentParams;
import com.didi.onecar.base.ComponentView;
import com.didi.onecar.base.IView;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.component.banner.presenter.AbsBannerPresenter;
import com.didi.onecar.component.banner.presenter.IBannerContainerPresenter;
import com.didi.onecar.component.banner.view.BannerView;
import com.didi.onecar.component.banner.view.IBannerContainerView;

/**
 * Stand-in for the host app's banner container component (host framework); not part of the plug-in.
 * The host builds the banner view; subclasses give the presenter. init binds through both bind forms.
 */
public abstract class AbsBannerContainerComponent extends AbsBannerComponent {
    private BannerView mView;
    private IPresenter mPresenter;

    public AbsBannerContainerComponent() {
    }

    @Override
    public void init(ComponentParams params, ViewGroup parent) {
        mPresenter = createPresenter(params);
        mView = new BannerView(params.getContext());
        IBannerContainerPresenter containerPresenter = mPresenter instanceof IBannerContainerPresenter
                ? (IBannerContainerPresenter) mPresenter : null;
        bind(params, (IBannerContainerView) mView, containerPresenter);
        bind(params, (ComponentView) mView, mPresenter);
        if (mPresenter != null) {
            mPresenter.setIView(mView);
        }
    }

    protected IPresenter createPresenter(ComponentParams params) {
        Object presenter = onCreatePresenter(params);
        return presenter instanceof IPresenter ? (IPresenter) presenter : null;
    }

    protected Object onCreatePresenter(ComponentParams params) {
        return null;
    }

    protected void bind(ComponentParams params, IBannerContainerView view, IBannerContainerPresenter presenter) {
    }

    protected void bind(ComponentParams params, ComponentView view, IPresenter presenter) {
    }

    protected void updatePresenter(ComponentParams params, IBannerContainerView view, AbsBannerPresenter presenter) {
        if (presenter != null) {
            presenter.setIView(view);
        }
    }

    @Override
    public IPresenter getPresenter() {
        return mPresenter;
    }

    @Override
    public IView getView() {
        return mView;
    }
}
