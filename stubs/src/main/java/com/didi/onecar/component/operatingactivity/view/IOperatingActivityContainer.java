package com.didi.onecar.component.operatingactivity.view;

import com.didi.onecar.base.IView;
import com.didi.onecar.component.operatingactivity.model.ImageBanner;
import com.didi.onecar.component.operatingactivity.model.OperatingActivityItem;

import java.util.List;

/** Stand-in for the host app's operating activity view contract (host framework); not part of the plug-in. */
public interface IOperatingActivityContainer extends IView {
    void setTitle(String title);

    void setBanners(List<ImageBanner> banners);

    void setItems(List<OperatingActivityItem> items);
}
