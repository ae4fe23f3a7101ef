/*
 * Component base for the end-ride entry: the view is always an OfoEndSerivceEntranceView,
 * subclasses choose the presenter, and bind connects the view's end-service click to the
 * presenter's endservice call. That click listener is the only link from a user action to the
 * presenter in this class.
 */
package com.didi.bike.components.ofoendserviceentrance;

import android.view.ViewGroup;

import com.didi.bike.components.ofoendserviceentrance.presenter.AbsEndServiceEntrancePresenter;
import com.didi.bike.components.ofoendserviceentrance.view.IOfoEndServiceEntranceView;
import com.didi.bike.components.ofoendserviceentrance.view.impl.OfoEndSerivceEntranceView;
import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentParams;

/**
 * 扫码骑行结束服务入口
 */
public abstract class AbsEndServiceEntranceComponent extends BaseComponent<IOfoEndServiceEntranceView, AbsEndServiceEntrancePresenter> {
    @Override
    protected void bind(ComponentParams componentContext, IOfoEndServiceEntranceView view, final AbsEndServiceEntrancePresenter presenter) {
        view.setEndServiceClickListener(new IOfoEndServiceEntranceView.EndServiceClickListener() {
            @Override
            public void endService() {
                presenter.endservice();
            }
        });
    }

    @Override
    protected abstract AbsEndServiceEntrancePresenter onCreatePresenter(ComponentParams componentContext);

    @Override
    protected IOfoEndServiceEntranceView onCreateView(ComponentParams componentContext, ViewGroup container) {
        return new OfoEndSerivceEntranceView(componentContext.businessContext.getContext());
    }
}
