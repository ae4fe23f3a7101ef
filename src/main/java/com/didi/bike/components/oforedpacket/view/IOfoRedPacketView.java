/*
 * Contract the red packet presenter uses to fill the card's texts and icon and to hook up its
 * close and open actions.
 */
package com.didi.bike.components.oforedpacket.view;

import android.view.View;

import com.didi.bike.components.oforedpacket.model.RedPacketInfo;
import com.didi.onecar.base.IComponentView;
import com.didi.onecar.widgets.CardTitleView;

public interface IOfoRedPacketView extends IComponentView {

    void setRedInfo(RedPacketInfo info);

    void setOnCloseClickListener(CardTitleView.OnCloseIconClickListener listener);

    void setOpenRedPacketListener(View.OnClickListener listener);
}
