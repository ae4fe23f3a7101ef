package com.didi.onecar.component.misoperation;

import com.didi.onecar.component.misoperation.model.MisBannerItemModel;

import java.util.List;

/**
 * Stand-in for the host app's operations banner controller contract (host framework); not part of
 * the plug-in. It has two generations of names for the same three calls; an implementation
 * overrides one name of each pair and the other name forwards to it.
 */
public interface IMisBannerController {
    /** Records a display (type 1) or a user action (type 2) of the banner; returns the store's result. */
    default int updateBannerStatus(MisBannerParams params, int type) {
        return updateMisBannerStatus(params, type);
    }

    default int updateMisBannerStatus(MisBannerParams params, int type) {
        return updateBannerStatus(params, type);
    }

    /** The banner to show for these params, or null. */
    default MisBannerItemModel getBannerItem(MisBannerParams params) {
        return getMisBannerItemModel(params);
    }

    default MisBannerItemModel getMisBannerItemModel(MisBannerParams params) {
        return getBannerItem(params);
    }

    /** All banners of the scene, or null. */
    default List<MisBannerItemModel> getBannerList(MisBannerParams params) {
        return getMisBannerModelList(params);
    }

    default List<MisBannerItemModel> getMisBannerModelList(MisBannerParams params) {
        return getBannerList(params);
    }
}
