/*
 * Shows a single repair button when the bike panel is added. A click on it opens the repair web
 * page for the current OrderManager order in BikeBaseWebActivity. No dialogs are shown, so the
 * dialog and remove hooks add nothing.
 */
package com.didi.bike.components.operation.presenter.impl;

import android.content.Intent;
import android.os.Bundle;

import com.didi.bike.components.operation.model.BikeOperation;
import com.didi.bike.htw.biz.constant.BikeTrace;
import com.didi.bike.htw.data.order.Order;
import com.didi.bike.htw.data.order.OrderManager;
import com.didi.bike.htw.utils.BikeWebUrlUtil;
import com.didi.ofo.business.activity.BikeBaseWebActivity;
import com.didi.onecar.component.operation.model.Operation;
import com.didi.onecar.component.operation.presenter.BaseOperationPanelPresenter;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.webview.WebViewModel;

import java.util.ArrayList;
import java.util.List;

public class BikeEndServiceOperationPanelPresenter extends BaseOperationPanelPresenter {
    public BikeEndServiceOperationPanelPresenter(BusinessContext businessContext) {
        super(businessContext);
    }

    protected void onDialogDismissed(int i) {
    }

    /**
     * Reads the order id from OrderManager and returns an empty string when there is no current
     * order.
     */
    protected String getOrderId() {
        Order order = OrderManager.getInstance().getOrder();
        return order != null ? order.getOrderId() : "";
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        // Runs after super.onAdd, so the base setup is done before the list is pushed to mView.
        showRepairButton();
    }

    @Override
    protected void onRemove() {
        super.onRemove();
    }

    private void showRepairButton() {
        List arrayList = new ArrayList();
        arrayList.add(BikeOperation.OP_REPAIR_ICON);
        this.mView.setOperations(arrayList);
    }

    @Override
    public void onOperationClicked(Operation operation, boolean checked) {
        super.onOperationClicked(operation, checked);
        // Reference equality: only the OP_REPAIR_ICON instance placed in the list by
        // showRepairButton matches.
        if (operation == BikeOperation.OP_REPAIR_ICON) {
            WebViewModel webViewModel = new WebViewModel();
            Order order = OrderManager.getInstance().getOrder();
            // With no current order the click does nothing, neither trace nor page, because the
            // URL needs the bike id and the order id.
            if (order != null) {
                BikeTrace.trace("bike_end_ck");
                webViewModel.url = BikeWebUrlUtil.getRepair(order.bikeId, order.getOrderId());
                // The page is opened without cache and without posting base parameters.
                webViewModel.isSupportCache = false;
                webViewModel.isPostBaseParams = false;
                Intent intent = new Intent(this.mContext, BikeBaseWebActivity.class);
                intent.putExtra("web_view_model", webViewModel);
                startActivity(intent);
            }
        }
    }
}
