/*
 * Presenter for the red-packet card. When added, it reads the current order, fills a RedPacketInfo
 * from string resources and wires the view's close icon and open button to onClose and
 * onRedBtnClick. Opening starts the red-packet activity with the order's amount and then closes.
 * Closing, whether from the icon, the button or a back press, publishes the same end_service
 * event.
 */
package com.didi.ofo.component.oforedpacket.presenter.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.didi.ofo.business.activity.OfoRedPacketActivity;
import com.didi.ofo.business.model.OfoOrder;
import com.didi.ofo.business.utils.OfoOrderHelper;
import com.didi.ofo.component.oforedpacket.model.RedPacketInfo;
import com.didi.ofo.component.oforedpacket.presenter.AbsOfoRedPacketPresenter;
import com.didi.ofo.plugin.R;
import com.didi.onecar.widgets.CardTitleView;
import com.didi.sdk.util.ResourcesHelper;

public class OfoRedPacketPresenter extends AbsOfoRedPacketPresenter {

    /**
     * Read once in onAdd; if it is null at that point, the open button does nothing until onAdd
     * runs again.
     */
    private OfoOrder order;

    public OfoRedPacketPresenter(Context context) {
        super(context);
    }

    @Override
    public void onRedBtnClick() {
        if (order != null) {
            Intent intent = new Intent(context, OfoRedPacketActivity.class);
            // The activity gets the amount under key_red_amount, and onClose runs right after the
            // launch, so opening also ends the card.
            intent.putExtra("key_red_amount", order.getRedPacketAmount());
            startActivity(intent);
            onClose();
        }
    }

    @Override
    public void onClose() {
       publishEvent("end_service", "event_goto_pay_entrance");
    }

    @Override
    protected void onAdd(Bundle data) {
        super.onAdd(data);
        order = OfoOrderHelper.getOrder();
        RedPacketInfo info = new RedPacketInfo();
        info.title = ResourcesHelper.getString(context, R.string.ofo_redpacket_title);
        info.iconResId = R.drawable.ofo_redpacket_icon;
        info.firstTip = ResourcesHelper.getString(context, R.string.ofo_redpacket_content1);
        info.scondTip = ResourcesHelper.getString(context, R.string.ofo_redpacket_content2);
        info.thirdTip = ResourcesHelper.getString(context, R.string.ofo_redpacket_content3);
        info.btnTxt = ResourcesHelper.getString(context, R.string.ofo_redpacket_btn_txt);
        view.setRedInfo(info);
        view.setOnCloseClickListener(new CardTitleView.OnCloseIconListener() {
            @Override
            public void onClose() {
                // Qualified with OfoRedPacketPresenter.this because the listener's own method is
                // also named onClose; an unqualified call would recurse into itself.
                OfoRedPacketPresenter.this.onClose();
            }
        });
        view.setOpenRedPacketListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRedBtnClick();
            }
        });
    }
}
