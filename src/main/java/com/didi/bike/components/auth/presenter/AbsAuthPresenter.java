/*
 * Base type making one object both the IAuthView presenter and the listener that receives that
 * view's clicks.
 */
package com.didi.bike.components.auth.presenter;

import android.content.Context;

import com.didi.bike.components.auth.view.AuthViewListener;
import com.didi.bike.components.auth.view.IAuthView;
import com.didi.onecar.base.IPresenter;

public abstract class AbsAuthPresenter extends IPresenter<IAuthView> implements AuthViewListener {
    public AbsAuthPresenter(Context context) {
        super(context);
    }
}
