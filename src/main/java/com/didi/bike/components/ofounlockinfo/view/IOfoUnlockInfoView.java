/*
 * View contract for the unlock-info card. It takes an UnlockInfo, a ViewType (Bluetooth unlock,
 * unlock or riding), a flash icon resource, and a listener that receives flash-light taps.
 */
package com.didi.bike.components.ofounlockinfo.view;

import com.didi.bike.components.ofounlockinfo.model.UnlockInfo;
import com.didi.onecar.base.IView;

public interface IOfoUnlockInfoView extends IView {

    enum ViewType{
        BT_UNLOCK,
        UNLOCK,
        RIDING
    }

    void setUnlockInfo(UnlockInfo info);

    void setViewType(ViewType viewType);

    //设置闪光灯资源
    void setFlashIconDrawable(int res);

    void setUnlockInfoListener(UnlockInfoListener listener);

    interface UnlockInfoListener{

        //点击了闪光灯
        void onScannerFlashLightClicked();
    }
}
