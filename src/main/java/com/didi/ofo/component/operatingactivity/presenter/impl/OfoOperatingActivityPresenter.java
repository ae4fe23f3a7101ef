/*
 * Shows operating-activity banners at the end of an ofo order, or hands off to the payment
 * entrance when none apply. onAdd checks the cached order and the operation switch, then
 * loadBanners asks the banner controller for items. Each item with an image is loaded through
 * Glide, and once its bitmap arrives it becomes a display item mapped back to its banner model. A
 * click looks up that model and opens its link in a web page tagged with the order number. Removal
 * dismisses any dialog the presenter holds.
 */
package com.didi.ofo.component.operatingactivity.presenter.impl;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.didi.ofo.business.model.OfoOrder;
import com.didi.ofo.business.net.OfoH5Url;
import com.didi.ofo.business.utils.OfoOrderHelper;
import com.didi.ofo.component.misoperation.ofo.OfoMisBannerController;
import com.didi.ofo.plugin.R;
import com.didi.onecar.utils.OperationSwitch;
import com.didi.onecar.utils.TrackUtil;
import com.didi.onecar.component.misoperation.MisBannerRequest;
import com.didi.onecar.component.misoperation.model.MisBannerItemModel;
import com.didi.onecar.component.operatingactivity.model.OperatingActivityItem;
import com.didi.onecar.component.operatingactivity.model.OperatingActivityModel;
import com.didi.onecar.component.operatingactivity.presenter.CommonOperatingActivityPresenter;
import com.didi.sdk.fusionbridge.FusionWebActivity;
import com.didi.sdk.webview.WebViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OfoOperatingActivityPresenter extends CommonOperatingActivityPresenter {

    /**
     * Items shown in the view, added one by one as each image finishes loading. This list and
     * bannerModels are cleared on every loadBanners call.
     */
    private ArrayList<OperatingActivityItem> bannerItems = new ArrayList<>();

    /**
     * Maps each displayed item to its source banner model so a click can find the link. Keys are
     * the item objects created in loadBannerImage.
     */
    private Map<OperatingActivityItem, MisBannerItemModel> bannerModels = new HashMap<>();

    private Dialog dialog;

    private OfoMisBannerController bannerController;

    private OfoOrder order;

    public OfoOperatingActivityPresenter(Context context) {
        super(context);
        // The order is read once at construction, and onAdd and getOrderId use this copy.
        order = OfoOrderHelper.getOrder();
    }

    @Override
    public void onItemClicked(OperatingActivityItem item) {
        MisBannerItemModel model = this.bannerModels.get(item);
        // A click on an item with no model or an empty link does nothing and is not tracked.
        if (model != null && !TextUtils.isEmpty(model.link)) {
            openWebPage(model.link);
            TrackUtil.trackEvent("ofoend_misicon_ck");
        }
    }

    private void openWebPage(String url) {
        WebViewModel model = new WebViewModel();
        HashMap<String,Object> params = new HashMap<>();
        // The link gets pageFrom=didi and the order number as parameters; orderNum is empty when
        // there is no order.
        params.put("pageFrom","didi");
        params.put("orderNum",getOrderId());
        model.url = OfoH5Url.getUrl(context,url,params);
        model.isSupportCache = false;
        Intent intent = new Intent(context, FusionWebActivity.class);
        intent.putExtra("web_view_model", model);
        startActivity(intent);
    }


    @Override
    public void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        // A missing order, disabled operations, or no banner with an image all publish the same
        // event, so the flow goes to payment instead.
        if (order == null || OperationSwitch.isOperationDisabled()) {
            publishEvent("end_service", "event_goto_pay_entrance");
        } else if (!loadBanners()) {
            // 后台未配置也不露面
            publishEvent("end_service", "event_goto_pay_entrance");
        } else {
            // 活动来了
            view.setTitle(context.getString(R.string.car_circle_banner_title));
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


    private boolean loadBanners() {
        bannerItems.clear();
        bannerModels.clear();
        // Without an order nothing is fetched and the result is false.
        return order != null ? fetchBanners() : false;
    }

    private boolean fetchBanners() {
        boolean gotBanners = false;
        MisBannerRequest request = MisBannerRequest.create(309, "didipas_running_bottom");
        if (bannerController == null) {
            bannerController = new OfoMisBannerController(context);
        }
        // The banner models come back directly from the controller; only their images load later.
        List<MisBannerItemModel> items = bannerController.getMisBannerModelList(request);
        // Success needs an item with an image. Images load later, so a failed load still counts as
        // loaded.
        if (items != null && items.size() > 0) {
            for (MisBannerItemModel item : items) {
                if (item != null && !TextUtils.isEmpty(item.image)) {
                    gotBanners = true;
                }
                loadBannerImage(item);
                // activityId is overwritten for each item, so after the loop the request holds the
                // last item's id.
                request.activityId = item.activityId;
            }
        }
        return gotBanners;
    }

    /**
     * 加载banner图片
     */
    private void loadBannerImage(final MisBannerItemModel model) {
        // Null models and models without an image are skipped. For the others, the view only
        // updates when the bitmap callback fires, so a failed load adds nothing.
        if (model != null && !TextUtils.isEmpty(model.image)) {
            Glide.with(this.context)
                    .load(model.image)
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                            OperatingActivityItem item = new OperatingActivityItem(bitmap, model.content);
                            bannerModels.put(item, model);
                            bannerItems.add(item);
                            // The whole list is passed again each time, so the view gains one item
                            // per finished image, in the order the loads complete.
                            view.setItems(bannerItems);
                        }
                    });
        }
    }

    public String getOrderId() {
        // Returns an empty string when there is no order, which is what the orderNum parameter
        // then carries.
        return order != null ? order.getOid() : "";
    }

    protected void handleActivityModel(OperatingActivityModel model) {
    }

}
