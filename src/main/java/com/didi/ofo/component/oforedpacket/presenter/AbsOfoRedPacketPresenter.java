/*
 * Abstract presenter for the red-packet view that declares the close and button actions and sends
 * every back press to onClose, returning true for each BackType.
 */
package com.didi.ofo.component.oforedpacket.presenter;

import android.content.Context;

import com.didi.ofo.component.oforedpacket.view.IOfoRedPacketView;
import com.didi.onecar.base.IPresenter;

public abstract class AbsOfoRedPacketPresenter extends IPresenter<IOfoRedPacketView> {

    public AbsOfoRedPacketPresenter(Context context) {
        super(context);
    }

    public abstract void onClose();

    public abstract void onRedBtnClick();

    @Override
    protected boolean handleBack(BackType backType) {
        onClose();
        return true;
    }

}
