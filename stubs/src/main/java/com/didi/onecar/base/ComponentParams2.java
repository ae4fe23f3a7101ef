package com.didi.onecar.base;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.didi.sdk.app.BusinessContext;

/** Stand-in for the host app's second component-params form (host framework); not part of the plug-in. */
public class ComponentParams2 extends ComponentParams {

    protected ComponentParams2() {
    }

    public static ComponentParams2 create(BusinessContext businessContext, String sid, int pageId) {
        ComponentParams2 params = new ComponentParams2();
        params.fill(businessContext, sid, pageId);
        return params;
    }

    @Override
    public ComponentParams2 setActivity(Activity activity) {
        super.setActivity(activity);
        return this;
    }

    @Override
    public ComponentParams2 setFragment(Fragment fragment) {
        super.setFragment(fragment);
        return this;
    }
}
