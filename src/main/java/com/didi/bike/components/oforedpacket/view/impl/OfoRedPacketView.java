/*
 * Inflates the red packet layout once in the constructor and keeps references to its title, icon,
 * tip texts and button. The title's close icon gets a single internal listener that forwards to
 * the closeListener field, so the presenter can set or replace it at any time. The open listener
 * goes straight onto the button. setRedInfo copies each RedPacketInfo field into its widget, and
 * getView hands out the inflated root.
 */
package com.didi.bike.components.oforedpacket.view.impl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.bike.components.oforedpacket.model.RedPacketInfo;
import com.didi.bike.components.oforedpacket.view.IOfoRedPacketView;
import com.didi.ofo.plugin.R;
import com.didi.onecar.widgets.CardTitleView;

public class OfoRedPacketView implements IOfoRedPacketView {

    private View rootView;

    private ImageView iconView;

    private TextView firstTipView;

    private TextView thirdTipView;

    private TextView secondTipView;
    private CardTitleView titleView;
    private TextView openButton;

    @Override
    public void setOnCloseClickListener(CardTitleView.OnCloseIconClickListener listener) {
        closeListener=listener;
    }
    @Override
    public void setOpenRedPacketListener(View.OnClickListener listener) {
        if(openButton!=null){
            openButton.setOnClickListener(listener);
        }
    }

    /**
     * Stays null until setOnCloseClickListener is called; clicks on the close icon before then are
     * ignored.
     */
    private CardTitleView.OnCloseIconClickListener closeListener;
    public OfoRedPacketView(Context ctx){
        initView(ctx);
    }

    @Override
    public void setRedInfo(RedPacketInfo info) {
        // A null info leaves every widget unchanged.
        if(info!=null){
            titleView.setTitle(info.title);
            firstTipView.setText(info.firstTip);
            secondTipView.setText(info.scondTip);
            thirdTipView.setText(info.thirdTip);
            iconView.setImageResource(info.iconResId);
            openButton.setText(info.btnTxt);
        }

    }

    private void initView(Context context) {
        // Inflated with a null parent, so the root is not attached to any container here.
        rootView= LayoutInflater.from(context).inflate(R.layout.ofo_redpacket_view,null);
        titleView=(CardTitleView) rootView.findViewById(R.id.oc_ofo_redpacket_title);
        // Registered before closeListener has a value, which is why it reads the field at click
        // time instead of capturing a listener.
        titleView.setCloseIconListener(new CardTitleView.OnCloseIconClickListener() {
            @Override
            public void onCloseIconClick() {
                if(closeListener!=null){
                    closeListener.onCloseIconClick();
                }
            }
        });
        openButton=(TextView) rootView.findViewById(R.id.oc_ofo_redpacket_btn);
        iconView=(ImageView) rootView.findViewById(R.id.oc_ofo_redpacket_icon);
        firstTipView=(TextView) rootView.findViewById(R.id.oc_ofo_redpacket_tv_first_tip);
        secondTipView=(TextView) rootView.findViewById(R.id.oc_ofo_redpacket_tv_second_tip);
        thirdTipView=(TextView) rootView.findViewById(R.id.oc_ofo_redpacket_tv_third_tip);

    }

    @Override
    public View getView() {
        return rootView;
    }
}
