/*
 * Page-level presenter. On add it asks its view to show the auth content, and it leaves the page
 * through the business navigation in two cases. On BIKE_AUTH_BACK it pops with the event's bundle
 * as the result. On a system back press it pops without one.
 */
package com.didi.bike.components.auth;

import android.content.Context;
import android.os.Bundle;

import com.didi.onecar.base.BaseEventPublisher;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.PresenterGroup;
import com.didi.sdk.app.BusinessContext;

public class SesameAuthFragmentPresenter extends PresenterGroup<IAuthPageView> {

    private BusinessContext businessContext;

    private BaseEventPublisher.OnEventListener<Bundle> backListener = new BaseEventPublisher.OnEventListener<Bundle>() {
        @Override
        public void onEvent(String key, Bundle value) {
            if ("BIKE_AUTH_BACK".equals(key)) {
                popBackStackWithResult(value);
            }
        }
    };

    public SesameAuthFragmentPresenter(BusinessContext context, Context pContext, Bundle bundle) {

        super(pContext, bundle);
        this.businessContext = context;
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        // Subscribes before showAuthView adds the child presenter whose back button publishes this
        // event; onRemove undoes it.
        subscribe("BIKE_AUTH_BACK", backListener);
        mView.showAuthView();
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unsubscribe("BIKE_AUTH_BACK", backListener);

    }

    @Override
    protected boolean onBackPressed(IPresenter.BackType type) {
        popBackStackWithResult(null);
        return true;
    }

    /**
     * A null bundle pops the back stack without a result.
     */
    private void popBackStackWithResult(Bundle bundle) {
        if (bundle != null) {
            businessContext.getNavigation().popBackStack(bundle);
        } else {
            businessContext.getNavigation().popBackStack();
        }
    }
}
