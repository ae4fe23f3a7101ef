/*
 * Runs the home-page banner, which ranks three cards: the certification prompt, the icon banner
 * built from fetched logos, then the operation card from the stored config. onAdd subscribes to
 * qualification, config and logout events, registers a city listener that asks for the new city's
 * config, starts the icon load and reads the operation card. Each handler updates its card field
 * and calls refreshView, which adds and scrolls to only the highest-ranked card that is set.
 * onLeaveHome drops the event subscriptions and onBackHome renews them, while onRemove releases
 * every registration made in onAdd.
 */
package com.didi.bike.components.banner.presenter.impl;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.bike.components.ofomis.OfoMisBannerController;
import com.didi.bike.components.ofomis.OfoMisOperationEngine;
import com.didi.bike.htw.biz.apollo.BikeApollo;
import com.didi.bike.htw.biz.apollo.feature.BikeOpenApolloFeature;
import com.didi.bike.htw.biz.constant.BikeTrace;
import com.didi.bike.htw.biz.icons.HomeIconLoadTask;
import com.didi.bike.htw.biz.icons.IconLoader;
import com.didi.bike.htw.data.cert.BikeCertManager;
import com.didi.bike.htw.utils.BikeBizUtil;
import com.didi.ofo.business.net.OfoH5Url;
import com.didi.ofo.plugin.R;
import com.didi.one.login.LoginFacade;
import com.didi.one.login.store.LoginListeners;
import com.didi.onecar.base.BaseEventPublisher;
import com.didi.onecar.component.banner.model.BannerIconCardModel;
import com.didi.onecar.component.banner.model.BannerSingleCardModel;
import com.didi.onecar.component.banner.presenter.AbsBannerContainerPresenter;
import com.didi.onecar.component.banner.singlecard.listener.OnCardClickListener;
import com.didi.onecar.component.banner.view.IBannerContainerView;
import com.didi.onecar.component.misoperation.MisBannerConfig;
import com.didi.onecar.component.misoperation.model.MisBannerItemModel;
import com.didi.sdk.fusionbridge.FusionWebActivity;
import com.didi.sdk.misconfig.store.ICityChangeListener;
import com.didi.sdk.misconfig.store.MisConfigStore;
import com.didi.sdk.webview.WebViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class BikeHomeBannerPresenter extends AbsBannerContainerPresenter {
    public static final String BLUE = "blue";
    public static final String OFO = "ofo";
    public static final String QINGJU = "qingju";
    private volatile int pageId;
    private OfoMisBannerController misBannerController;
    private MisBannerConfig misOperation;
    /**
     * Certification prompt card, null while not shown; it outranks both other cards in
     * refreshView.
     */
    private BannerSingleCardModel qualifyCard;
    /**
     * Operation card for slot 309; the same instance is kept across refreshes, so the view can
     * later remove exactly that card.
     */
    private BannerSingleCardModel homeCard;
    /**
     * Icon card set by createBanner; nothing in this class resets it to null, and while set it
     * hides homeCard in refreshView.
     */
    private BannerIconCardModel iconBanner;
    private LinkedHashMap<String, Drawable> iconCache = new LinkedHashMap();

    /**
     * On logout the certification prompt is dropped, the icon banner is requested again and the
     * view redrawn; createBanner redraws once more if new icons produce a card.
     */
    private BaseEventPublisher.OnEventListener<BaseEventPublisher.EventData> homeLogoutListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.EventData>() {
        @Override
        public void onEvent(String s, BaseEventPublisher.EventData data) {
            BikeHomeBannerPresenter.this.removeQualifyCard();
            BikeHomeBannerPresenter.this.loadBanner();
            BikeHomeBannerPresenter.this.refreshView();
        }
    };
    private LoginListeners.LoginListener loginListener = new LoginListeners.LoginListener() {
        @Override
        public void onSucc() {
        }

        @Override
        public void onFail() {
        }
    };
    /**
     * One listener is subscribed under three keys. It acts on "htw_qualify_change" and on
     * "event_home_mis_changed" (the stored operation config changed); "home_wallet_back" reaches
     * it and is ignored.
     */
    private BaseEventPublisher.OnEventListener<BaseEventPublisher.EventData> qualifyChangeListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.EventData>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.EventData data) {
            if ("htw_qualify_change".equals(key)) {
                // needCert decides between showing and dropping the prompt; only the removal
                // branch calls refreshView here, because showQualifyCard ends with its own call.
                if (BikeCertManager.getInstance().needCert(BikeHomeBannerPresenter.this.mContext)) {
                    BikeHomeBannerPresenter.this.showQualifyCard();
                } else {
                    BikeHomeBannerPresenter.this.removeQualifyCard();
                    BikeHomeBannerPresenter.this.refreshView();
                }
            } else if ("event_home_mis_changed".equals(key)) {
                BikeHomeBannerPresenter.this.refreshMisBanner();
            }
        }
    };

    /**
     * This listener only requests the config for the new city and leaves the card alone; the card
     * is rebuilt when the "event_home_mis_changed" event reaches refreshMisBanner.
     */
    private ICityChangeListener cityChangeListener = new ICityChangeListener() {
        public void onCityChange(int oldCityId, int newCityId) {
            OfoMisOperationEngine.getInstance().requestMisConfig(BikeHomeBannerPresenter.this.mContext, newCityId);
        }
    };

    /**
     * A tap on the certification prompt logs a click trace and opens the certification page
     * through the page switcher.
     */
    private OnCardClickListener certTipClickListener = new OnCardClickListener() {
        public void onClick() {
            BikeTrace.trace("bike_homepage_tips_ck");
            BikeBizUtil.gotoCertPage(BikeHomeBannerPresenter.this.getPageSwitcher());
        }
    };

    public BikeHomeBannerPresenter(Context context) {
        super(context);
    }

    /**
     * Subscriptions and listeners are in place before the two loads start; loadBanner and
     * refreshMisBanner each redraw on their own once they have a card.
     */
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        subscribeEvents();
        subscribe("htw_logout", this.homeLogoutListener);
        LoginFacade.addLoginListener(this.loginListener);
        registerCityListener();
        loadBanner();
        refreshMisBanner();
    }

    private void loadBanner() {
        final BikeOpenApolloFeature feature = BikeApollo.getFeature(BikeOpenApolloFeature.class);
        // With the feature off or its banner text empty, nothing is loaded and iconBanner keeps
        // its old value.
        if (feature.allow()) {
            String text = feature.getBannerText();
            if (!TextUtils.isEmpty(text)) {
                final String bannerText = text;
                IconLoader<Drawable> iconLoader = new IconLoader();
                // Up to three logo tasks are queued, each behind its own switch; the ofo logo is
                // included unless ofo is closed.
                if (feature.isShowQingju()) {
                    iconLoader.addTask(new HomeIconLoadTask("Qingju", feature.getQingjuUrl()));
                }
                if (!feature.isOfoClose()) {
                    iconLoader.addTask(new HomeIconLoadTask("Ofo", feature.getOfoUrl()));
                }
                if (feature.isShowBlueGO()) {
                    iconLoader.addTask(new HomeIconLoadTask("Blue", feature.getBlueUrl()));
                }
                // The callback receives the loaded drawables; e.g. with only the ofo logo enabled
                // at most one comes back, so no icon card is made.
                iconLoader.execute(this.mContext, new IconLoader.ResultCallback<Drawable>() {
                    @Override
                    public void onPostResult(List<Drawable> drawables) {
                        // The icon banner is only built when more than one icon has loaded.
                        if (drawables.size() > 1) {
                            BikeHomeBannerPresenter.this.createBanner(drawables, bannerText);
                        }
                    }
                });
            }
        }
    }

    /**
     * Copies the drawables into an array for the icon card and sets the banner text. The redraw is
     * skipped while the presenter has no host, and the card then shows at the next refreshView.
     */
    protected void createBanner(List<Drawable> drawables, String tips) {
        ArrayList<Drawable> list = new ArrayList(this.iconCache.size());
        for (Drawable d : drawables) {
            list.add(d);
        }
        this.iconBanner = new BannerIconCardModel(list.toArray(new Drawable[list.size()]));
        this.iconBanner.content = tips;
        if (getHost() != null) {
            refreshView();
        }
    }

    /**
     * The home card shows the stored operation config's item for slot 309
     * "didipas_startpage_map"; without one it is removed. The query is built anew each time, so
     * the item of another city is found after a city change.
     */
    private void refreshMisBanner() {
        // The controller is created on first use and kept for later refreshes and click reports.
        if (this.misBannerController == null) {
            this.misBannerController = new OfoMisBannerController(this.mContext);
        }
        this.misOperation = MisBannerConfig.create(309, "didipas_startpage_map", true);
        final MisBannerItemModel item = this.misBannerController.getBannerItem(this.misOperation);
        // With no item for the slot, the old card is taken off the view and cleared so that
        // refreshView no longer adds it.
        if (item == null) {
            if (this.homeCard != null) {
                ((IBannerContainerView) this.mView).removeCard(this.homeCard);
                this.homeCard = null;
            }
            return;
        }
        // The item's activity id is copied into the query so the status reports below and in the
        // click handler name this activity.
        this.misOperation.activityId = item.activityId;
        // popType 1 records the show at once; popType 2 records the user's click.
        if (item.popType == 1) {
            this.misBannerController.updateBannerStatus(this.misOperation, 1);
        }
        if (this.homeCard == null) {
            this.homeCard = new BannerSingleCardModel();
        }
        // An empty link gives no listener, which makes the card non-clickable on the next
        // assignment.
        this.homeCard.clickListener = TextUtils.isEmpty(item.link) ? null : new OnCardClickListener() {
            public void onClick() {
                BikeHomeBannerPresenter.this.openWebPage(item.link, null);
                // misOperation is read at click time, so the query of the latest refresh is the
                // one reported.
                if (2 == item.popType) {
                    BikeHomeBannerPresenter.this.misBannerController.updateBannerStatus(BikeHomeBannerPresenter.this.misOperation, 2);
                }
            }
        };
        this.homeCard.clickable = this.homeCard.clickListener != null;
        this.homeCard.type = BannerSingleCardModel.TYPE.TEXT_NO_TITLE;
        this.homeCard.content = item.content;
        this.homeCard.activityId = item.activityId;
        refreshView();
    }

    private void registerCityListener() {
        MisConfigStore.getInstance().registerCityChangeListener(this.cityChangeListener);
    }

    private void unregisterCityListener() {
        MisConfigStore.getInstance().unRegisterCityChangeListener(this.cityChangeListener);
    }

    private void subscribeEvents() {
        subscribe("htw_qualify_change", this.qualifyChangeListener);
        subscribe("event_home_mis_changed", this.qualifyChangeListener);
        subscribe("home_wallet_back", this.qualifyChangeListener);
    }

    private void unsubscribeEvents() {
        unsubscribe("htw_qualify_change", this.qualifyChangeListener);
        unsubscribe("event_home_mis_changed", this.qualifyChangeListener);
        unsubscribe("home_wallet_back", this.qualifyChangeListener);
    }

    /**
     * Returning home renews the subscriptions dropped in onLeaveHome. The prompt is removed when
     * certification is no longer needed, but a needed prompt is not created here, only by the
     * qualify event.
     */
    protected void onBackHome(Bundle bundle) {
        super.onBackHome(bundle);
        subscribeEvents();
        if (!BikeCertManager.getInstance().needCert(this.mContext)) {
            removeQualifyCard();
        }
        refreshView();
    }

    /**
     * Redraws at each page start so the top card is added again and scrolled to.
     */
    protected void onPageStart() {
        super.onPageStart();
        refreshView();
    }

    /**
     * Only the event subscriptions are dropped while away; the logout, login and city
     * registrations stay until onRemove.
     */
    protected void onLeaveHome() {
        super.onLeaveHome();
        unsubscribeEvents();
    }

    protected void onRemove() {
        super.onRemove();
        unsubscribeEvents();
        unsubscribe("htw_logout", this.homeLogoutListener);
        LoginFacade.removeLoginListener(this.loginListener);
        unregisterCityListener();
    }

    /**
     * An existing prompt card is reused, so the show trace fires once per new card; each call
     * resets its text, icon and click handler and then redraws.
     */
    public void showQualifyCard() {
        if (this.qualifyCard == null) {
            this.qualifyCard = new BannerSingleCardModel();
            BikeTrace.trace("bike_homepage_tips_sw");
        }
        this.qualifyCard.type = BannerSingleCardModel.TYPE.HOME_WEL_FARE;
        this.qualifyCard.content = this.mContext.getString(R.string.bike_please_qualify);
        this.qualifyCard.clickListener = this.certTipClickListener;
        this.qualifyCard.iconResId = R.drawable.htw_xpanel_topmessage_defaulticon;
        this.qualifyCard.clickable = this.certTipClickListener != null;
        refreshView();
    }

    /**
     * Passes the link and parameters through OfoH5Url and opens the result in FusionWebActivity
     * with the web view cache turned off.
     */
    private void openWebPage(String URL, HashMap<String, Object> paramsMap) {
        WebViewModel webViewModel = new WebViewModel();
        webViewModel.url = OfoH5Url.getUrl(this.mContext, URL, paramsMap);
        webViewModel.isSupportCache = false;
        Intent intent = new Intent(this.mContext, FusionWebActivity.class);
        intent.putExtra("web_view_model", webViewModel);
        startActivity(intent);
    }

    /**
     * Removing the card from the view and nulling the field together keep refreshView from adding
     * it again.
     */
    private void removeQualifyCard() {
        if (this.qualifyCard != null) {
            ((IBannerContainerView) this.mView).removeCard(this.qualifyCard);
            this.qualifyCard = null;
        }
    }

    /**
     * Adds only the first card that is set, in the order prompt, icon banner, operation card; e.g.
     * with iconBanner and homeCard both set, only iconBanner is added, and with none set nothing
     * happens.
     */
    private void refreshView() {
        if (this.qualifyCard != null) {
            ((IBannerContainerView) this.mView).addCard(this.qualifyCard);
            ((IBannerContainerView) this.mView).scrollToCard(this.qualifyCard);
        } else if (this.iconBanner != null) {
            ((IBannerContainerView) this.mView).addCard(this.iconBanner);
            ((IBannerContainerView) this.mView).scrollToCard(this.iconBanner);
        } else if (this.homeCard != null) {
            ((IBannerContainerView) this.mView).addCard(this.homeCard);
            ((IBannerContainerView) this.mView).scrollToCard(this.homeCard);
        }
    }
}
