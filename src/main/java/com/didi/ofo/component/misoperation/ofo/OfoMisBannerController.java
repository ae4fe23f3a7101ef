/*
 * Passes banner requests to the shared operation engine, turning the numeric sid into a string.
 * When params are missing it returns null or -1. Reads return null while the MIS switch reports
 * disabled, but status updates do not check that switch.
 */
package com.didi.ofo.component.misoperation.ofo;

import android.content.Context;

import com.didi.onecar.utils.MisSwitchUtil;
import com.didi.onecar.component.misoperation.IMisBannerController;
import com.didi.onecar.component.misoperation.MisBannerParams;
import com.didi.onecar.component.misoperation.model.MisBannerItemModel;

import java.util.List;

/**
 * 运营位数据的查询与更新
 */
public class OfoMisBannerController implements IMisBannerController {
	private Context context;
	/**
	 * A process-wide singleton, so every controller shares one banner cache.
	 */
	private OfoMisOperationEngine engine;

	public OfoMisBannerController(Context context){
		this.context = context;
		this.engine = OfoMisOperationEngine.getInstance();
	}

	@Override
	public int updateMisBannerStatus(MisBannerParams info, int type) {
		// Stays -1 for null params and for any type other than 1 or 2.
		int ret = -1;
		if(info != null) {
			switch (type){
				// Type 1 records one display; type 2 marks the banner as operated by the user at
				// the current time.
				case 1:
					ret = engine.updateShowTimes(context,info.senceId,String.valueOf(info.sid),info.activityId);
					break;

				case 2:
					ret = engine.updateUserOperatorStatus(context,info.senceId,String.valueOf(info.sid),info.activityId,1,System.currentTimeMillis());
					break;
			}
		}
		return ret;
	}

	@Override
	public MisBannerItemModel getMisBannerItemModel(final MisBannerParams info) {
		if(info != null){
			if (MisSwitchUtil.isMisDisabled()) {
				return null;
			}

			return engine.getMisBannerItemModel(context,info.senceId,String.valueOf(info.sid),info.activityId,info.isBottom,info.bottomIdTime);
		}else{
			return null;
		}
	}

	@Override
	public List<MisBannerItemModel> getMisBannerModelList(MisBannerParams info) {
		if(info != null){
			if (MisSwitchUtil.isMisDisabled()) {
				return null;
			}
			return engine.getMisBannerModelList(context,info.senceId,String.valueOf(info.sid));
		}else{
			return null;
		}
	}
}
