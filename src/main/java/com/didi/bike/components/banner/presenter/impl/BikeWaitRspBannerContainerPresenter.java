/*
 * Shows status text cards for a bike order while it unlocks or rides. onAdd subscribes to order
 * status changes and shows the city config's unlocking or unlock-success text for the current
 * state. The listener then adds the check-bike text when the order turns to Riding and clears
 * every card on Timeout. onRemove drops the subscription.
 */
package com.didi.bike.components.banner.presenter.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.bike.components.ofomis.OfoMisBannerController;
import com.didi.bike.htw.data.cityconfig.CityConfigManager;
import com.didi.bike.htw.data.order.Order;
import com.didi.bike.htw.data.order.OrderManager;
import com.didi.bike.htw.data.order.State;
import com.didi.bike.htw.utils.ResourceUtil;
import com.didi.ofo.plugin.R;
import com.didi.onecar.base.BaseEventPublisher;
import com.didi.onecar.component.banner.model.BannerSingleCardModel;
import com.didi.onecar.component.banner.presenter.AbsBannerContainerPresenter;
import com.didi.onecar.component.banner.singlecard.listener.OnCardClickListener;
import com.didi.onecar.component.banner.view.IBannerContainerView;
import com.didi.sdk.fusionbridge.FusionWebActivity;
import com.didi.sdk.webview.WebViewModel;

import java.util.HashMap;

public class BikeWaitRspBannerContainerPresenter extends AbsBannerContainerPresenter {
    private OfoMisBannerController misBannerController;
    private BaseEventPublisher.OnEventListener<BaseEventPublisher.EventData> orderStatusListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.EventData>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.EventData data) {
            if ("htw_order_status_change".equals(key)) {
                // The state is read from the order manager rather than from the event data; any
                // other state, e.g. Unlocking, leaves the cards as they are.
                if (OrderManager.getInstance().getOrder().getState() == State.Riding) {
                    BikeWaitRspBannerContainerPresenter.this.showContentInFirstCard(ResourceUtil.getString(BikeWaitRspBannerContainerPresenter.this.mContext, R.string.bike_check_bike_banner_text), null);
                } else if (OrderManager.getInstance().getOrder().getState() == State.Timeout) {
                    ((IBannerContainerView) BikeWaitRspBannerContainerPresenter.this.mView).removeAllCards();
                }
            }
        }
    };

    public BikeWaitRspBannerContainerPresenter(Context context) {
        super(context);
    }

    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        subscribe("htw_order_status_change", this.orderStatusListener);
        Order order = OrderManager.getInstance().getOrder();
        // A state other than Unlocking or Riding shows no card at first.
        if (order.getState() == State.Unlocking) {
            showContentInFirstCard(CityConfigManager.getInstance().getUnlockingBanner(this.mContext), null);
        } else if (order.getState() == State.Riding) {
            showContentInFirstCard(CityConfigManager.getInstance().getUnlockSuccessBanner(this.mContext), null);
        }
    }

    protected void onRemove() {
        super.onRemove();
        unsubscribe("htw_order_status_change", this.orderStatusListener);
    }

    /**
     * An empty text adds nothing. Otherwise a card with a fixed icon that cannot be closed is
     * added, and it is clickable only when a listener is given; every call in this class passes
     * null, so these cards are never clickable.
     */
    public void showContentInFirstCard(String cardText, OnCardClickListener listener) {
        boolean clickable = true;
        if (!TextUtils.isEmpty(cardText)) {
            BannerSingleCardModel card = new BannerSingleCardModel();
            card.type = BannerSingleCardModel.TYPE.HOME_WEL_FARE;
            card.content = cardText;
            card.iconResId = R.drawable.htw_xpanel_topmessage_defaulticon;
            card.clickListener = listener;
            card.closable = false;
            if (listener == null) {
                clickable = false;
            }
            card.clickable = clickable;
            ((IBannerContainerView) this.mView).addCard(card);
        }
    }

    private void openWebPage(String URL, HashMap<String, Object> map) {
        WebViewModel webViewModel = new WebViewModel();
        webViewModel.isSupportCache = false;
        Intent intent = new Intent(this.mContext, FusionWebActivity.class);
        intent.putExtra("web_view_model", webViewModel);
        startActivity(intent);
    }
}
