package com.didi.onecar.component.banner.view;

import com.didi.onecar.component.banner.model.BannerCardModel;

/** Stand-in for the host app's banner container view contract (host framework); not part of the plug-in. */
public interface IBannerContainerView extends IBannerView {
    void addCard(BannerCardModel card);

    void removeCard(BannerCardModel card);

    void showCard(BannerCardModel card);

    void scrollToCard(BannerCardModel card);

    void removeAllCards();
}
