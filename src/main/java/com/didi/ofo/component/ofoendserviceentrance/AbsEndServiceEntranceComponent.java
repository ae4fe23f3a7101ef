/*
 * Wires up the end service entrance widget. onCreatePresenter supplies the presenter, onCreateView
 * defaults to OfoEndSerivceEntranceView, and bind connects the view's click listener to the
 * presenter. A tap in the view therefore reaches presenter.endservice, which starts the end order
 * request.
 */
package com.didi.ofo.component.ofoendserviceentrance;

import android.view.ViewGroup;

import com.didi.ofo.component.ofoendserviceentrance.presenter.AbsEndServiceEntrancePresenter;
import com.didi.ofo.component.ofoendserviceentrance.view.IOfoEndServiceEntranceView;
import com.didi.ofo.component.ofoendserviceentrance.view.impl.OfoEndSerivceEntranceView;
import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentParams;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.IView;

public abstract class AbsEndServiceEntranceComponent extends BaseComponent<IOfoEndServiceEntranceView,AbsEndServiceEntrancePresenter> {

    protected IPresenter createPresenter(ComponentParams params) {
        return onCreatePresenter(params);
    }

    protected IView createView(ComponentParams params, ViewGroup viewGroup) {
        return onCreateView(params, viewGroup);
    }

    protected void bindViewAndPresenter(ComponentParams params, IView view, IPresenter iPresenter) {
        // The casts succeed only when the view and presenter come from onCreateView and
        // onCreatePresenter with the expected types; otherwise a ClassCastException is thrown.
        bind(params,(IOfoEndServiceEntranceView)view,
                (AbsEndServiceEntrancePresenter)iPresenter);
    }

    protected void bind(ComponentParams params, IOfoEndServiceEntranceView iOfoEndServiceEntranceView,
                        final AbsEndServiceEntrancePresenter presenter) {
        // presenter is final so the anonymous listener can capture it, and each click calls
        // endservice on that same presenter.
        iOfoEndServiceEntranceView.setEndServiceClickListener(new IOfoEndServiceEntranceView.EndServiceClickListener() {
            @Override
            public void endService() {
                presenter.endservice();
            }
        });
    }

    protected IOfoEndServiceEntranceView onCreateView(ComponentParams params, ViewGroup viewGroup) {
        return new OfoEndSerivceEntranceView(params.businessContext.getContext());
    }

    protected abstract AbsEndServiceEntrancePresenter  onCreatePresenter(ComponentParams params);
}
