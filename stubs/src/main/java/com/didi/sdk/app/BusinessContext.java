/** Stand-in for the host SDK's per-business page context (com.didi.sdk.app); not part of the plug-in. */
package com.didi.sdk.app;

import android.content.Context;
import android.view.View;

import com.didi.common.map.Map;
import com.didi.sdk.home.ITitleBarDelegate;
import com.didi.sdk.home.model.BusinessInfo;

import java.util.Collections;
import java.util.List;

/**
 * What the host's home container gives one business: the Android context, the page navigation,
 * the shared map and the business info. The title-bar calls keep their state, so it can be read
 * back; the home container's animation calls do nothing.
 */
public class BusinessContext {
    private Context mContext;
    private INavigation mNavigation;
    private Map mMap;
    private BusinessInfo mBusinessInfo;
    private List<BusinessContext> mAllBizContexts;

    private boolean mInHomePage = true;
    private View.OnClickListener mAddressUpdateBackListener;
    private boolean mAddressUpdateTitleBar;
    private int mTitleHeight;

    public BusinessContext() {
    }

    public BusinessContext(Context context, INavigation navigation) {
        mContext = context;
        mNavigation = navigation;
    }

    public BusinessContext(Context context, INavigation navigation, Map map, BusinessInfo businessInfo) {
        mContext = context;
        mNavigation = navigation;
        mMap = map;
        mBusinessInfo = businessInfo;
    }

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public INavigation getNavigation() {
        return mNavigation;
    }

    public Map getMap() {
        return mMap;
    }

    public BusinessInfo getBusinessInfo() {
        return mBusinessInfo;
    }

    /** Every business's context in the host; just this one unless the host set the list. */
    public Iterable<BusinessContext> getAllBizContexts() {
        if (mAllBizContexts == null) {
            return Collections.singletonList(this);
        }
        return Collections.unmodifiableList(mAllBizContexts);
    }

    /** The home title bar switches to the "update address" look; backListener (may be null) is its back button. */
    public void fillAddressUpdateTitleBar(View.OnClickListener backListener) {
        mAddressUpdateTitleBar = true;
        mAddressUpdateBackListener = backListener;
    }

    public void restoreTitleBar() {
        mAddressUpdateTitleBar = false;
        mAddressUpdateBackListener = null;
    }

    public boolean isAddressUpdateTitleBar() {
        return mAddressUpdateTitleBar;
    }

    public View.OnClickListener getAddressUpdateBackListener() {
        return mAddressUpdateBackListener;
    }

    public boolean isInHomePage() {
        return mInHomePage;
    }

    public void setAnimationProgress(float progress) {
    }

    public void setAlphaProgress(float progress, int arg) {
    }

    /** Whether the home container blocks touch events. */
    public void setBlockvent(boolean block) {
    }

    public void hideUnOpenReminder(boolean hide) {
    }

    /** Reports the home title bar height (set by the host with {@link #setTitleHeight}). */
    public void getTitleHeight(ITitleBarDelegate.TitleHeightListener listener) {
        if (listener != null) {
            listener.getHeight(mTitleHeight);
        }
    }

    public void setTitleHeight(int titleHeight) {
        mTitleHeight = titleHeight;
    }
}
