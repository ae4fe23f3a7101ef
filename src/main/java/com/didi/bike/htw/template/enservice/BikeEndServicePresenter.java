/*
 * Extends OfoEndServicePresenter with a listener on the end_service channel that reacts only to
 * event_goto_pay_success, by calling BikePayManager.notifyPaySuccess. It also replaces back
 * handling. The listener is subscribed after the parent's onAdd and unsubscribed after the
 * parent's onRemove, so it lives exactly as long as the presenter is added.
 */
package com.didi.bike.htw.template.enservice;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.bike.htw.data.pay.BikePayManager;
import com.didi.bike.htw.utils.BikeBizUtil;
import com.didi.ofo.template.ofo.enservice.OfoEndServicePresenter;
import com.didi.onecar.base.EventPublisher;
import com.didi.onecar.base.IPresenter;
import com.didi.sdk.app.BusinessContext;

/**
 * Top presenter of the bike end-of-ride page. It picks the first view and follows the
 * "end_service" messages as the ofo page does; on pay success it also tells the bike server, and
 * back goes home or to history as on the other bike pages.
 */
public class BikeEndServicePresenter extends OfoEndServicePresenter {

    public BikeEndServicePresenter(BusinessContext businessContext, Context context, Bundle params) {
        super(businessContext, context, params);
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        subscribe("end_service", paySuccessListener);
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        // Must pass the same listener instance as the subscribe in onAdd, or the presenter keeps
        // receiving events after removal.
        unsubscribe("end_service", paySuccessListener);
    }

    @Override
    protected boolean onBackPressed(IPresenter.BackType type) {
        // Returns the util's answer directly; the parent's back handling is never called.
        return BikeBizUtil.goBackHomeOrHistory(getPageSwitcher(), getHost().getArguments());
    }

    private EventPublisher.OnEventListener<String> paySuccessListener = new EventPublisher.OnEventListener<String>() {
        @Override
        public void onEvent(String requestKey, String msgName) {
            // Any other end_service message is ignored here.
            if (TextUtils.equals("event_goto_pay_success", msgName)) {
                BikePayManager.getInstance().notifyPaySuccess();
            }
        }
    };
}
