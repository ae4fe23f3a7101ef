/*
 * Shows one operation card on the bike in-ride page. onAdd calls loadMisBanner, which on first use
 * creates the controller and queues a background request for the current city's config, then reads
 * whatever item the store already holds for slot 309 "didipas_running_banner". showMisBanner turns
 * that item into a text card at once, or into an image card after Glide loads its picture. A tap
 * opens the item's link as a web page and, for popType 2, reports the click.
 */
package com.didi.bike.components.banner.presenter.impl;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.stream.StreamModelLoader;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.didi.bike.components.ofomis.OfoMisBannerController;
import com.didi.bike.components.ofomis.OfoMisOperationEngine;
import com.didi.ofo.business.net.OfoH5Url;
import com.didi.onecar.component.banner.model.BannerSingleCardModel;
import com.didi.onecar.component.banner.presenter.AbsBannerContainerPresenter;
import com.didi.onecar.component.banner.singlecard.listener.OnCardClickListener;
import com.didi.onecar.component.banner.view.IBannerContainerView;
import com.didi.onecar.component.misoperation.MisBannerConfig;
import com.didi.onecar.component.misoperation.model.MisBannerItemModel;
import com.didi.bike.htw.baseserviceimpl.imageloader.GlideModelLoader;
import com.didi.onecar.utils.TextUtil;
import com.didi.sdk.common.DDThreadPool;
import com.didi.sdk.fusionbridge.FusionWebActivity;
import com.didi.sdk.webview.WebViewModel;

import java.util.HashMap;

public class BikeOnServiceBannerContainerPresenter extends AbsBannerContainerPresenter {
    private OfoMisBannerController misBannerController;
    private MisBannerConfig misCard;

    public BikeOnServiceBannerContainerPresenter(Context context) {
        super(context);
    }

    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        loadMisBanner();
    }

    private void loadMisBanner() {
        // The city request is sent only when the controller is first created; a cityId of -1 means
        // no city is known, and then no request is made.
        if (this.misBannerController == null) {
            this.misBannerController = new OfoMisBannerController(this.mContext);
            final int cityId = com.didi.onecar.lib.location.LocationHelper.getCityId(this.mContext);
            if (cityId != -1) {
                // The request is queued on the background pool and not awaited, so the item read
                // below comes from the config already stored.
                DDThreadPool.getInstance().addBkgTask(new Runnable() {
                    public void run() {
                        OfoMisOperationEngine.getInstance().requestMisConfig(BikeOnServiceBannerContainerPresenter.this.mContext, cityId);
                    }
                });
            }
        }
        if (this.misCard == null) {
            this.misCard = MisBannerConfig.create(309, "didipas_running_banner", true);
        }
        MisBannerItemModel banner = this.misBannerController.getBannerItem(this.misCard);
        // When the store has no item for the slot, no card is shown.
        if (banner != null) {
            this.misCard.activityId = banner.activityId;
            showMisBanner(banner);
        }
    }

    private void showMisBanner(final MisBannerItemModel item) {
        // popType 1 records the show as soon as the card is built; popType 2 waits for the click
        // below.
        if (item.popType == 1) {
            this.misBannerController.updateBannerStatus(this.misCard, 1);
        }
        final BannerSingleCardModel card = new BannerSingleCardModel();
        if (!TextUtil.isEmpty(item.link)) {
            card.clickListener = new OnCardClickListener() {
                public void onClick() {
                    BikeOnServiceBannerContainerPresenter.this.openWebPage(item.link, null);
                    if (2 == item.popType) {
                        BikeOnServiceBannerContainerPresenter.this.misBannerController.updateBannerStatus(BikeOnServiceBannerContainerPresenter.this.misCard, 2);
                    }
                }
            };
        } else {
            card.clickListener = null;
        }
        // An empty image URL gives a closable text card that is added at once; otherwise the card
        // is added only after its image loads.
        String url = item.getHomeMisCardImage();
        if (TextUtil.isEmpty(url)) {
            card.type = BannerSingleCardModel.TYPE.TEXT_NO_TITLE;
            card.content = item.content;
            card.clickable = card.clickListener != null;
            card.closable = true;
            ((IBannerContainerView) this.mView).addCard(card);
            return;
        }
        Glide.with(this.mContext).using((StreamModelLoader) new GlideModelLoader(this.mContext)).load(new GlideUrl(url)).asBitmap().into(new SimpleTarget<Bitmap>() {
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                // A null or zero-sized bitmap adds no card, so the item is then not shown at all;
                // the activity id is set only on the image card.
                if (resource != null && resource.getWidth() != 0 && resource.getHeight() != 0) {
                    card.image = resource;
                    card.type = BannerSingleCardModel.TYPE.IMAGE;
                    card.activityId = item.activityId;
                    card.clickable = card.clickListener != null;
                    card.closable = true;
                    ((IBannerContainerView) BikeOnServiceBannerContainerPresenter.this.mView).addCard(card);
                }
            }
        });
    }

    /**
     * Passes the link through OfoH5Url and opens it in FusionWebActivity with the web view cache
     * off.
     */
    private void openWebPage(String URL, HashMap<String, Object> map) {
        WebViewModel webViewModel = new WebViewModel();
        webViewModel.url = OfoH5Url.getUrl(this.mContext, URL, map);
        webViewModel.isSupportCache = false;
        Intent intent = new Intent(this.mContext, FusionWebActivity.class);
        intent.putExtra("web_view_model", webViewModel);
        startActivity(intent);
    }
}
