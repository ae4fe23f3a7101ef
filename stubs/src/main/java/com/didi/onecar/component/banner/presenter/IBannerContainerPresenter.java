package com.didi.onecar.component.banner.presenter;

/** Stand-in for the host app's banner container presenter contract (host framework); not part of the plug-in. */
public interface IBannerContainerPresenter {
    void setPageId(int pageId);
}
