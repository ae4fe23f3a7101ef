/*
 * Fills the unlock-info card from the current order and drives the scanner flash light. On add, it
 * builds an UnlockInfo from OfoOrderHelper's order and the Bundle, hands it to the view, picks a
 * view type from the page id, and on the unlock page may show a one-time offline-lock dialog. The
 * flashLightOn flag is shared by the flash toggle and onPageStop, which forces it off. The camera
 * is released both on page stop and on removal.
 */
package com.didi.bike.components.ofounlockinfo.presenter.impl;

import android.content.Context;
import android.os.Bundle;

import com.didi.bike.components.ofounlockinfo.model.UnlockInfo;
import com.didi.bike.components.ofounlockinfo.presenter.AbsOfoUnlockeInfoPresenter;
import com.didi.bike.components.ofounlockinfo.view.IOfoUnlockInfoView;
import com.didi.ofo.business.controller.CameraController;
import com.didi.ofo.business.model.OfoOrder;
import com.didi.ofo.business.model.OfoUnlockInfo;
import com.didi.ofo.business.store.OfoPreferences;
import com.didi.ofo.business.utils.OfoOrderHelper;
import com.didi.ofo.plugin.R;
import com.didi.onecar.base.dialog.DialogInfo;
import com.didi.onecar.base.ComponentParams;
import com.didi.onecar.business.car.util.DialogButtonHelper;
import com.didi.onecar.business.common.track.Tracker;
import com.didi.onecar.utils.SpannableTextBuilder;
import com.didi.sdk.util.ResourcesHelper;

public class OfoUnlockInfoPresenter extends AbsOfoUnlockeInfoPresenter {

    /**
     * This one id is used to show the offline-lock dialog, to match its actions and to dismiss it.
     */
    private static final int DIALOG_ID = 1;
    private boolean flashLightOn;

    /**
     * Page id from ComponentParams. The code marks 1005 as the unlock screen and 1010 as the
     * riding screen.
     */
    private int bizType;
    private Context context;
    /**
     * Last order read from OfoOrderHelper; both buildUnlockInfo and showSmartBicycleDialog
     * overwrite it.
     */
    private OfoOrder order;

    public OfoUnlockInfoPresenter(ComponentParams componentParams) {
        super(componentParams);
        context = componentParams.businessContext.getContext();
        bizType = componentParams.pageId;
    }

    //点击了闪光灯
    @Override
    public void onScannerFlashLightClicked() {
        // Flips the camera light, swaps the icon to match, then inverts the flag. For example,
        // starting from false, the light turns on, the opened icon is shown and the flag becomes
        // true.
        if (flashLightOn) {
            CameraController.getInstance().setFlashLight(false);
            mView.setFlashIconDrawable(R.drawable.ofo_input_flash_light_icon_selector);
        } else {
            CameraController.getInstance().setFlashLight(true);
            mView.setFlashIconDrawable(R.drawable.ofo_input_flash_light_icon_opened_selector);
        }
        flashLightOn = !flashLightOn;
    }


    /**
     * Returns null when there is no current order or the order has no unlock info. Otherwise the
     * title and the order's password are always filled, and the tip and unlocked label depend on
     * the page id and the Bundle. Any other page id leaves the tip null.
     */
    @Override
    public UnlockInfo buildUnlockInfo(Bundle bundle) {
        order = OfoOrderHelper.getOrder();
        if(order == null){
            return null;
        }
        OfoUnlockInfo ofoUnlockInfo = order.unlockInfo;
        if(ofoUnlockInfo == null){
            return null;
        }

        UnlockInfo unlockInfo = new UnlockInfo();
        unlockInfo.title = ResourcesHelper.getString(context, R.string.ofo_unlock_password_title);
        unlockInfo.unlockCode = ofoUnlockInfo.password;

        // On the unlock screen, a Bundle flagged for Bluetooth unlock gets styled spans for both
        // the unlocked label (oc_dp_16, oc_color_333333) and the offline tip (oc_dp_10,
        // oc_color_999999). Otherwise only the plain offline tip is set, and unlockedLabel stays
        // null.
        if (bizType == 1005) {//开锁界面
            //设置密码下的提示
            if (isBtUnlock(bundle)) {
                Tracker.trackEvent("ofo_bluetooth_unlock_wording");
                //已成功开锁
                SpannableTextBuilder unlockedLabelBuilder = new SpannableTextBuilder(context);
                unlockedLabelBuilder.appendText(R.string.ofo_unlock_info_unlocked_label, R.dimen.oc_dp_16, R.color.oc_color_333333);
                unlockInfo.unlockedLabel = unlockedLabelBuilder.build();

                SpannableTextBuilder tipContentBuilder = new SpannableTextBuilder(context);
                tipContentBuilder.appendText(R.string.ofo_unlock_info_tip_unlock_offline_content, R.dimen.oc_dp_10, R.color.oc_color_999999);
                unlockInfo.unlockTip = tipContentBuilder.build();
            } else {
                unlockInfo.unlockTip = ResourcesHelper.getString(context, R.string.ofo_unlock_info_tip_unlock_offline_content);
            }
        } else if (bizType == 1010) {//骑车界面
            // On the riding screen, the tip wording depends on whether the order reports an
            // offline lock.
            if (order.isOfflineLock()) {
                unlockInfo.unlockTip = ResourcesHelper.getString(context, R.string.ofo_unlock_info_tip_onsevice_offline_content);
            } else {
                unlockInfo.unlockTip = ResourcesHelper.getString(context, R.string.ofo_unlock_info_tip_onsevice_content);
            }
        }
        return unlockInfo;
    }

    /**
     * A null Bundle and a missing bike_bt_unlock_key both count as not Bluetooth unlock.
     */
    private boolean isBtUnlock(Bundle bundle) {
        if (bundle != null) {
            return bundle.getBoolean("bike_bt_unlock_key", false);
        }
        return false;
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        // info can be null here and is passed to the view as is.
        UnlockInfo info = buildUnlockInfo(bundle);
        mView.setUnlockInfo(info);
        // Page 1005 tracks an event, picks BT_UNLOCK or UNLOCK from the Bundle and may show the
        // offline-lock dialog. Page 1010 uses RIDING, and any other page id falls back to UNLOCK.
        switch (bizType) {
            case 1005:
                Tracker.trackEvent("ofounlock_tab_sw");
                mView.setViewType(isBtUnlock(bundle) ? IOfoUnlockInfoView.ViewType.BT_UNLOCK : IOfoUnlockInfoView.ViewType.UNLOCK);
                showSmartBicycleDialog();
                break;
            case 1010:
                mView.setViewType(IOfoUnlockInfoView.ViewType.RIDING);
                break;
            default:
                mView.setViewType(IOfoUnlockInfoView.ViewType.UNLOCK);
                break;
        }
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        releaseCameraAndDismiss();
    }

    /**
     * Leaving the page sets both the icon and the flag to off without calling setFlashLight, then
     * releases the camera, so the next tap starts from the off state.
     */
    @Override
    protected void onPageStop() {
        super.onPageStop();
        mView.setFlashIconDrawable(R.drawable.ofo_input_flash_light_icon_selector);
        flashLightOn = false;
        CameraController.getInstance().releaseIfNeeded();
    }

    private void releaseCameraAndDismiss() {
        CameraController.getInstance().releaseIfNeeded();
        dismissDialog(DIALOG_ID);
    }

    /**
     * Every action reaches the superclass first. Only action 2 on the offline-lock dialog is
     * handled here, by dismissing the dialog.
     */
    @Override
    protected void onDialogAction(int dialogId, int actionId) {
        super.onDialogAction(dialogId, actionId);
        if (dialogId == DIALOG_ID) {
            switch (actionId) {
                case 2:
                    dismissDialog(dialogId);
                    break;
            }
        }
    }

    //判断是否显示智能车提示
    private void showSmartBicycleDialog(){
        // Refreshes the order, then shows the dialog only if that order is an offline lock and the
        // preference says the dialog was never shown. The preference is set right after
        // showDialog, so later calls skip it.
        order = OfoOrderHelper.getOrder();
        if (order != null && order.isOfflineLock()
                && !OfoPreferences.getInstance().getFoundSmartBicycleDialogShown()) {
            Tracker.trackEvent("ofolock_offline_sw");
            final String confirmStr = ResourcesHelper.getString(context, R.string.ofo_unlock_info_intelligence_dialog_confirm);

            final DialogInfo dialog = new DialogInfo(DIALOG_ID);
            dialog.setTitle(ResourcesHelper.getString(context, R.string.ofo_unlock_info_intelligence_dialog_title));
            dialog.setIcon(R.drawable.common_dialog_icon_crash);
            dialog.setMessage(ResourcesHelper.getString(context, R.string.ofo_unlock_info_intelligence_dialog_content));
            dialog.setCancelable(true);
            dialog.setButton(DialogButtonHelper.createButton(confirmStr));
            showDialog(dialog);
            OfoPreferences.getInstance().setFoundSmartBicycleDialogShown(true);
        }
    }
}
