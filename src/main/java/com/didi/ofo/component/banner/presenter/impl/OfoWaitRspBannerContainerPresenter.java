/*
 * Picks one text card for the banner view while the order awaits a response, based on the current
 * order's unlock info. A red-packet notice comes first. If there is none, a payment notice with a
 * minute count is shown. Only when neither applies is an operations banner fetched from
 * OfoMisBannerController. Every card is built as a text-only, non-closable BannerSingleCardModel
 * and handed to IBannerContainerView.showCard; an operations card with a link opens a
 * FusionWebActivity when tapped.
 */
package com.didi.ofo.component.banner.presenter.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.ofo.business.model.OfoOrder;
import com.didi.ofo.business.model.OfoUnlockInfo;
import com.didi.ofo.business.net.OfoH5Url;
import com.didi.ofo.business.utils.OfoOrderHelper;
import com.didi.ofo.component.misoperation.ofo.OfoMisBannerController;
import com.didi.ofo.plugin.R;
import com.didi.onecar.utils.TextUtil;
import com.didi.onecar.component.banner.presenter.AbsBannerContainerPresenter;
import com.didi.onecar.component.banner.model.BannerSingleCardModel;
import com.didi.onecar.component.banner.singlecard.SingleCardView;
import com.didi.onecar.component.banner.view.IBannerContainerView;
import com.didi.onecar.component.misoperation.MisOperationParams;
import com.didi.onecar.component.misoperation.model.MisBannerItemModel;
import com.didi.sdk.fusionbridge.FusionWebActivity;
import com.didi.sdk.webview.WebViewModel;

import java.util.HashMap;

//显示等待应答的广告业务单卡
public class OfoWaitRspBannerContainerPresenter extends AbsBannerContainerPresenter {

    /**
     * Created on every onAdd, before any early return, so it exists even when a notice card is
     * chosen instead of the operations banner.
     */
    private OfoMisBannerController misBannerController;

    public OfoWaitRspBannerContainerPresenter(Context context) {
        super(context);
    }

    /**
     * The card choice happens once, right after the base presenter is added; nothing here
     * refreshes it later.
     */
    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        initMisBanner();
    }

    private void initMisBanner() {
        misBannerController = new OfoMisBannerController(mContext);
        // With no current order or no unlock info, no card is shown at all.
        OfoOrder order = OfoOrderHelper.getOrder();
        if (null == order || null == order.unlockInfo) {
            return;
        }
        OfoUnlockInfo ofoUnlockInfo = order.getUnlockInfo();
        // The red-packet notice wins only when the area flag is exactly 1 and the notice text is
        // non-empty; a flag of 1 with empty text falls through to the payment check.
        if (ofoUnlockInfo.isRedPacketArea == 1 && !TextUtils.isEmpty(ofoUnlockInfo.redPacketNotice)) {
            showRedPacketNotice(ofoUnlockInfo);
            return;
        }
        // A non-empty payment string selects the payment notice and skips the operations banner.
        if (!TextUtils.isEmpty(ofoUnlockInfo.payment)) {
            showPaymentNotice(order);
            return;
        }
        showMisBanner();
    }

    /**
     * The notice is shown with no click callback, so the card is not clickable.
     */
    private void showRedPacketNotice(OfoUnlockInfo ofoUnlockInfo) {
        showContentInFirstCard(ofoUnlockInfo.redPacketNotice, null);
    }

    private void showPaymentNotice(OfoOrder order) {
        // The minute count is repairTime minus unlockTime, cast to int (which truncates). For
        // example, repairTime 15 and unlockTime 3.7 give 15 - 3 = 12.
        final int intervalMinutes = order.unlockInfo.repairTime - (int) order.unlockInfo.unlockTime;
        String payment = order.unlockInfo.payment;
        // A negative difference is clamped to 0. For example, repairTime 5 and unlockTime 20 give
        // -15, which is shown as "0". The minute count and the payment string fill the two slots
        // of the resource format.
        showContentInFirstCard(mContext.getString(R.string.ofo_wait_rsp_banner_info, String.valueOf(intervalMinutes < 0 ? 0 : intervalMinutes), payment), null);
    }

    private void showMisBanner() {
        // The fixed parameters 309 and "didipas_waiting_map" identify which operations banner the
        // controller returns. A null result means nothing is shown.
        final MisOperationParams misParams = MisOperationParams.create(309, "didipas_waiting_map");
        final MisBannerItemModel misBannerItemModel = misBannerController.getBannerItem(misParams);
        if (misBannerItemModel != null) {
            misParams.activityId = misBannerItemModel.activityId;
            showMisBannerContent(misBannerController, misBannerItemModel, misParams);
        }
    }

    /**
     * Public, so it can also be called with a controller and params other than the ones built in
     * showMisBanner. It does nothing unless all three arguments are non-null.
     */
    public void showMisBannerContent(final OfoMisBannerController misBannerController, final MisBannerItemModel misBannerItemModel, final MisOperationParams misParams) {
        if (misBannerItemModel != null && misBannerController != null && misParams != null) {
            // popType 1 reports status 1 as soon as the card is shown. popType 2 instead reports
            // status 2 only when the card is clicked (see onCardClick).
            if (1 == misBannerItemModel.popType) {
                misBannerController.updateMisBannerStatus(misParams, 1);
            }
            final BannerSingleCardModel bannerSingleCardModel = new BannerSingleCardModel();
            // Without a link, the card gets no listener, so a popType 2 item never reports its
            // click status.
            if (TextUtil.isEmpty(misBannerItemModel.link)) {
                bannerSingleCardModel.clickListener = null;
            } else {
                bannerSingleCardModel.clickListener = new SingleCardView.OnCardClickListener() {
                    @Override
                    public void onCardClick() {
                        openWebPage(misBannerItemModel.link, null);
                        if (2 == misBannerItemModel.popType) {
                            misBannerController.updateMisBannerStatus(misParams, 2);
                        }
                    }
                };
            }
            bannerSingleCardModel.type = BannerSingleCardModel.TYPE.TEXT_NO_TITLE;
            bannerSingleCardModel.content = misBannerItemModel.content;
            bannerSingleCardModel.activityId = misBannerItemModel.activityId;
            // clickable is left at the model's default here, unlike showContentInFirstCard, which
            // derives it from the callback.
            bannerSingleCardModel.closable = false;
            ((IBannerContainerView) mView).showCard(bannerSingleCardModel);
        }
    }

    @Override
    protected void onRemove() {
        super.onRemove();
    }

    /**
     * Builds the same text-only, non-closable card as the operations path. The card is marked
     * clickable only when a callback is given; both callers in this class pass null.
     */
    public void showContentInFirstCard(String content, SingleCardView.OnCardClickListener callback) {
        BannerSingleCardModel bannerSingleCardModel = new BannerSingleCardModel();
        bannerSingleCardModel.type = BannerSingleCardModel.TYPE.TEXT_NO_TITLE;
        bannerSingleCardModel.content = content;
        bannerSingleCardModel.clickListener = callback;
        bannerSingleCardModel.closable = false;
        bannerSingleCardModel.clickable = callback != null;
        ((IBannerContainerView) mView).showCard(bannerSingleCardModel);
    }

    /**
     * Turns a relative or raw link into a full URL through OfoH5Url with the given params. It
     * disables caching and passes the model under the "web_view_model" extra, the key the web
     * activity reads it from.
     */
    private void openWebPage(String url, HashMap<String, Object> params) {
        WebViewModel webViewModel = new WebViewModel();
        webViewModel.url = OfoH5Url.getUrl(mContext, url, params);
        webViewModel.isSupportCache = false;
        Intent intent = new Intent(mContext, FusionWebActivity.class);
        intent.putExtra("web_view_model", webViewModel);
        startActivity(intent);
    }

}
