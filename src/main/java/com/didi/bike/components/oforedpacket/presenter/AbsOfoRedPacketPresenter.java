/*
 * Base presenter for the red packet card; subclasses define what the open button and close actions
 * do.
 */
package com.didi.bike.components.oforedpacket.presenter;

import android.content.Context;

import com.didi.bike.components.oforedpacket.view.IOfoRedPacketView;
import com.didi.onecar.base.IPresenter;

public abstract class AbsOfoRedPacketPresenter extends IPresenter<IOfoRedPacketView> {
    public AbsOfoRedPacketPresenter(Context context) {
        super(context);
    }

    /**
     * A back press is handled like the close icon: it runs onClose and then returns true.
     */
    @Override
    protected boolean onBackPressed(IPresenter.BackType type) {
        onClose();
        return true;
    }

    public abstract void onRedBtnClick();


    public abstract void onClose();

}
