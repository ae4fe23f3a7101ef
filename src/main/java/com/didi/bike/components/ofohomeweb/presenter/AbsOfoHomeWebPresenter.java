/*
 * Base presenter type for the home web view; it only passes the Context to IPresenter, which gives
 * subclasses a shared type.
 */
package com.didi.bike.components.ofohomeweb.presenter;

import android.content.Context;

import com.didi.bike.components.ofohomeweb.view.HomeWebView;
import com.didi.onecar.base.IPresenter;

/**
 * Ofo HomeWeb Presenter基类
 */
public class AbsOfoHomeWebPresenter extends IPresenter<HomeWebView>{
    public AbsOfoHomeWebPresenter(Context context) {
        super(context);
    }
}
