/*
 * Top presenter of the unlocking page. It groups the component presenters the fragment attaches
 * and decides what the back action does.
 */
package com.didi.bike.htw.template.waitrsp;

import android.os.Bundle;

import com.didi.bike.htw.utils.BikeBizUtil;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.PresenterGroup;
import com.didi.sdk.app.BusinessContext;

public class BikeUnlockingPresenter extends PresenterGroup<BikeUnlockingView> {

    private BusinessContext mBusinessContext;

    public BikeUnlockingPresenter(BusinessContext businessContext, Bundle bundle){
        // The presenter group takes the context from the business context; the business context
        // itself is kept as well.
        super(businessContext.getContext(), bundle);
        this.mBusinessContext = businessContext;
    }
    @Override
    protected boolean onBackPressed(IPresenter.BackType backType) {
        // Reads the hosting fragment's arguments: flag_from_history finishes this page, otherwise
        // the user goes home. The method returns true whenever a page switcher exists.
        return BikeBizUtil.goBackHomeOrHistory(getPageSwitcher(), getHost().getArguments());
    }
}
