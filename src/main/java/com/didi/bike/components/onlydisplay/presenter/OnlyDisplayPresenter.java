/*
 * A presenter with no behaviour of its own that only hands the context to IPresenter.
 */
package com.didi.bike.components.onlydisplay.presenter;

import android.content.Context;

import com.didi.bike.components.onlydisplay.view.OnlyDisplayView;
import com.didi.onecar.base.IPresenter;

public class OnlyDisplayPresenter extends IPresenter<OnlyDisplayView> {
    public OnlyDisplayPresenter(Context context) {
        super(context);
    }
}
