/*
 * Top presenter of the waiting screen. Every back press logs an event and returns to the root
 * screen with a flag set.
 */
package com.didi.ofo.template.ofo.waitrsp;

import android.content.Context;
import android.os.Bundle;

import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.PresenterGroup;
import com.didi.onecar.business.common.track.EventTracker;

public class OfoWaitRspPresenter extends PresenterGroup {



    public OfoWaitRspPresenter(Context context, Bundle bundle) {
        super(context, bundle);
    }

    @Override
    protected boolean onBackPressed(IPresenter.BackType type) {
        EventTracker.trackEvent("ofo_unlock_return_btn_ck");
        Bundle args = new Bundle();
        args.putInt("bike_form_to_home_key", 1);
        goBackRoot(args);
        // Returning true reports the back press as handled.
        return true;
    }

}
