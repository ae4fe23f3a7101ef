/*
 * Adapts the banner-controller interface to the shared OfoMisOperationEngine, turning route fields
 * into engine calls and passing the business id as a string. The two reads return null when the
 * route is null or marketing content is disabled through AppUtil. Updates return -1 for a null
 * route or an unknown update type; otherwise they return the engine's result.
 */
package com.didi.bike.components.ofomis;

import android.content.Context;

import com.didi.onecar.util.AppUtil;
import com.didi.onecar.component.misoperation.IMisBannerController;
import com.didi.onecar.component.misoperation.MisBannerParams;
import com.didi.onecar.component.misoperation.model.MisBannerItemModel;

import java.util.List;

/**
 * 营销模废弹出控制管理器，实现 {@link com.didi.onecar.component.misoperation.IMisBannerController}
 */
public class OfoMisBannerController implements IMisBannerController {
    private Context context;
    private OfoMisOperationEngine engine;

    /**
     * Keeps the given context for database access on every call. The engine is the process-wide
     * singleton, so all controllers share its in-memory cache.
     */
    public OfoMisBannerController(Context applicationContext) {
        this.context = applicationContext;
        engine = OfoMisOperationEngine.getInstance();
    }

    @Override
    public int updateBannerStatus(MisBannerParams route, int updateType) {
        int result = -1;
        if (route != null) {
            switch (updateType) {
                // Type 1 records one more display of the banner.
                case 1:
                    result = engine.updateShowTimes(context, route.sceneId,
                            String.valueOf(route.businessId), route.activityId);
                    break;
                // Type 2 marks the banner as acted on by the user and stamps the current time. The
                // engine's pop-type-2 rule later measures its re-show period from this time.
                case 2:
                    long time = System.currentTimeMillis();
                    result = engine.updateUserOperatorStatus(context, route.sceneId,
                            String.valueOf(route.businessId), route.activityId,
                            1, time);
                    break;
                default:
                    break;
            }
        }
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public MisBannerItemModel getBannerItem(MisBannerParams route) {
        if (route != null) {
            // When marketing content is disabled, the route is never passed on and null comes
            // back, the same as for a null route.
            if (!AppUtil.isMisDisabled()) {
                return engine.getMisBannerItemModel(context, route.sceneId, String.valueOf(route.businessId), route.activityId, route.noDate, route.period);
            }
        }
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<MisBannerItemModel> getBannerList(MisBannerParams route) {
        if (route != null) {
            if (!AppUtil.isMisDisabled()) {
                return engine.getMisBannerModelList(context, route.sceneId, String.valueOf(route.businessId));
            }
        }
        return null;
    }
}
