/*
 * Page presenter that, when added, tells the view which lock view to show based on the current
 * order's offline-lock flag, then polls the order status while the page is resumed. Each resume
 * sends CHECK_ORDER_MSG, and the handler requests the status of the current order id. While the
 * state comes before Pay, it schedules the next check after the city-config interval; at Pay or
 * later it runs payment recovery and jumps to the page for the recovered state. pollGeneration
 * rises on every pause, so callbacks from a request started before a pause do not reschedule
 * polling.
 */
package com.didi.bike.htw.template.onservice;

import android.os.Bundle;
import android.os.Message;

import com.didi.bike.htw.baseservice.base.SafeHandler;
import com.didi.bike.htw.biz.recovery.BikeRecoveryManager;
import com.didi.bike.htw.data.cityconfig.CityConfigManager;
import com.didi.bike.htw.data.order.Order;
import com.didi.bike.htw.data.order.OrderManager;
import com.didi.bike.htw.data.order.State;
import com.didi.bike.htw.utils.BikeBizUtil;
import com.didi.ofo.business.model.OfoOrder;
import com.didi.ofo.business.utils.OfoOrderHelper;
import com.didi.onecar.base.GlobalContext;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.PresenterGroup;
import com.didi.sdk.app.BusinessContext;

public class BikeOnServicePresenter extends PresenterGroup<BikeOnServiceView> {
    private static final int CHECK_ORDER_MSG = 101;
    private OrderStatusHandler statusHandler;
    private BusinessContext businessContext;
    /**
     * Counter read by in-flight status callbacks; a callback reschedules only if the value still
     * matches the one captured when its request was sent.
     */
    private int pollGeneration;

    public BikeOnServicePresenter(BusinessContext context, Bundle arguments) {
        super(context.getContext(), arguments);
        this.businessContext = context;
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        OfoOrder ofoOrder = OfoOrderHelper.getOrder();
        if (ofoOrder != null && ofoOrder.isOfflineLock()) {
            mView.showIntelligenceOfflineView();
        } else {
            mView.showNoneGsmLockView();
        }
        // Created in onAdd, so onPageResume and onPagePause assume onAdd has already run.
        statusHandler = new OrderStatusHandler(this);
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
        // Starts a check at once on every resume; onPagePause stops the cycle.
        statusHandler.sendEmptyMessage(CHECK_ORDER_MSG);
    }

    @Override
    protected void onPagePause() {
        super.onPagePause();
        // removeMessages drops only queued checks; a request already in flight still calls back
        // later, and the bumped generation stops it from queuing another check.
        pollGeneration++;
        statusHandler.removeMessages(CHECK_ORDER_MSG);
    }

    @Override
    protected boolean onBackPressed(IPresenter.BackType type) {
        // The result of BikeBizUtil.goBackHomeOrHistory, given the page switcher and the host's
        // arguments, is returned as this presenter's answer.
        return BikeBizUtil.goBackHomeOrHistory(getPageSwitcher(), getHost().getArguments());
    }

    /**
     * Holds the presenter through SafeHandler; getTarget() can return null, so every callback
     * checks it before use.
     */
    private static class OrderStatusHandler extends SafeHandler<BikeOnServicePresenter> {

        public OrderStatusHandler(BikeOnServicePresenter target) {
            super(target);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == CHECK_ORDER_MSG) {
                final BikeOnServicePresenter owner = getTarget();
                // Generation captured when the request is sent; 0 if the presenter is already
                // gone.
                final int generation = owner == null ? 0 : owner.pollGeneration;

                OrderManager.getInstance().requestOrderStatus(OrderManager.getInstance().getOid(), new OrderManager.StatusCallback() {
                    @Override
                    public void onOrderStatusGet(Order order) {
                        if (getTarget() == null) {
                            removeCallbacks(null);
                        } else {
                            State state = order.getState();
                            // Relies on the State enum's declaration order: every state declared
                            // before Pay keeps polling, and Pay or any later state leaves polling
                            // and starts recovery.
                            if (state.ordinal() < State.Pay.ordinal()) {
                                if (getTarget().pollGeneration == generation) {
                                    sendEmptyMessageDelayed(CHECK_ORDER_MSG, CityConfigManager.getInstance().getOrderStateCheckInterval(getTarget().mContext));
                                }
                            } else {
                                if (getTarget() != null) {
                                    BikeRecoveryManager recoveryManager = new BikeRecoveryManager();
                                    recoveryManager.recoverForPay(order, new BikeRecoveryManager.Callback() {
                                        @Override
                                        public void onSuccess(Order order) {
                                            // The jump uses the global business context, not the
                                            // presenter's own.
                                            BikeBizUtil.jumpPage(order.getState(), GlobalContext.getBusinessContext());
                                        }

                                        @Override
                                        public void onFail(boolean isOrderNotExist) {
                                            // A failed recovery retries only while the presenter,
                                            // its host and the same poll generation all remain.
                                            if (getTarget() != null && getTarget().getHost() != null && getTarget().pollGeneration == generation) {
                                                sendEmptyMessageDelayed(CHECK_ORDER_MSG, CityConfigManager.getInstance().getOrderStateCheckInterval(GlobalContext.getContext()));
                                            }
                                        }
                                    });
                                }

                            }
                        }
                    }

                    @Override
                    public void onFail() {
                        // A failed status request retries after the same interval, if the
                        // presenter remains and no pause has happened since the request.
                        if (getTarget() != null && getTarget().pollGeneration == generation) {
                            sendEmptyMessageDelayed(CHECK_ORDER_MSG, CityConfigManager.getInstance().getOrderStateCheckInterval(getTarget().mContext));
                        }

                    }
                });

            }
        }
    }
}
