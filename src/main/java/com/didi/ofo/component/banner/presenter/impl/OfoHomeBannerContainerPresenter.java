/*
 * Keeps the home banner area showing one of two text cards. A top card is built from a notice-info
 * request and a default card from operation banner config, and refreshCard prefers the top card.
 * onAdd registers login, event-bus and city listeners. Resume and return-home fetch both sources
 * again, leaving home drops only the event subscriptions, and removal drops everything. Login
 * callbacks swap two listeners so that only one is held at a time. Logout hides the top card, and
 * a new login fetches the notice again.
 */
package com.didi.ofo.component.banner.presenter.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.didi.ofo.business.event.OfoHomeEvent;
import com.didi.ofo.business.model.OfoBaseObject;
import com.didi.ofo.business.model.OfoNoticeInfo;
import com.didi.ofo.business.net.OfoH5Url;
import com.didi.ofo.business.net.OfoRequestService;
import com.didi.ofo.business.net.OfoRpcCallback;
import com.didi.ofo.business.net.request.OfoNoticeInfoRequest;
import com.didi.ofo.business.store.OfoLoginFacade;
import com.didi.ofo.component.misoperation.ofo.OfoMisBannerController;
import com.didi.ofo.component.misoperation.ofo.OfoMisOperationEngine;
import com.didi.one.login.store.LoginListeners;
import com.didi.onecar.base.EventPublisher;
import com.didi.onecar.business.common.util.OfoUtils;
import com.didi.onecar.component.banner.model.BannerSingleCardModel;
import com.didi.onecar.component.banner.presenter.AbsBannerContainerPresenter;
import com.didi.onecar.component.banner.singlecard.SingleCardView;
import com.didi.onecar.component.banner.view.IBannerContainerView;
import com.didi.onecar.component.misoperation.MisOperationParams;
import com.didi.onecar.component.misoperation.model.MisBannerItemModel;
import com.didi.onecar.utils.StringUtil;
import com.didi.sdk.common.DDThreadPool;
import com.didi.sdk.fusionbridge.FusionWebActivity;
import com.didi.sdk.misconfig.store.ICityChangeListener;
import com.didi.sdk.misconfig.store.MisConfigStore;
import com.didi.sdk.webview.WebViewModel;

import java.util.HashMap;

public class OfoHomeBannerContainerPresenter extends AbsBannerContainerPresenter {

    /**
     * Matched case-insensitively against the notice action; a match makes the top card open the
     * free pledge web page.
     */
    private static final String FREEPLEDGE_SCHEME = "ofoapp://freepledge";

    private static final String BOND_SCHEME = "ofoapp://bond";
    private static final String PURCHASE_SCHEME = "ofoapp://purchase";

    private static final String CERTIFY_SCHEME = "ofoapp://certify";

    /**
     * Set only while logged out. Its success callback clears it and installs loginOutListener,
     * whose logout callback does the reverse.
     */
    private LoginListeners.LoginListener loginListener;
    private OfoMisBannerController misBannerController;
    private OfoLoginFacade.OfoLoginOutListener loginOutListener;
    /**
     * Null means no notice card is shown; refreshCard then falls back to defaultCardModel.
     */
    private BannerSingleCardModel topCardModel;
    /**
     * Created with the first operation banner and reused, so the view receives the same instance
     * on every refresh.
     */
    private BannerSingleCardModel defaultCardModel;
    /**
     * Created once in refreshMisBanner; its activityId is overwritten with each banner model's id
     * before the banner is shown.
     */
    private MisOperationParams misConfig;
    /**
     * One listener serves all three subscribed keys. Qualify success and wallet back fetch the
     * notice again, and the change key rebuilds the operation banner.
     */
    private EventPublisher.OnEventListener<EventPublisher.Event> eventListener =
            new EventPublisher.OnEventListener<EventPublisher.Event>() {
        @Override
        public void onEvent(String key, EventPublisher.Event obj) {
            if (OfoHomeEvent.HOME_QUALIFY_SUCCESS.equals(key)) {
                requestNoticeInfo();
            } else if ("event_home_mis_changed".equals(key)) {
                refreshMisBanner();
            } else if (OfoHomeEvent.HOME_WALLET_BACK.equals(key)) {
                requestNoticeInfo();
            }
        }
    };

    private ICityChangeListener cityChangeListener = new ICityChangeListener() {
        // Requests operation config for the new city id directly on the thread that delivers the
        // callback.
        public void onCityChange(int oldCityId, int newCityId) {
            OfoMisOperationEngine.getInstance().requestMisConfig(context, newCityId);
        }
    };

    public OfoHomeBannerContainerPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        if (OfoLoginFacade.getInstance().isLoginNow(context)) {
            addLoginOutListener();
        } else {
            addLoginListener();
        }
        registerEventListeners();
        registerCityChangeListener();
    }

    @Override
    protected void onBackHome(Bundle bundle) {
        super.onBackHome(bundle);
        // Subscribes again because onLeaveHome dropped the event subscriptions.
        registerEventListeners();
        requestNoticeInfo();
        refreshMisBanner();
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
        requestNoticeInfo();
        refreshMisBanner();
    }

    @Override
    protected void onLeaveHome() {
        // City and login listeners stay registered while away from home; only onRemove removes
        // them.
        super.onLeaveHome();
        unregisterEventListeners();
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unregisterEventListeners();
        unregisterCityChangeListener();
        removeLoginListener();
        removeLoginOutListener();
    }

    private void refreshMisBanner() {
        // On the first call only, this creates the controller and, if the city id is known (not
        // -1), requests config in a background pool task.
        if (misBannerController == null) {
            misBannerController = new OfoMisBannerController(context);
            final int cityId = com.didi.onecar.lib.location.LocationHelper.getCityId(context);
            if (cityId != -1) {
                DDThreadPool.getInstance().addBkgTask(new Runnable() {
                    @Override
                    public void run() {
                        OfoMisOperationEngine.getInstance().requestMisConfig(context, cityId);
                    }
                });
            }
        }
        if (misConfig == null) {
            misConfig = MisOperationParams.create(309, "didipas_startpage_map", true);
        }
        // Reads whatever config the controller holds now. On the first call the background request
        // may not have finished, and a null model leaves the cards untouched.
        MisBannerItemModel model = misBannerController.getMisBannerItemModel(misConfig);
        if (model != null) {
            misConfig.activityId = model.activityId;
            showMisBanner(model);
        }
    }

    private void registerCityChangeListener() {
        MisConfigStore.getInstance().registerCityChangeListener(cityChangeListener);
    }

    private void unregisterCityChangeListener() {
        MisConfigStore.getInstance().unRegisterCityChangeListener(cityChangeListener);
    }

    private void registerEventListeners() {
        subscribe(OfoHomeEvent.HOME_QUALIFY_SUCCESS, eventListener);
        subscribe("event_home_mis_changed", eventListener);
        subscribe(OfoHomeEvent.HOME_WALLET_BACK, eventListener);
    }

    private void unregisterEventListeners() {
        unsubscribe(OfoHomeEvent.HOME_QUALIFY_SUCCESS, eventListener);
        unsubscribe("event_home_mis_changed", eventListener);
        unsubscribe(OfoHomeEvent.HOME_WALLET_BACK, eventListener);
    }

    private void addLoginListener() {
        loginListener = new LoginListeners.LoginListener() {
            @Override
            public void onSucc() {
                removeLoginListener();
                addLoginOutListener();
                requestNoticeInfo();
            }

            @Override
            public void onFail() {

            }
        };
        OfoLoginFacade.getInstance().addLoginListener(loginListener);
    }

    private void removeLoginListener() {
        if (loginListener != null) {
            OfoLoginFacade.getInstance().removeLoginListener(loginListener);
            loginListener = null;
        }
    }

    private void addLoginOutListener() {
        loginOutListener = new OfoLoginFacade.OfoLoginOutListener() {
            @Override
            public void loginOut() {
                removeLoginOutListener();
                addLoginListener();
                hideTopCard();
            }
        };
        OfoLoginFacade.getInstance().addLoginOutListener(loginOutListener);
    }

    private void removeLoginOutListener() {
        if (loginOutListener != null) {
            OfoLoginFacade.getInstance().removeLoginOutListener(loginOutListener);
            loginOutListener = null;
        }
    }

    private void showMisBanner(final MisBannerItemModel bannerItem) {
        // If any of the three is null, only refreshCard runs, showing again whichever card already
        // exists.
        if (misBannerController != null && misConfig != null && bannerItem != null) {
            // popType 1 records status 1 as soon as the banner is shown; popType 2 records status
            // 2 only when the card is clicked.
            if (bannerItem.popType == 1) {
                misBannerController.updateMisBannerStatus(misConfig, 1);
            }
            if (defaultCardModel == null) {
                defaultCardModel = new BannerSingleCardModel();
            }
            // Only a non-empty link makes the card clickable. An empty link clears any listener
            // left from an earlier banner, because the model is reused.
            if (!StringUtil.isEmpty(bannerItem.link)) {
                defaultCardModel.clickListener = new SingleCardView.OnCardClickListener() {
                    public void onClick() {
                        openWebPage(bannerItem.link, null);
                        if (2 == bannerItem.popType) {
                            misBannerController.updateMisBannerStatus(misConfig, 2);
                        }
                    }
                };
            } else {
                defaultCardModel.clickListener = null;
            }
            defaultCardModel.clickable = defaultCardModel.clickListener == null ? false : true;
            defaultCardModel.type = BannerSingleCardModel.TYPE.TEXT_NO_TITLE;
            defaultCardModel.content = bannerItem.content;
            defaultCardModel.activityId = bannerItem.activityId;
            defaultCardModel.closable = false;
            refreshCard();
        } else {
            refreshCard();
        }
    }


    private void requestNoticeInfo() {
        // Each call sends a new request, and every response, success or failure, rewrites the top
        // card.
        OfoNoticeInfoRequest req = new OfoNoticeInfoRequest();
        OfoRequestService.doHttpRequest(context, req, new OfoRpcCallback(new OfoNoticeInfo()) {

            @Override
            public void onFailure(OfoBaseObject baseObject) {
                onNoticeFailure((OfoNoticeInfo) baseObject);
            }

            @Override
            public void onSuccess(OfoBaseObject baseObject) {
                onNoticeSuccess((OfoNoticeInfo) baseObject);
            }

            public void onNoticeSuccess(OfoNoticeInfo baseObject) {
                onNoticeInfoGot(baseObject);
            }

            public void onNoticeFailure(OfoNoticeInfo result) {
                // super here is OfoRpcCallback, so its default failure handling still runs before
                // the top card is hidden.
                super.onFailure(result);
                hideTopCard();
            }
        });
    }

    /**
     * Order matters: an unavailable notice hides the card before any form label is published, but
     * a label is still published when the content is empty. For example, an available notice with
     * a formLabel and empty content publishes HOME_FORM_LABEL and then hides the card.
     */
    public void onNoticeInfoGot(OfoNoticeInfo info) {
        if (!info.isAvailable()) {
            hideTopCard();
            return;
        }

        if (!StringUtil.isEmpty(info.formLabel)) {
            publishWithData(OfoHomeEvent.HOME_FORM_LABEL, info.formLabel);
        }

        if (StringUtil.isEmpty(info.content)) {
            hideTopCard();
            return;
        }

        SingleCardView.OnCardClickListener clickListener = null;
        // equalsIgnoreCase returns false for a null action, so a missing action takes the
        // cash-page branch.
        if (FREEPLEDGE_SCHEME.equalsIgnoreCase(info.action)) {
            clickListener = new SingleCardView.OnCardClickListener() {

                public void onClick() {
                    openWebPage(OfoH5Url.getFreePledgeUrl(), null);
                }
            };
        } else {
            // Any other action publishes HOME_SHOW_CASH_PAGE instead of opening a page here.
            clickListener = new SingleCardView.OnCardClickListener() {
                public void onClick() {
                    OfoUtils.trackEvent("");
                    publish(OfoHomeEvent.HOME_SHOW_CASH_PAGE);
                }
            };
        }
        OfoUtils.trackEvent("");

        if (topCardModel == null) {
            topCardModel = new BannerSingleCardModel();
        }
        topCardModel.type = BannerSingleCardModel.TYPE.TEXT_NO_TITLE;
        topCardModel.content = info.content;
        topCardModel.clickListener = clickListener;
        // Both branches set a listener, so the top card always ends up clickable.
        topCardModel.clickable = clickListener != null;
        refreshCard();
    }

    private void openWebPage(String url, HashMap<String, Object> params) {
        // Builds the final URL with OfoH5Url.getUrl from the given params (null at both call
        // sites), turns off caching, and opens it in FusionWebActivity under the web_view_model
        // extra.
        WebViewModel webViewModel = new WebViewModel();
        webViewModel.url = OfoH5Url.getUrl(context, url, params);
        webViewModel.isSupportCache = false;
        Intent intent = new Intent(context, FusionWebActivity.class);
        intent.putExtra("web_view_model", webViewModel);
        startActivity(intent);
    }

    private void hideTopCard() {
        // The card leaves the view before the field is nulled, because removeCard needs that same
        // instance; refreshCard then shows the default card if one exists.
        if (topCardModel != null) {
            ((IBannerContainerView) view).removeCard(topCardModel);
            topCardModel = null;
        }
        refreshCard();
    }

    private void refreshCard() {
        // The top card takes priority; with both models null, nothing is added or shown.
        if (topCardModel != null) {
            ((IBannerContainerView) view).addCard(topCardModel);
            ((IBannerContainerView) view).showCard(topCardModel);
        } else if (defaultCardModel != null) {
            ((IBannerContainerView) view).addCard(defaultCardModel);
            ((IBannerContainerView) view).showCard(defaultCardModel);
        }
    }

}
