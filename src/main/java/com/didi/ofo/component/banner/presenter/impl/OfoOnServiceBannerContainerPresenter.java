/*
 * When added, puts one clickable text card with the on-service security string into the banner
 * view; clicking it opens the security web page in FusionWebActivity.
 */
package com.didi.ofo.component.banner.presenter.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.didi.ofo.business.net.OfoH5Url;
import com.didi.ofo.plugin.R;
import com.didi.onecar.component.banner.model.BannerSingleCardModel;
import com.didi.onecar.component.banner.presenter.AbsBannerContainerPresenter;
import com.didi.onecar.component.banner.singlecard.SingleCardView;
import com.didi.onecar.component.banner.view.IBannerContainerView;
import com.didi.sdk.fusionbridge.FusionWebActivity;
import com.didi.sdk.webview.WebViewModel;

public class OfoOnServiceBannerContainerPresenter extends AbsBannerContainerPresenter {

    public OfoOnServiceBannerContainerPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);

        showSecurityCard();
    }

    private void showSecurityCard() {
        // A fresh model is built on each onAdd and is not kept in a field, so this class cannot
        // later remove or update the card.
        BannerSingleCardModel model = new BannerSingleCardModel();
        model.type = BannerSingleCardModel.TYPE.TEXT_NO_TITLE;
        model.clickable = true;
        model.content = context.getString(R.string.ofo_on_service_security);
        model.clickListener = new SingleCardView.OnCardClickListener() {
            public void onClick() {
                WebViewModel webViewModel = new WebViewModel();
                // The security URL goes through OfoH5Url.getUrl with no extra params, then is
                // wrapped in a WebViewModel passed under the web_view_model extra.
                webViewModel.url = OfoH5Url.getUrl(context, OfoH5Url.getSecurityUrl(), null);
                Intent i = new Intent(context, FusionWebActivity.class);
                i.putExtra("web_view_model", webViewModel);
                startActivity(i);
            }
        };

        ((IBannerContainerView) view).addCard(model);
    }
}
