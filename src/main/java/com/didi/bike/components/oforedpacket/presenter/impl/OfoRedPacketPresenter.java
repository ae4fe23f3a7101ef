/*
 * Fills the red packet card and handles its two actions. When the presenter is added, it caches
 * the current ofo order and builds a RedPacketInfo from string and drawable resources. It pushes
 * that info to the view and routes the close icon to onClose and the open button to onRedBtnClick.
 * Opening starts the red packet screen with the order's amount and then closes the card. Closing
 * publishes the event that moves on to the payment entrance.
 */
package com.didi.bike.components.oforedpacket.presenter.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.didi.bike.components.oforedpacket.model.RedPacketInfo;
import com.didi.bike.components.oforedpacket.presenter.AbsOfoRedPacketPresenter;
import com.didi.bike.components.oforedpacket.view.IOfoRedPacketView;
import com.didi.bike.htw.utils.ResourceUtil;
import com.didi.ofo.business.activity.OfoRedPacketActivity;
import com.didi.ofo.business.model.OfoOrder;
import com.didi.ofo.business.utils.OfoOrderHelper;
import com.didi.ofo.plugin.R;
import com.didi.onecar.widgets.CardTitleView;

public class OfoRedPacketPresenter extends AbsOfoRedPacketPresenter {
    /**
     * Read only once in onAdd, so later changes to OfoOrderHelper's order are not seen here.
     */
    private OfoOrder order;
    public OfoRedPacketPresenter(Context context) {
        super(context);
    }

    @Override
    public void onRedBtnClick() {
        // With no order the tap does nothing: no screen opens and the card stays.
        if(order!=null){
            Intent intent=new Intent(mContext,OfoRedPacketActivity.class);
            intent.putExtra("key_red_amount",order.getRedPacketAmount());
            startActivity(intent);
            // Runs after startActivity, so the card also ends once the red packet screen is
            // launched.
            onClose();
        }
    }
    @Override
    public void onClose() {
        doPublish("end_service","event_goto_pay_entrance");
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        order=OfoOrderHelper.getOrder();
        RedPacketInfo info=new RedPacketInfo();
        info.title=ResourceUtil.getString(mContext, R.string.ofo_redpacket_title);
        info.iconResId=R.drawable.ofo_redpacket_icon;
        info.firstTip=ResourceUtil.getString(mContext, R.string.ofo_redpacket_content1);
        info.scondTip=ResourceUtil.getString(mContext, R.string.ofo_redpacket_content2);
        info.thirdTip=ResourceUtil.getString(mContext, R.string.ofo_redpacket_content3);
        info.btnTxt=ResourceUtil.getString(mContext, R.string.ofo_redpacket_btn_txt);
        mView.setRedInfo(info);
        mView.setOnCloseClickListener(new CardTitleView.OnCloseIconClickListener() {
            @Override
            public void onCloseIconClick() {
                onClose();
            }
        });
        mView.setOpenRedPacketListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRedBtnClick();
            }
        });
    }
}
