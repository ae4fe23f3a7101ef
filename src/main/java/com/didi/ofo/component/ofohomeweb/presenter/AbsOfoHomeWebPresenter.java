/*
 * Typed presenter base for the home web view; it only passes the Context on to IPresenter.
 */
package com.didi.ofo.component.ofohomeweb.presenter;

import android.content.Context;

import com.didi.ofo.component.ofohomeweb.view.IOfoHomeWebView;
import com.didi.onecar.base.IPresenter;

public class AbsOfoHomeWebPresenter extends IPresenter<IOfoHomeWebView> {
    public AbsOfoHomeWebPresenter(Context context) {
        super(context);
    }
}
