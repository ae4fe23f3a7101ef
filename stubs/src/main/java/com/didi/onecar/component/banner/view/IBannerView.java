package com.didi.onecar.component.banner.view;

import com.didi.onecar.base.IView;

/** Stand-in for the host app's banner view contract (host framework); not part of the plug-in. */
public interface IBannerView extends IView {
    /** The listener hears onChange() whenever the banner's content (and so its height) changes; null clears it. */
    void setContentChangeListener(ContentChangeListener listener);

    interface ContentChangeListener {
        void onChange();
    }

    interface OnContentChangeListener extends ContentChangeListener {
    }
}
