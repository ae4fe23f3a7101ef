package com.didi.onecar.component.evaluateoperatingcontainer.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.didi.onecar.base.IComponentView;
import com.didi.onecar.base.ViewProvider;
import com.didi.sdk.app.BusinessContext;

/**
 * Stand-in for the host app's evaluate/operating container view (host framework); not part of the
 * plug-in. When the page gives its creator/factory, the container asks it for one inner view per
 * sub-component type and stacks the views it gets.
 */
public class EvaluateOperatingContainerView implements IEvaluateOperatingContainerView, EvaluateOperatingView {
    private final LinearLayout mRoot;
    private String[] mSubComponentTypes;

    public EvaluateOperatingContainerView(BusinessContext businessContext, ViewGroup parent) {
        Context context = businessContext != null && businessContext.getContext() != null
                ? businessContext.getContext() : parent.getContext();
        mRoot = new LinearLayout(context);
        mRoot.setOrientation(LinearLayout.VERTICAL);
    }

    public void setSubComponentTypes(String[] types) {
        mSubComponentTypes = types;
    }

    @Override
    public View getView() {
        return mRoot;
    }

    @Override
    public void setInnerViewCreator(final InnerViewCreator creator) {
        if (creator == null) {
            return;
        }
        buildInnerViews(new InnerViewFactory() {
            @Override
            public ViewProvider createInnerView(ViewGroup parent, String componentGroup) {
                IComponentView view = creator.createInnerView(parent, componentGroup);
                return view;
            }
        });
    }

    @Override
    public void setCloseListener(InnerViewFactory factory) {
        if (factory != null) {
            buildInnerViews(factory);
        }
    }

    private void buildInnerViews(InnerViewFactory factory) {
        mRoot.removeAllViews();
        if (mSubComponentTypes == null) {
            return;
        }
        for (String type : mSubComponentTypes) {
            ViewProvider provider = factory.createInnerView(mRoot, type);
            if (provider == null) {
                continue;
            }
            View view = provider.getView();
            if (view != null && view.getParent() == null) {
                mRoot.addView(view);
            }
        }
    }
}
