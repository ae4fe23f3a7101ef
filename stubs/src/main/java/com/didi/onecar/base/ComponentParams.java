package com.didi.onecar.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.didi.sdk.app.BusinessContext;

/**
 * Stand-in for the host app's component parameters (host framework); not part of the plug-in.
 * One field per value: the business context, the business sid, the page id and the extras.
 */
public class ComponentParams {
    public BusinessContext businessContext;
    public String sid;
    public int pageId;
    public Bundle extras = new Bundle();

    private Activity mActivity;
    private Fragment mFragment;

    protected ComponentParams() {
    }

    public static ComponentParams create(BusinessContext businessContext, String sid, int pageId) {
        ComponentParams params = new ComponentParams();
        params.fill(businessContext, sid, pageId);
        return params;
    }

    public static ComponentParams from(BusinessContext businessContext, String businessId, int pageId) {
        return create(businessContext, businessId, pageId);
    }

    protected void fill(BusinessContext businessContext, String sid, int pageId) {
        this.businessContext = businessContext;
        this.sid = sid;
        this.pageId = pageId;
    }

    public ComponentParams setActivity(Activity activity) {
        mActivity = activity;
        return this;
    }

    public ComponentParams setFragment(Fragment fragment) {
        mFragment = fragment;
        return this;
    }

    public ComponentParams setGroupView(IGroupView groupView) {
        return this;
    }

    public Activity getActivity() {
        if (mActivity == null && mFragment != null) {
            return mFragment.getActivity();
        }
        return mActivity;
    }

    public Fragment getFragment() {
        return mFragment;
    }

    /** The activity if one was set, else the business context's context. */
    public Context getContext() {
        Activity activity = getActivity();
        if (activity != null) {
            return activity;
        }
        return businessContext != null ? businessContext.getContext() : null;
    }

    public Context getHost() {
        return getContext();
    }
}
