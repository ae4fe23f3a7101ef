/*
 * On a report click, builds the repair page URL from the current order and opens it in
 * OfoBaseWebActivity through a WebViewModel. Closing the pop text only hides it, and nothing is
 * stored.
 */
package com.didi.ofo.component.presenter.impl;

import android.content.Context;
import android.content.Intent;

import com.didi.ofo.business.activity.OfoBaseWebActivity;
import com.didi.ofo.business.model.OfoOrder;
import com.didi.ofo.business.net.OfoH5Url;
import com.didi.ofo.business.utils.OfoOrderHelper;
import com.didi.ofo.component.presenter.AbsReportPresenter;
import com.didi.ofo.plugin.R;
import com.didi.sdk.util.ResourcesHelper;
import com.didi.sdk.webview.WebViewModel;

import java.util.HashMap;

/**
 * Report button on the order pages: opens the repair page for the current order. No tip.
 */
public class OfoCommonReportPresenter extends AbsReportPresenter {

    public OfoCommonReportPresenter(Context context) {
        super(context);
    }

    @Override
    public void onReportClicked() {
        // The order may be null. In that case an empty order number and lock type 1 are sent, so
        // the page still opens.
        OfoOrder order = OfoOrderHelper.getOrder();
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderNo", order != null ? order.getOid() : "");
        params.put("lockType", order != null ? order.getLockType() : 1);
        WebViewModel model = new WebViewModel();
        model.title = ResourcesHelper.getString(context, R.string.ofo_repair_title);
        // OfoH5Url.getUrl combines the repair base URL with the params map, whose keys are orderNo
        // and lockType.
        model.url = OfoH5Url.getUrl(context, OfoH5Url.getRepairUrl(), params);
        // Turns caching off in the model for this page.
        model.isSupportCache = false;
        Intent intent = new Intent(context, OfoBaseWebActivity.class);
        // The model travels under the extra key "web_view_model", which must match the key the web
        // activity reads.
        intent.putExtra("web_view_model", model);
        startActivity(intent);
    }

    @Override
    public void onPopTextClosedClicked() {
        // Only hides the tip. No flag is written, unlike on the home page.
        view.hidePopText();
    }
}
