/*
 * Presenter contract for the bike info card: implementations build a BicycleInfo from their order
 * source, and a null result makes the shown view hide the whole card.
 */
package com.didi.bike.components.ofobicycleinfo.presenter;

import android.content.Context;

import com.didi.bike.components.ofobicycleinfo.model.BicycleInfo;
import com.didi.bike.components.ofobicycleinfo.view.IOfoBicycleInfoView;
import com.didi.onecar.base.IPresenter;

public abstract class AbsOfoBicycleInfoPresenter extends IPresenter<IOfoBicycleInfoView> {
    public AbsOfoBicycleInfoPresenter(Context context) {
        super(context);
    }

    public abstract BicycleInfo buildBicycleInfo();
}
