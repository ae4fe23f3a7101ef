/*
 * Drives the end-of-ride screen for the current order, loaded once in onAdd. The first view comes
 * from saved state, and then messages on the "end_service" topic switch between the pay view and
 * the pay-entrance view. After a payment-success message, it chooses one follow-up: a
 * last-free-deposit dialog, a delayed web page from a configured feature, a red-packet view or a
 * banner view. onRemove unsubscribes the listener and cancels any pending web launch. Back
 * navigation either returns to root with a source key or pops one back-stack entry for history
 * orders.
 */
package com.didi.ofo.template.ofo.enservice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.bike.components.ofomis.OfoMisBannerController;
import com.didi.bike.components.scannerform.presenter.BikeScanPresenter;
import com.didi.ofo.business.activity.BikeBaseWebActivity;
import com.didi.ofo.business.config.apollo.OfoApollo;
import com.didi.ofo.business.config.apollo.feature.OfoSetActivityWebFeature;
import com.didi.ofo.business.config.apollo.feature.OfoSetActivityWebSpecialFeature;
import com.didi.ofo.business.model.OfoOrder;
import com.didi.ofo.business.net.OfoH5Url;
import com.didi.ofo.business.utils.OfoOrderHelper;
import com.didi.ofo.plugin.R;
import com.didi.onecar.base.EventPublisher;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.PresenterGroup;
import com.didi.onecar.base.dialog.AlertDialogInfo;
import com.didi.onecar.component.misoperation.MisBannerParams;
import com.didi.onecar.component.misoperation.model.MisBannerItemModel;
import com.didi.onecar.lib.location.LocationController;
import com.didi.onecar.utils.EventTracker;
import com.didi.onecar.utils.LogUtil;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.fusionbridge.FusionWebActivity;
import com.didi.sdk.util.ResourcesHelper;
import com.didi.sdk.util.UiThreadHandler;
import com.didi.sdk.webview.WebViewModel;

import java.util.HashMap;
import java.util.List;

public class OfoEndServicePresenter extends PresenterGroup<IOfoEndServiceView> {

    /**
     * Id shared by showLastFreeDepositDialog and onDialogAction, so only this dialog's button
     * callbacks trigger the qualification-page logic.
     */
    private static final int noDepositDialogId = 1;

    /**
     * Snapshot taken in onAdd and read by the event listener and WebLaunchTask; onBackPressed
     * fetches its own fresh order instead.
     */
    private OfoOrder order;

    private BusinessContext businessContext;

    public OfoEndServicePresenter(BusinessContext businessContext, Context context, Bundle params) {
        super(context, params);
        this.businessContext = businessContext;
    }

    private void showLastFreeDepositDialog() {
        AlertDialogInfo dialog = new AlertDialogInfo(noDepositDialogId);
        dialog.setMessage(ResourcesHelper.getString(this.mContext, R.string.ofo_end_last_free_deposit_dialog_message));
        dialog.setIcon(R.drawable.common_dialog_icon_price_rising);
        dialog.setPositiveText(ResourcesHelper.getString(this.mContext, R.string.ofo_end_last_free_deposit_dialog_confirm));
        dialog.setNegativeText(ResourcesHelper.getString(this.mContext, R.string.ofo_end_last_free_deposit_dialog_cancel));
        // Because the dialog can't be cancelled, it closes only through a button, which
        // onDialogAction handles and tracks.
        dialog.setCancelable(false);
        showDialog(dialog);
        EventTracker.trackEvent("ofo_no_deposit_sw");
    }

    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        order = OfoOrderHelper.getOrder();
        // The initial view is set before subscribing, so messages arriving afterwards override the
        // restored screen.
        showFirstView(savedInstanceState);
        subscribe("end_service", endServiceListener);
    }

    protected void onRemove() {
        super.onRemove();
        unsubscribe("end_service", endServiceListener);
        // Removes a launch still waiting in its 200 ms delay, so the web page doesn't open after
        // the presenter is removed.
        UiThreadHandler.removeCallbacks(pendingWebTask);
    }

    private void showFirstView(Bundle savedInstanceState) {
        // A fresh entry with no saved state, or saved state without the key, starts on the
        // pay-entrance view.
        if (savedInstanceState == null || !savedInstanceState.containsKey("ofo_extra_end_service_first_view")) {
            this.mView.showPayEntranceView();
            return;
        }
        // Only VIEW_PAYMAENT restores the pay view; every other stored value, including unknown
        // ones and the default 0, shows the pay entrance.
        int view = savedInstanceState.getInt("ofo_extra_end_service_first_view", 0);
        if (view == OfoEndServiceExtras.VIEW_PAYMAENT) {
            this.mView.showPayView();
        } else if (view == OfoEndServiceExtras.VIEW_FINISH_PAYMENT) {
            this.mView.showPayEntranceView();
        } else if (view == OfoEndServiceExtras.VIEW_PAY_ENTRANCE_WITH_WAIT_FOR_PAY) {
            this.mView.showPayEntranceView();
        } else if (view == OfoEndServiceExtras.VIEW_PAY_ENTRANCE_WITH_FINISH_PAY) {
            this.mView.showPayEntranceView();
        } else {
            this.mView.showPayEntranceView();
        }
    }

    protected boolean onBackPressed(IPresenter.BackType type) {
        OfoOrder order = OfoOrderHelper.getOrder();
        // A missing or non-history order returns to root with a key telling the scan presenter
        // whether the ride ended normally or came from bus data. A history order pops one entry
        // when a business context exists and otherwise goes to root without a key.
        if (order == null || !order.isHistroy()) {
            Bundle navParam = new Bundle();
            if (order == null || order.getBusData() == null) {
                LogUtil.log("ofo endservice onBackPressed key frome normal end");
                navParam.putInt("bike_form_to_home_key", BikeScanPresenter.FROM_END);
            } else {
                LogUtil.log("ofo endservice onBackPressed key frome bus");
                navParam.putInt("bike_form_to_home_key", BikeScanPresenter.FROM_BUS);
            }
            goBackRoot(navParam);
        } else if (this.businessContext != null) {
            this.businessContext.getNavigation().popBackStack(1);
        } else {
            goBackRoot();
        }
        // The back press is consumed on every path.
        return true;
    }

    protected void onDialogAction(int dialogId, int which) {
        super.onDialogAction(dialogId, which);
        if (dialogId == noDepositDialogId) {
            dismissDialog(noDepositDialogId);
            // Action value 2 opens the qualification page and logs the confirm event; any other
            // value logs only the decline event.
            if (2 == which) {
                openQualifyPage();
                EventTracker.trackEvent("ofo_no_deposit_ok_ck");
                return;
            }
            EventTracker.trackEvent("ofo_no_deposit_no_ck");
        }
    }

    private void openQualifyPage() {
        WebViewModel webViewModel = new WebViewModel();
        webViewModel.url = OfoH5Url.getUrl(this.mContext, OfoH5Url.getQualifyUrl(), null);
        // Caching is off, so the page loads fresh each time.
        webViewModel.isSupportCache = false;
        Intent intent = new Intent(this.mContext, BikeBaseWebActivity.class);
        intent.putExtra("web_view_model", webViewModel);
        startActivity(intent);
    }

    private EventPublisher.OnEventListener<String> endServiceListener = new EventPublisher.OnEventListener<String>() {
        @Override
        public void onEvent(String requestKey, String msgName) {
            if (TextUtils.equals("event_goto_pay", msgName)) {
                OfoEndServicePresenter.this.mView.showPayView();
            } else if (TextUtils.equals("event_goto_pay_entrance", msgName)) {
                OfoEndServicePresenter.this.mView.showPayEntranceView();
            } else if (!TextUtils.equals("event_goto_pay_success", msgName)) {
            } else {
                // Payment-success priority, traced in order: last free deposit shows a dialog;
                // otherwise a special-activity order with a non-empty special URL gets that page;
                // otherwise a non-empty general web URL gets that page; otherwise an order with a
                // red packet gets the red-packet view; otherwise banners decide. For example, with
                // no special activity, an empty web URL, no red packet and two banners, the
                // operating-activity view is shown.
                if (OfoEndServicePresenter.this.order != null && OfoEndServicePresenter.this.order.isLastFreeDeposit()) {
                    OfoEndServicePresenter.this.mView.showPayEntranceView();
                    OfoEndServicePresenter.this.showLastFreeDepositDialog();
                    return;
                }
                OfoSetActivityWebSpecialFeature specialFeature = OfoApollo.getFeature(OfoSetActivityWebSpecialFeature.class);
                // Falls through to the general web feature when there is no order, the order isn't
                // a special activity, or the special feature or its URL is missing.
                if (OfoEndServicePresenter.this.order == null || !OfoEndServicePresenter.this.order.isSpecialAct() || specialFeature == null || TextUtils.isEmpty(specialFeature.getUrl())) {
                    OfoSetActivityWebFeature webFeature = OfoApollo.getFeature(OfoSetActivityWebFeature.class);
                    if (webFeature == null || TextUtils.isEmpty(webFeature.getUrl())) {
                        // A null order also goes to the banner check, because hasRedPacket can't
                        // be called on it.
                        if (OfoEndServicePresenter.this.order == null || !OfoEndServicePresenter.this.order.hasRedPacket()) {
                            List<MisBannerItemModel> banners = new OfoMisBannerController(OfoEndServicePresenter.this.mContext).getBannerList(MisBannerParams.create(309, "didipas_running_bottom"));
                            // A null or empty banner list leaves the pay-entrance view in place of
                            // the operating-activity view.
                            if (banners != null && !banners.isEmpty()) {
                                OfoEndServicePresenter.this.mView.showOperatingActivityView();
                                return;
                            } else {
                                OfoEndServicePresenter.this.mView.showPayEntranceView();
                                return;
                            }
                        }
                        OfoEndServicePresenter.this.mView.showRedPackeView();
                        return;
                    }
                    // The pay-entrance view is shown first, so the screen underneath is set before
                    // the delayed page opens on top.
                    OfoEndServicePresenter.this.mView.showPayEntranceView();
                    OfoEndServicePresenter.this.postWebLaunch(webFeature.getUrl());
                    // This view event is tracked only for the general web feature; the
                    // special-activity path posts its launch without tracking.
                    EventTracker.trackEvent("ofoend_webview_sw");
                    return;
                }
                OfoEndServicePresenter.this.mView.showPayEntranceView();
                OfoEndServicePresenter.this.postWebLaunch(specialFeature.getUrl());
            }
        }
    };

    /**
     * Read by onRemove to cancel the delayed launch; each postWebLaunch call replaces it.
     */
    private WebLaunchTask pendingWebTask;

    // Opens the activity page shortly afterwards, once the end-service view is shown.
    private void postWebLaunch(String url) {
        this.pendingWebTask = new WebLaunchTask(url);
        // The delay is 200 ms on the UI thread.
        UiThreadHandler.postDelayed(this.pendingWebTask, 200L);
    }

    class WebLaunchTask implements Runnable {

        private String url;

        public WebLaunchTask(String url) {
            this.url = url;
        }

        public void run() {
            // The task runs after a delay, so it checks that a host and an activity still exist
            // and that the activity isn't finishing before starting anything.
            if (OfoEndServicePresenter.this.getHost() != null && OfoEndServicePresenter.this.getHost().getActivity() != null && !OfoEndServicePresenter.this.getHost().getActivity().isFinishing()) {
                WebViewModel webViewModel = new WebViewModel();
                // Query parameters passed to OfoH5Url.getUrl together with the base URL: a fixed
                // pageFrom value, the order id only when an order exists, and the city id from the
                // location controller.
                HashMap<String, Object> params = new HashMap<>();
                params.put("pageFrom", "didi");
                if (OfoEndServicePresenter.this.order != null) {
                    params.put("orderNum", OfoEndServicePresenter.this.order.getOid());
                }
                LocationController.getInstance();
                params.put("cityId", LocationController.getCityId(OfoEndServicePresenter.this.mContext));
                webViewModel.url = OfoH5Url.getUrl(OfoEndServicePresenter.this.mContext, this.url, params);
                webViewModel.isSupportCache = false;
                // It opens in FusionWebActivity, whereas the qualification page uses
                // BikeBaseWebActivity.
                Intent intent = new Intent(OfoEndServicePresenter.this.mContext, FusionWebActivity.class);
                intent.putExtra("web_view_model", webViewModel);
                OfoEndServicePresenter.this.startActivity(intent);
            }
        }
    }
}
