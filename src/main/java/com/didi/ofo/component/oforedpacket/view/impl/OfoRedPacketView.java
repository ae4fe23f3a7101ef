/*
 * Inflates the red-packet card layout once in the constructor, keeps references to its title,
 * icon, three tip lines and button, and exposes the root through getView. The presenter wires
 * callbacks with the two listener setters and fills the card with setRedInfo. The close callback
 * is relayed through a fixed listener on the title view, so it can be set or replaced at any time
 * after construction.
 */
package com.didi.ofo.component.oforedpacket.view.impl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.ofo.component.oforedpacket.model.RedPacketInfo;
import com.didi.ofo.component.oforedpacket.view.IOfoRedPacketView;
import com.didi.ofo.plugin.R;
import com.didi.onecar.widgets.CardTitleView;

public class OfoRedPacketView implements IOfoRedPacketView {

    /**
     * Read when the title's close icon is tapped, not when it is set, so a listener set later
     * still takes effect; null means taps are ignored.
     */
    private CardTitleView.OnCloseIconListener closeListener;
    private CardTitleView titleView;
    private TextView firstTipView, secondTipView, thirdTipView;
    private TextView openButton;
    private View rootView;
    private ImageView iconView;

    public OfoRedPacketView(Context context) {
        initView(context);
    }

    @Override
    public void setOnCloseClickListener(CardTitleView.OnCloseIconListener closeListener) {
        this.closeListener = closeListener;
    }

    @Override
    public void setOpenRedPacketListener(View.OnClickListener listener) {
        // openButton is assigned in initView, so this guard only matters if the layout lacks the
        // button id.
        if (openButton != null)
            openButton.setOnClickListener(listener);
    }

    @Override
    public void setRedInfo(RedPacketInfo info) {
        // A null info leaves whatever text and icon the card already shows.
        if (info == null)
            return;
        titleView.setTitle(info.title);
        firstTipView.setText(info.firstTip);
        secondTipView.setText(info.scondTip);
        thirdTipView.setText(info.thirdTip);

        iconView.setImageResource(info.iconResId);

        openButton.setText(info.btnTxt);
    }

    private void initView(Context context) {
        // Inflated with no parent, so the root is not attached here and its own layout attributes
        // are not applied; the caller attaches the view returned by getView.
        rootView = LayoutInflater.from(context).inflate(R.layout.ofo_redpacket_view, null);

        titleView = (CardTitleView) rootView.findViewById(R.id.oc_ofo_redpacket_title);
        // Registered once; the anonymous listener forwards to whichever closeListener is current
        // at tap time.
        titleView.setCloseIconListener(new CardTitleView.OnCloseIconListener() {
            @Override
            public void onClose() {
                if (closeListener != null) {
                    closeListener.onClose();
                }
            }
        });
        openButton = (TextView) rootView.findViewById(R.id.oc_ofo_redpacket_btn);
        iconView = (ImageView) rootView.findViewById(R.id.oc_ofo_redpacket_icon);

        firstTipView = (TextView) rootView.findViewById(R.id.oc_ofo_redpacket_tv_first_tip);
        secondTipView = (TextView) rootView.findViewById(R.id.oc_ofo_redpacket_tv_second_tip);
        thirdTipView = (TextView) rootView.findViewById(R.id.oc_ofo_redpacket_tv_third_tip);
    }

    @Override
    public View getView() {
        return rootView;
    }
}
