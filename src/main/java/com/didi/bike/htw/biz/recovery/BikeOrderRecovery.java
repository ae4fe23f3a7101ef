/*
 * Restores a bike order when the app is reopened or an order is opened from history. It reads the
 * order id from the incoming intent, shows a blocking progress dialog, and asks
 * BikeRecoveryManager to load the order. On success the dialog is dismissed and BikeBizUtil routes
 * to the page for the order's state; on failure a toast is shown and the dialog is dismissed. The
 * progressDialog field is the one state shared by the show and dismiss helpers. Only the
 * non-history path calls notifyRecoverFail.
 */
package com.didi.bike.htw.biz.recovery;

import android.content.Intent;
import android.util.Base64;

import com.didi.bike.components.recovery.BikeOrderRecoveryHelper;
import com.didi.bike.htw.data.order.Order;
import com.didi.bike.htw.utils.BikeBizUtil;
import com.didi.bike.htw.utils.ResourceUtil;
import com.didi.ofo.plugin.R;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.util.ToastUtil;
import com.didi.sdk.view.dialog.ProgressDialogFragment;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

/**
 * Registers this class as a service provider for BikeOrderRecoveryHelper through the SPI
 * annotation, so it is found by lookup rather than direct construction.
 */
@ServiceProvider(BikeOrderRecoveryHelper.class)
public class BikeOrderRecovery extends AbsBikeOrderRecoveryHelper {
    private ProgressDialogFragment progressDialog;

    @Override// BikeOrderRecoveryHelper
    public int getBikeType() {
        return BikeOrderRecoveryHelper.BIKE_TYPE_HTW;
    }

    @Override// BikeOrderRecoveryHelper
    public void doRecovery(final BusinessContext context, Intent intent) {
        // parseOid returns -1 when the decoded text is not a number, so the check below skips
        // recovery entirely, with no dialog and no toast.
        final long orderId = parseOid(intent);
        if (orderId > 0) {
            showLoadingDialog(context, R.string.bike_get_order_detail_recovery);
            new BikeRecoveryManager().doRecovery(orderId, new BikeRecoveryManager.Callback() {
                @Override
                public void onSuccess(Order order) {
                    // The dialog is dismissed before jumping so it is not left over the page for
                    // the restored state.
                    dismissLoadingDialog(context);

                    BikeBizUtil.jumpPage(order.getState(), context);
               }

                @Override
                public void onFail(boolean hasActive) {
                    ToastUtil.show(context.getContext(), ResourceUtil.getString(context.getContext(), R.string.ofo_get_order_detail_recovery_fail));
                    // Sets BikeRecoveryManager's static flag to true through the base class; the
                    // history path below does not do this.
                    notifyRecoverFail();

                    dismissLoadingDialog(context);
                }
            });
        }
    }

    @Override// BikeOrderRecoveryHelper
    public void doRecoveryFromHistory(final BusinessContext context, Intent intent) {
        long orderId = parseOrderId(intent);
        if (orderId > 0) {
            showLoadingDialog(context, R.string.bike_get_order_detail_from_history);
            new BikeRecoveryManager().doRecovery(orderId, new BikeRecoveryManager.Callback() {
                @Override
                public void onSuccess(Order order) {
                    dismissLoadingDialog(context);

                    // Passes true as the extra argument that the recovery path above omits.
                    BikeBizUtil.jumpPage(order.getState(), context, true);
                }

                @Override
                public void onFail(boolean hasActive) {
                    ToastUtil.show(context.getContext(), ResourceUtil.getString(context.getContext(), R.string.ofo_get_order_detail_recovery_fail));
                    dismissLoadingDialog(context);
                }
            });
        }
    }

    /**
     * Reads the plain order id from the "order" string extra. A missing or non-numeric value makes
     * parseLong throw, which is swallowed, so the method returns -1.
     */
    private long parseOrderId(Intent intent) {
        long result = -1;
        String orderId = intent.getStringExtra("order");
        try {
            result = Long.parseLong(orderId);
        } catch (Throwable e) {

        }
        return result;
    }

    // the "oid" extra is Base64-encoded twice
    private long parseOid(Intent intent) {
        // -1 is the not-found result; callers treat any value at or below zero as nothing to
        // recover.
        long result = -1;
        String param = intent.getStringExtra("oid");
        byte[] bytes = Base64.decode(param, Base64.DEFAULT);
        byte[] oid = Base64.decode(bytes, Base64.DEFAULT);
        // new String here uses the platform default charset to turn the decoded bytes into text.
        String orderId = new String(oid);
        try {
            result = Long.parseLong(orderId);
        } catch (Throwable e) {

        }
        return result;
    }

    /**
     * Dismisses any dialog still held in progressDialog first, so at most one loading dialog is
     * tracked at a time. It then builds a new dialog with the given string resource and shows it
     * through the context's navigation.
     */
    private void showLoadingDialog(final BusinessContext context, int resourceId) {
        dismissLoadingDialog(context);
        progressDialog = new ProgressDialogFragment();
        progressDialog.setContent(ResourceUtil.getString(context.getContext(), resourceId), false);
        if (context != null) {
            context.getNavigation().showDialog(progressDialog);
        }
    }

    /**
     * Clears progressDialog after dismissing, so a repeated call does nothing. If dismissDialog
     * throws, the reference is still dropped so the next show starts fresh. With a null context
     * the field is left as it is.
     */
    private void dismissLoadingDialog(BusinessContext context) {
        try {
            if (progressDialog != null && context != null) {
                context.getNavigation().dismissDialog(progressDialog);
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            progressDialog = null;
        }
    }
}
