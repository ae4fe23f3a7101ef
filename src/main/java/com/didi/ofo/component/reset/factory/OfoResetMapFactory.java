/*
 * Maps an integer page type to one of the ofo reset-map presenters, each built with the given
 * context. The result is never null, because unknown values fall back to the home presenter.
 */
package com.didi.ofo.component.reset.factory;

import android.content.Context;

import com.didi.ofo.component.reset.presenter.impl.ofo.OfoEndServiceResetMapPresenter;
import com.didi.ofo.component.reset.presenter.impl.ofo.OfoHomeResetMapPresenter;
import com.didi.ofo.component.reset.presenter.impl.ofo.OfoOnServiceResetMapPresenter;
import com.didi.ofo.component.reset.presenter.impl.ofo.OfoWaitRspResetMapPresenter;
import com.didi.onecar.component.resetmap.factory.AbsResetMapFactory;
import com.didi.onecar.component.resetmap.presenter.AbsResetMapPresenter;

public class OfoResetMapFactory extends AbsResetMapFactory {
    @Override
    public AbsResetMapPresenter createPresenter(Context context, int bizType) {
        // Declared as the shared base type so every branch can assign it before the single return.
        com.didi.onecar.component.resetmap.presenter.impl.BaseResetMapPresenter presenter;
        switch (bizType) {
            case 1001:
                presenter = new OfoHomeResetMapPresenter(context);
                break;
            case 1005:
                presenter = new OfoWaitRspResetMapPresenter(context);
                break;
            case 1010:
                presenter = new OfoOnServiceResetMapPresenter(context);
                break;
            case 1015:
                presenter = new OfoEndServiceResetMapPresenter(context);
                break;
            // Any value not listed, for example 1002 or 0, gets the same home presenter as 1001.
            default:
                presenter = new OfoHomeResetMapPresenter(context);
                break;
        }
        return presenter;
    }
}
