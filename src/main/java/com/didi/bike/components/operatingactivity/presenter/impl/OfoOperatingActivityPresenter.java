/*
 * Fetches operation banners for the current order, loads each banner image with Glide, and pushes
 * the growing list of loaded banners to the view. When there is no order, banners are switched
 * off, no banner has an image, or every image load fails, it publishes "event_goto_pay_entrance"
 * on "end_service" instead. The banner list, the banner-to-model map and the pending-load counter
 * are shared between the fetch and the Glide callbacks, and hasBanners resets all three before
 * each fetch. Tapping a banner looks up its model and opens the model's link in a web page that
 * carries the order number.
 */
package com.didi.bike.components.operatingactivity.presenter.impl;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.didi.bike.components.ofomis.OfoMisBannerController;
import com.didi.bike.htw.utils.ResourceUtil;
import com.didi.ofo.business.model.OfoOrder;
import com.didi.ofo.business.net.OfoH5Url;
import com.didi.ofo.business.utils.OfoOrderHelper;
import com.didi.ofo.plugin.R;
import com.didi.onecar.utils.SwitchUtil;
import com.didi.onecar.utils.TrackUtil;
import com.didi.onecar.component.misoperation.model.MisBannerItemModel;
import com.didi.onecar.component.operatingactivity.model.OperatingActivityModel;
import com.didi.onecar.component.operatingactivity.model.ImageBanner;
import com.didi.onecar.component.operatingactivity.presenter.AbsBannerOperatingActivityPresenter;
import com.didi.sdk.fusionbridge.FusionWebActivity;
import com.didi.sdk.webview.WebViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OfoOperatingActivityPresenter extends AbsBannerOperatingActivityPresenter {
    private Dialog dialog;
    private OfoMisBannerController misBannerController;

    private ArrayList<ImageBanner> bannerItems = new ArrayList<>();

    /**
     * The number of image loads started but not yet finished. It goes up before each Glide request
     * and down in both the failure and success callbacks.
     */
    private int pendingLoads;

    //每个banner及其对应的MisBannerItemModel
    private Map<ImageBanner, MisBannerItemModel> bannerModels =
            new HashMap<>();

    public OfoOperatingActivityPresenter(Context context) {
        super(context);
    }

    /**
     * The order is read once while the presenter is constructed, so a later change to the current
     * order is not seen by this instance.
     */
    private OfoOrder order = OfoOrderHelper.getOrder();


    @Override
    public void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        // Skips fetching banners entirely and falls back to the pay entrance when there is no
        // order or banners are switched off.
        if (order == null || SwitchUtil.isBannerDisabled()) {
            doPublish("end_service", "event_goto_pay_entrance");
        } else {
            // This is true once the banner list has an item with an image URL, before any image has
            // loaded. Banners reach the view later, from the Glide callbacks.
            if (!hasBanners()) {
                doPublish("end_service", "event_goto_pay_entrance");
            } else {
                // Only the title is set here; the banners themselves reach the view later, as each
                // image finishes loading.
                mView
                        .setTitle(ResourceUtil.getString(mContext, R.string.car_circle_banner_title));
            }
        }
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }


    private boolean hasBanners() {
        // Clearing first keeps a repeated call from adding duplicate banners or leaving a stale
        // count behind.
        bannerItems.clear();
        bannerModels.clear();
        pendingLoads = 0;
        return order != null && fetchBanners();
    }

    private boolean fetchBanners() {
        boolean hasBannerItem = false;
        com.didi.onecar.component.misoperation.MisBannerRequest request =
                com.didi.onecar.component.misoperation.MisBannerRequest.create(309, "didipas_running_bottom");
        if (misBannerController == null) {
            misBannerController = new OfoMisBannerController(mContext);
        }
        List<MisBannerItemModel> bannerItemModels = misBannerController.getBannerList(request);
        if (bannerItemModels != null && bannerItemModels.size() > 0) {
            for (MisBannerItemModel bannerItemModel : bannerItemModels) {
                // The result becomes true if at least one item has an image, even though none has
                // loaded yet.
                if (bannerItemModel != null && !TextUtils.isEmpty(bannerItemModel.image)) {
                    hasBannerItem = true;
                }
                // loadBannerImage itself skips null items and items without an image, so calling
                // it for every item is harmless.
                loadBannerImage(bannerItemModel);
                request.activityId = bannerItemModel.activityId;
            }
        }
        return hasBannerItem;
    }

    private void loadBannerImage(final MisBannerItemModel item) {
        if (item != null && !TextUtils.isEmpty(item.image)) {
            pendingLoads++;
            Glide.with(mContext).load(item.image).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    pendingLoads--;
                    // Falls back only when the last outstanding load fails and nothing has loaded.
                    // For example, with three loads where one succeeds and two fail, the counter
                    // reaches 0 but the list holds one banner, so nothing is published.
                    if (pendingLoads == 0 && bannerItems.isEmpty()) {
                        doPublish("end_service", "event_goto_pay_entrance");
                    }
                }
                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation glideAnimation) {
                    showBitmap(bitmap, glideAnimation);
                }

                public void showBitmap(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                    pendingLoads--;
                    // Each banner pairs the bitmap with the item's content, and the map keeps its
                    // model so a later tap can find the link.
                    ImageBanner banner = new ImageBanner(bitmap, item.content);
                    bannerModels.put(banner, item);
                    bannerItems.add(banner);
                    // The whole accumulated list is passed each time, so the view receives one
                    // banner, then two, and so on, in the order the loads finish rather than the
                    // order of the list.
                    mView.setBanners(bannerItems);
                }
            });
        }
    }

    public void onBannerClicked(ImageBanner item) {
        MisBannerItemModel model = bannerModels.get(item);
        // Banners with no known model or no link do nothing and are not tracked.
        if (model != null && !TextUtils.isEmpty(model.link)) {
            openWebPage(model.link);
            TrackUtil.trackEvent("ofoend_misicon_ck");
        }
    }

    public String getOrderId() {
        // Returns an empty string rather than null when there is no order.
        return order != null ? order.getOid() : "";
    }

    private void openWebPage(String currentUrl) {
        WebViewModel webViewModel = new WebViewModel();
        HashMap<String, Object> param = new HashMap<>();
        // These two parameters go to OfoH5Url.getUrl along with the banner link to build the final
        // URL.
        param.put("pageFrom", "didi");
        param.put("orderNum", getOrderId());
        String url = OfoH5Url.getUrl(mContext, currentUrl, param);
        webViewModel.url = url;
        // Turns caching off so the page is loaded fresh on every tap.
        webViewModel.isSupportCache = false;
        Intent intent = new Intent(mContext, FusionWebActivity.class);
        // FusionWebActivity is given the model under the "web_view_model" key.
        intent.putExtra("web_view_model", webViewModel);
        startActivity(intent);
    }

    /**
     * Left empty, so a click on an operating-activity model causes no action in this presenter.
     */
    protected void onOperatingActivityClicked(OperatingActivityModel model) {
    }

}
