/*
 * Creates a display-only component whose view depends on the page id: page 1010 gets an
 * OnServiceHintView, and every other page gets a null view. A presenter is built from the business
 * context for every page, and bind does nothing, so the view and presenter are never connected
 * here.
 */
package com.didi.bike.components.onlydisplay;

import android.view.ViewGroup;

import com.didi.bike.components.onlydisplay.presenter.OnlyDisplayPresenter;
import com.didi.bike.components.onlydisplay.view.OnlyDisplayView;
import com.didi.bike.components.onlydisplay.view.impl.OnServiceHintView;
import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentParams;

public class OnlyDisplayComponent extends BaseComponent<OnlyDisplayView, OnlyDisplayPresenter> {

    @Override
    protected OnlyDisplayPresenter onCreatePresenter(ComponentParams param) {
        return new OnlyDisplayPresenter(param.businessContext.getContext());
    }

    @Override
    protected OnlyDisplayView onCreateView(ComponentParams param, ViewGroup viewGroup) {
        int stage = param.pageId;
        OnlyDisplayView onlyDisplayView = null;
        // on-service page
        if (stage == 1010) {
            onlyDisplayView = new OnServiceHintView(param.businessContext.getContext());
        }
        // Null for any page other than 1010.
        return onlyDisplayView;
    }

    @Override
    protected void bind(ComponentParams param, OnlyDisplayView view, OnlyDisplayPresenter presenter) {

    }
}
