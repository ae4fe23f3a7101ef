package com.didi.onecar.base;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;

/**
 * Stand-in for the host app's component base (host framework); not part of the plug-in.
 * init creates the presenter and the view through the subclass's factory methods, binds them and
 * gives the view to the presenter. The view is not added to the parent (callers add it).
 */
public abstract class BaseComponent<V extends IComponentView, P extends IPresenter> implements IComponent {
    private V mView;
    private P mPresenter;

    public BaseComponent() {
    }

    @Override
    @SuppressWarnings("unchecked")
    public void init(ComponentParams params, ViewGroup parent) {
        IPresenter presenter = createPresenter(params);
        mPresenter = (P) presenter;
        if (presenter != null && params != null) {
            Fragment fragment = params.getFragment();
            if (fragment != null && presenter.getHost() == null) {
                presenter.attachHost(fragment);
            }
        }
        IComponentView view = createView(params, parent);
        mView = (V) view;
        bindView(params, view instanceof IView ? (IView) view : null, presenter);
        if (presenter != null && view != null) {
            presenter.setIView(view);
        }
    }

    @Override
    public V getView() {
        return mView;
    }

    @Override
    public P getPresenter() {
        return mPresenter;
    }

    protected P onCreatePresenter(ComponentParams params) {
        return null;
    }

    protected V onCreateView(ComponentParams params, ViewGroup parent) {
        return null;
    }

    protected void bind(ComponentParams params, V view, P presenter) {
    }

    protected IPresenter createPresenter(ComponentParams params) {
        return onCreatePresenter(params);
    }

    protected IComponentView createView(ComponentParams params, ViewGroup parent) {
        return onCreateView(params, parent);
    }

    /** The binder init calls; by default binds the created view and presenter through bind. */
    protected void bindView(ComponentParams params, IView view, IPresenter presenter) {
        bind(params, mView, mPresenter);
    }

    protected void bindViews(ComponentParams params, IView view, IPresenter presenter) {
    }

    protected void bindComponent(ComponentParams params, IView view, IPresenter presenter) {
    }

    protected void bindViewPresenter(ComponentParams params, IView view, IPresenter presenter) {
    }

    protected void bindViewAndPresenter(ComponentParams params, IView view, IPresenter presenter) {
    }
}
