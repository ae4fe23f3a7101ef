/*
 * Contract for a red-packet card view: the presenter registers close and open callbacks and pushes
 * a RedPacketInfo to fill the card.
 */
package com.didi.ofo.component.oforedpacket.view;

import android.view.View;

import com.didi.ofo.component.oforedpacket.model.RedPacketInfo;
import com.didi.onecar.base.IView;
import com.didi.onecar.widgets.CardTitleView;

public interface IOfoRedPacketView extends IView {
    void setOnCloseClickListener(CardTitleView.OnCloseIconListener closeListener);

    void setOpenRedPacketListener(View.OnClickListener listener);

    void setRedInfo(RedPacketInfo info);
}
