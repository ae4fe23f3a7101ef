package com.didi.onecar.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the host app's business home page base (host framework); not part of the plug-in.
 * Also takes the older hook names (createPresenter / createView / destroyView), bridged from the
 * new ones. The host calls onBackToHome when the user comes back to this page.
 */
public abstract class AbsBizFragment extends AbsNormalFragment {
    private Bundle mBackHomeArgs;

    public AbsBizFragment() {
    }

    @Override
    protected PresenterGroup onCreateTopPresenter() {
        return createPresenter();
    }

    @Override
    protected View onCreateViewImpl(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState);
    }

    @Override
    protected void onDestroyViewImpl() {
        destroyView();
    }

    protected PresenterGroup createPresenter() {
        return null;
    }

    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    protected void destroyView() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        handleActivityResult(requestCode, resultCode, data);
    }

    /** Forwards the result to the presenter tree; true would mean the page consumed it. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        deliverActivityResult(requestCode, resultCode, data);
        return false;
    }

    /** Back on this home page: the presenter tree gets onBackHome with the given (or page) arguments. */
    public void onBackToHome() {
        PresenterGroup top = getTopPresenter();
        if (top != null) {
            top.dispatchBackHome(mBackHomeArgs != null ? mBackHomeArgs : getArguments());
        }
    }

    /** The user leaves this home page for another page: the presenter tree gets onLeaveHome. */
    public void onLeaveHome() {
        PresenterGroup top = getTopPresenter();
        if (top != null) {
            top.dispatchLeaveHome();
        }
    }

    /** The host side of a return to this page with arguments (goBackRoot of a later page). */
    public void backToHome(Bundle args) {
        mBackHomeArgs = args;
        try {
            onBackToHome();
        } finally {
            mBackHomeArgs = null;
        }
    }

    protected String getBusinessId() {
        return currentSID();
    }
}
