/*
 * Builds the unlock panel's data from the current order and drives the view through its lifecycle,
 * with the page id from the constructor (unlockScene) choosing both the tip text and the view
 * type. onStart calls buildUnlockInfo, pushes the result to the view and sets the view type; only
 * page 1005 may also show a one-time dialog, guarded by a stored preference flag. The flash button
 * toggles flashOn together with the camera controller and the icon, and onStop puts all three back
 * to off. onResume releases the camera and dismisses dialog id SCAN_STEP, which onActivityResult
 * can also dismiss.
 */
package com.didi.ofo.component.ofounlockinfo.presenter.impl;

import android.content.Context;
import android.os.Bundle;

import com.didi.ofo.business.controller.OfoCameraController;
import com.didi.ofo.business.model.OfoOrder;
import com.didi.ofo.business.model.OfoUnlockInfo;
import com.didi.ofo.business.store.OfoPreferences;
import com.didi.ofo.business.utils.OfoOrderHelper;
import com.didi.ofo.component.ofounlockinfo.model.UnlockInfo;
import com.didi.ofo.component.ofounlockinfo.presenter.AbsOfoUnlockeInfoPresenter;
import com.didi.ofo.component.ofounlockinfo.view.IOfoUnlockInfoView;
import com.didi.ofo.plugin.R;
import com.didi.onecar.base.dialog.DialogInfo;
import com.didi.onecar.base.ComponentParams;
import com.didi.onecar.business.car.dialog.DialogButtonFactory;
import com.didi.onecar.business.common.tracking.EventTracker;
import com.didi.onecar.utils.TextStyleBuilder;
import com.didi.sdk.util.ResourcesHelper;

/**
 * ofo解锁信息presenter
 */
public class OfoUnlockInfoPresenter extends AbsOfoUnlockeInfoPresenter {
    /**
     * Serves as both a dialog id and a request code; the offline-lock dialog uses SCAN_STEP + 1,
     * which is 2, so resetScanner and onActivityResult never dismiss it.
     */
    private static final int SCAN_STEP = 1;
    private Context context;
    private OfoOrder order;
    /**
     * Tracks the flash state last sent to the camera controller; it starts false and onStop resets
     * it so that it stays in step with the icon.
     */
    private boolean flashOn;
    /**
     * Page id taken from ComponentParams; 1005 and 1010 get their own tips and view types, and any
     * other value falls to the defaults.
     */
    private int unlockScene;

    public OfoUnlockInfoPresenter(ComponentParams componentParams) {
        super(componentParams);
        context = componentParams.businessContext.getContext();
        unlockScene = componentParams.pageId;
    }

    @Override
    public void onScannerFlashLightClicked() {
        // Sets the new flash state and the matching icon first, then flips the flag, so each click
        // reverses the previous one.
        if (flashOn) {
            OfoCameraController.getInstance().setFlashLight(false);
            view.setFlashIconDrawable(R.drawable.ofo_flash_light_icon_selector);
        } else {
            OfoCameraController.getInstance().setFlashLight(true);
            view.setFlashIconDrawable(R.drawable
                    .ofo_flash_light_icon_opened_selector);
        }
        flashOn = !flashOn;
    }

    @Override
    public UnlockInfo buildUnlockInfo(Bundle bundle) {
        UnlockInfo unlockInfo = null;

        order = OfoOrderHelper.getOrder();
        if (order != null) {
            OfoUnlockInfo ofoUnlockInfo = order.unlockInfo;
            if (ofoUnlockInfo != null) {
                unlockInfo = new UnlockInfo();

                unlockInfo.title = ResourcesHelper.getString(context, R.string.ofo_unlock_password_title);
                unlockInfo.unlockCode = ofoUnlockInfo.password;

                // On any page other than 1005 or 1010, unlockTip is never assigned, so the view
                // receives whatever UnlockInfo holds by default.
                if (unlockScene == 1005) {
                    // With the bluetooth flag, the label is styled at 16dp and the tip at 10dp
                    // through TextStyleBuilder; without it, the same offline tip string is set as
                    // plain text.
                    if (isBluetoothUnlock(bundle)) {
                        EventTracker.trackEvent("ofo_bluetooth_unlock_wording");
                        TextStyleBuilder labelBuilder = new TextStyleBuilder(context);
                        labelBuilder.append(R.string.ofo_unlock_info_unlocked_label, R.dimen.oc_dp_16, R.color.oc_color_333333);
                        unlockInfo.unlockedLabel = labelBuilder.build();
                        labelBuilder = new TextStyleBuilder(context);
                        labelBuilder.append(R.string.ofo_unlock_info_tip_unlock_offline_content,
                                R.dimen.oc_dp_10, R.color.oc_color_999999);
                        unlockInfo.unlockTip = labelBuilder.build();
                    } else {
                        unlockInfo.unlockTip = ResourcesHelper.getString(context, R.string.ofo_unlock_info_tip_unlock_offline_content);
                    }
                } else if (unlockScene == 1010) {
                    if (order.isOfflineLock()) {
                        //离线锁的骑行提示
                        unlockInfo.unlockTip = ResourcesHelper.getString(context, R.string.ofo_unlock_info_tip_onsevice_offline_content);
                    } else {
                        unlockInfo.unlockTip = ResourcesHelper.getString(context, R.string.ofo_unlock_info_tip_onsevice_content);
                    }
                }
            }
        }
        return unlockInfo;
    }

    private boolean isBluetoothUnlock(Bundle bundle) {
        // A missing bundle or a missing key both count as not bluetooth.
        return bundle != null ? bundle.getBoolean("ofo_bt_unlock_key", false) : false;

    }

    @Override
    protected void onStart(Bundle bundle) {
        super.onStart(bundle);

        // Rebuilt on every start, so a changed order is picked up each time the page starts.
        UnlockInfo unlockInfo = buildUnlockInfo(bundle);
        view.setUnlockInfo(unlockInfo);

        switch (unlockScene) {
            case 1005:
                EventTracker.trackEvent("ofounlock_tab_sw");
                view.setViewType(isBluetoothUnlock(bundle) ? IOfoUnlockInfoView
                        .ViewType.BT_UNLOCK : IOfoUnlockInfoView.ViewType.UNLOCK);
                // The offline-lock dialog is offered only on page 1005.
                showIntelligenceDialog();
                break;

            case 1010:
                view.setViewType(IOfoUnlockInfoView.ViewType.RIDING);
                break;

            default:
                view.setViewType(IOfoUnlockInfoView.ViewType.UNLOCK);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resetScanner();
    }

    @Override
    protected void onStop() {
        super.onStop();
        view.setFlashIconDrawable(R.drawable.ofo_flash_light_icon_selector);
        // Paired with the icon reset above, so the next click turns the flash on again.
        flashOn = false;
        OfoCameraController.getInstance().releaseIfNeeded();
    }

    private void resetScanner() {
        OfoCameraController.getInstance().releaseIfNeeded();
        dismissDialog(SCAN_STEP);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode) {
        super.onActivityResult(requestCode, resultCode);
        // The dialog is dismissed only for request code SCAN_STEP (1) together with result code 2;
        // any other pair is ignored.
        if (requestCode == SCAN_STEP && 2 == resultCode) {
            dismissDialog(requestCode);
        }
    }

    private void showIntelligenceDialog() {

        // Reads the order again rather than trusting the field. The dialog shows only for an
        // offline lock while the preference flag is unset, and the flag is set right after
        // showing, so it appears once until that preference is cleared.
        order = OfoOrderHelper.getOrder();
        if (order != null && order.isOfflineLock() && !OfoPreferences.getInstance().getFoundSmartBicycleDialogShown()) {
            EventTracker.trackEvent("ofolock_offline_sw");

            String knowButtonText = ResourcesHelper.getString(context, R.string.ofo_unlock_info_intelligence_dialog_confirm);
            DialogInfo dialogInfo = new DialogInfo(SCAN_STEP + 1);
            dialogInfo.setTitle(ResourcesHelper.getString(context, R.string.ofo_unlock_info_intelligence_dialog_title));
            dialogInfo.setIcon(R.drawable.common_dialog_icon_crash);
            dialogInfo.setMessage(ResourcesHelper.getString(context, R.string.ofo_unlock_info_intelligence_dialog_content));
            dialogInfo.setCancelable(true);
            dialogInfo.setPositiveButton(DialogButtonFactory.create(knowButtonText));
            showDialog(dialogInfo);
            OfoPreferences.getInstance().setFoundSmartBicycleDialogShown(true);
        }
    }
}
