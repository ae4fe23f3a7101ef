package com.didi.onecar.component.scrollcard.presenter;

import android.content.Context;

import com.didi.onecar.base.IPresenter;
import com.didi.onecar.component.scrollcard.view.IScrollCardView;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the host app's scroll card presenter base (host framework); keeps the card parameters given. Not part of the plug-in. */
public abstract class AbsScrollCardPresenter extends IPresenter<IScrollCardView> implements IScrollCardPresenter {
    private final Map<String, Object> mParams = new HashMap<>();

    public AbsScrollCardPresenter(Context context) {
        super(context);
    }

    public void setParams(Map<String, Object> params) {
        mParams.clear();
        if (params != null) {
            mParams.putAll(params);
        }
    }

    public Map<String, Object> getParams() {
        return new HashMap<>(mParams);
    }

    /** Parameters of the card request. */
    public void setRequestParams(Map<String, Object> params) {
    }
}
