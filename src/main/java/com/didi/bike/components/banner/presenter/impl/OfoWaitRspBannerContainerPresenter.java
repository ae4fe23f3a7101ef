/*
 * Shows text cards in the banner container on the waiting-for-response screen. When the presenter
 * is added it creates a MIS banner controller and, if the current order has unlock info, adds a
 * deposit notice card. Each show method builds a non-closable TEXT_NO_TITLE BannerSingleCardModel
 * and adds it by casting mView to IBannerContainerView, so mView must implement that interface.
 * MIS cards report their status through the controller, and a card with a link opens that page
 * through openH5Page.
 */
package com.didi.bike.components.banner.presenter.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.didi.bike.components.ofomis.OfoMisBannerController;
import com.didi.ofo.business.model.OfoOrder;
import com.didi.ofo.business.model.OfoUnlockInfo;
import com.didi.ofo.business.net.OfoH5Url;
import com.didi.ofo.business.utils.OfoOrderHelper;
import com.didi.ofo.plugin.R;
import com.didi.onecar.component.banner.model.BannerSingleCardModel;
import com.didi.onecar.component.banner.presenter.AbsBannerContainerPresenter;
import com.didi.onecar.component.banner.view.IBannerContainerView;
import com.didi.onecar.component.misoperation.MisOperationTask;
import com.didi.onecar.component.misoperation.model.MisBannerItemModel;
import com.didi.onecar.utils.TextUtil;
import com.didi.sdk.fusionbridge.FusionWebActivity;
import com.didi.sdk.webview.WebViewModel;

import java.util.HashMap;

public class OfoWaitRspBannerContainerPresenter extends AbsBannerContainerPresenter {

    /**
     * Created in initBannerController during onAdd, so it is null before the presenter is added.
     */
    private OfoMisBannerController misBannerController;

    public OfoWaitRspBannerContainerPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        initBannerController();
    }

    private void initBannerController() {
        misBannerController = new OfoMisBannerController(mContext);
        OfoOrder order = OfoOrderHelper.getOrder();
        // The deposit card is added only when an order is held and that order carries unlock info;
        // otherwise no card is added at this point.
        if (order != null && order.unlockInfo != null) {
            showWaitDepositBanner();
        }
    }

    /**
     * This card has no click listener and neither closes nor auto-scrolls, so it stays as a fixed
     * notice.
     */
    private void showWaitDepositBanner() {
        BannerSingleCardModel model = new BannerSingleCardModel();
        model.type = BannerSingleCardModel.TYPE.TEXT_NO_TITLE;
        model.content = mContext.getString(R.string.ofo_wallet_deposit);
        model.closable = false;
        model.autoScroll = false;
        IBannerContainerView view = (IBannerContainerView) mView;
        view.addCard(model);
    }

    /**
     * 红包提示显示在首位
     */
    private void showRedPacketNotice(OfoUnlockInfo unlockInfo) {
        // The listener is null, so showContentInFirstCard marks this card as not clickable.
        showContentInFirstCard(unlockInfo.redPacketNotice, null);
    }

    /**
     * 计算剩余等待时间，刷新到banner上
     */
    private void showWaitRspInfo(OfoOrder order) {
        // Subtracts the unlock time, truncated to int, from the repair time; for example 300 - 320
        // gives -20, which the next step clamps so the text shows 0 rather than a negative number.
        int repairTime = order.unlockInfo.repairTime - (int)order.unlockInfo.unlockTime;
        String content =
                mContext.getString(R.string.ofo_wait_rsp_banner_info, String.valueOf(repairTime < 0 ? 0 : repairTime),
                        order.unlockInfo.payment);
        showContentInFirstCard(content, null);
    }

    /**
     * 获取弹出框数据
     */
    private void loadMisBanner() {
        // The task identifies which MIS banner the controller should look up; no card is added
        // when it returns null.
        MisOperationTask task = MisOperationTask.create(309, "didipas_waiting_map");
        MisBannerItemModel data = misBannerController.getBannerItem(task);
        if (data != null) {
            // Copies the activity id onto the task before showing, so later status updates sent
            // with this task carry it.
            task.activityId = data.activityId;
            showMisBannerContent(misBannerController, data, task);
        }
    }

    /**
     * 展示弹出框
     */
    public void showMisBannerContent(final OfoMisBannerController controller, final MisBannerItemModel data,
                                     final MisOperationTask task) {
        // Returns without adding a card if any argument is null.
        if (data == null || controller == null || task == null) {
            return;
        }
        // A popType of 1 reports status 1 as soon as the card is shown; popType 2 reports status 2
        // only when the card is clicked.
        if (1 == data.popType) {
            controller.updateBannerStatus(task, 1);
        }

        BannerSingleCardModel model = new BannerSingleCardModel();
        // Only a non-empty link gets a click listener; without one the card has no click action.
        if (!TextUtil.isEmpty(data.link)) {
            model.clickListener = new com.didi.onecar.component.banner.singlecard.listener.OnCardClickListener() {
                @Override
                public void onClick() {
                    openH5Page(data.link, null);
                    if (2 == data.popType) {
                        controller.updateBannerStatus(task, 2);
                    }
                }
            };
        } else {
            model.clickListener = null;
        }
        model.type = BannerSingleCardModel.TYPE.TEXT_NO_TITLE;
        model.content = data.content;
        model.activityId = data.activityId;
        model.closable = false;
        IBannerContainerView view = (IBannerContainerView) mView;
        view.addCard(model);
    }

    @Override
    protected void onRemove() {
        super.onRemove();
    }

    /**
     * 显示一条文字卡片，有点击回调时可点击
     */
    public void showContentInFirstCard(String content,
                                       com.didi.onecar.component.banner.singlecard.listener.OnCardClickListener listener) {
        BannerSingleCardModel model = new BannerSingleCardModel();
        model.type = BannerSingleCardModel.TYPE.TEXT_NO_TITLE;
        model.content = content;
        model.clickListener = listener;
        model.closable = false;
        // A card is clickable exactly when a listener is supplied, so passing null gives a plain
        // text card.
        model.clickable = listener != null;
        IBannerContainerView view = (IBannerContainerView) mView;
        view.addCard(model);
    }

    private void openH5Page(String url, HashMap<String, Object> urlParams) {
        WebViewModel mWebModel = new WebViewModel();
        // The final URL comes from OfoH5Url.getUrl applied to the given link and parameters.
        mWebModel.url = OfoH5Url.getUrl(mContext, url, urlParams);
        // Cache is turned off for this page, and the model is passed to FusionWebActivity under
        // the "web_view_model" extra.
        mWebModel.isSupportCache = false;
        Intent it = new Intent(mContext, FusionWebActivity.class);
        it.putExtra("web_view_model", mWebModel);
        startActivity(it);
    }

}
