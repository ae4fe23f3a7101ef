/*
 * Fetches banner configuration for a city, stores it in a local database, and serves it back
 * through an in-memory cache keyed by scene, sid and optionally activity id. requestMisConfig
 * throttles repeat calls and wipes local data when the city changes. On a successful response it
 * either clears the database or merges the new list into it, then publishes
 * event_home_mis_changed. Readers check bannerCache first, fall back to a database query and cache
 * non-null results; the single-item read also decides which banner may be shown now. Status
 * updates write the database and patch cached items in place so both agree.
 */
package com.didi.ofo.component.misoperation.ofo;

import android.content.Context;

import com.didi.ofo.business.store.OfoPreferences;
import com.didi.ofo.database.OfoMisOperationDBHelper;
import com.didi.onecar.base.EventPublisher;
import com.didi.onecar.business.car.net.CarRequest;
import com.didi.onecar.business.taxi.utils.NumberUtil;
import com.didi.onecar.utils.StringUtil;
import com.didi.onecar.component.misoperation.model.MisBannerItemModel;
import com.didi.onecar.component.misoperation.model.MisBannerResponse;
import com.didi.onecar.lib.net.http.ResponseListener;
import com.didi.sdk.util.TextUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OfoMisOperationEngine {
    /**
     * MisBannerItemModel的缓存数据
     */
    private HashMap<String, List<MisBannerItemModel>> bannerCache = new HashMap<String, List<MisBannerItemModel>>();


    /**
     * 当前城市
     */
    private int cityId = 0;

    /**
     * Time of the last request sent; together with cityId it throttles requestMisConfig.
     */
    private long lastRequestTime = 0L;
    private static final int MIN_REQUEST_INTERVAL_MS = 1000;

    /**
     * 采用静态内部类的方式实现单例模式。
     */
    private static class InstanceHolder {
        private static final OfoMisOperationEngine INSTANCE = new OfoMisOperationEngine();
    }

    private OfoMisOperationEngine() {}

    public final static OfoMisOperationEngine getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void requestMisConfig(final Context context,int cityId) {
        // 0 and -1 are treated as no city, and such calls do nothing.
        if(cityId == 0 || cityId == -1) {
            return;
        }
        // The same city within one second is skipped. With the last request at 10000 ms, a call at
        // 10500 returns here, while a call at 11000 proceeds because 1000 is not below the limit.
        // A different city always proceeds.
        if (this.cityId == cityId && (System.currentTimeMillis() - lastRequestTime < MIN_REQUEST_INTERVAL_MS)) {
            return;
        }
        // Stored before the request, so the response callback saves this city as the operation
        // area.
        this.cityId = cityId;
        try {
            int currentOperationArea = OfoPreferences.getInstance().getMisOperationArea();
            // Compared with the area kept in OfoPreferences rather than the in-memory cityId.
            if(this.cityId != currentOperationArea){
                //请求前，先判断最后一次城市的数据与本次请求中城市是否相同，不同时，清空本地数据库，版本号置0
                bannerCache.clear();
                //清空本地数据
                OfoPreferences.getInstance();
                OfoMisOperationDBHelper.clearData(context);
                //记录本次城市并清除版本号
                OfoPreferences.getInstance().setMisOperationArea(this.cityId);
                OfoPreferences.getInstance().setMisOperationDBVersion("0");
            }

            // Set only when a request is about to be sent, so calls rejected earlier do not move
            // the throttle window.
            lastRequestTime = System.currentTimeMillis();

            HashMap<String, Object> params = new HashMap<String,Object>();
            //mis位名字
            String misPosNames = getResourceNames();
            //业务线ID
            String businessIds = getBusinessIds();
            params.put("resource_names", misPosNames);
            params.put("business_ids", businessIds);
            params.put("city_id", this.cityId);
            params.put("sp_key", "ofo");
            // The try block covers only building and sending the request; exceptions thrown later
            // inside onFinish are not caught here.
            CarRequest.getInstance(context).requestMisConfig(params, new ResponseListener<MisBannerResponse>() {
                @Override
                public void onFinish(MisBannerResponse response) {
                    super.onFinish(response);
                    // A non-zero error code leaves the cache, the database and the stored version
                    // untouched.
                    if(response.getErrorCode() == 0){
                        if(bannerCache != null){
                            // Cleared on every success, so later reads reload from the database
                            // that has just been rewritten.
                            bannerCache.clear();
                        }
                        OfoPreferences.getInstance().setMisOperationDBVersion(response.version);
                        OfoPreferences.getInstance().setMisOperationArea(OfoMisOperationEngine.this.cityId);
                        // A missing bannerData clears all local data and resets the version, just
                        // as an empty list does below.
                        if(response.bannerData == null){
                            OfoMisOperationDBHelper.clearData(context);
                            OfoPreferences.getInstance().setMisOperationDBVersion("0");
                            EventPublisher.getInstance().publish("event_home_mis_changed");
                        }else {
                            List<MisBannerItemModel> list = response.bannerData.dataList;
                            if (list != null && list.size() > 0) {
                                List<MisBannerItemModel> oldData = OfoMisOperationDBHelper.getAllMisBannerIdAndVersion(context);
                                // When rows already exist, only the differences are applied; an
                                // empty table gets the whole list inserted.
                                if(oldData != null && oldData.size() > 0){
                                    syncBannerData(context, list,oldData);
                                }else {
                                    OfoMisOperationDBHelper.insertData(context, list);
                                }
                            } else {
                                //response.bannerData.dataList为空：清空本地数据库，版本号置为0
                                OfoMisOperationDBHelper.clearData(context);
                                OfoPreferences.getInstance().setMisOperationDBVersion("0");
                            }
                            EventPublisher.getInstance().publish("event_home_mis_changed");
                        }
                    }
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 拼接所有的mis位名字，逗号分隔
     */
    private String getResourceNames() {
        // Five resource names joined by commas, with no trailing comma.
        StringBuffer misPosNames = new StringBuffer();

        misPosNames.append("didipas_startpage_map").append(",");
        misPosNames.append("didipas_waiting_map").append(",");
        misPosNames.append("didipas_waiting_banner").append(",");
        misPosNames.append("didipas_running_banner").append(",");
        misPosNames.append("didipas_running_bottom");

        return misPosNames.toString();
    }

    private String getBusinessIds() {
        StringBuffer businessIds = new StringBuffer();
        // A single business id, so the result is just "309".
        businessIds.append(309);
        return businessIds.toString();
    }

    public MisBannerItemModel getMisBannerItemModel(final Context context,String senceId,String sid,String activityId,boolean isBottom,long bottomIdTime) {
        List<MisBannerItemModel> list = null;
        MisBannerItemModel current = null;

        // An empty sid returns null without touching the cache or the database.
        if (TextUtil.isEmpty(sid)) {
            return null;
        }

        // Cache key format is "senceId-sid", for example "a-7". A null senceId becomes "null-7".
        // When an activityId is given, "-activityId" is appended, for example "a-7-3".
        String cacheKey = StringUtil.isEmpty(activityId) ? buildCacheKey(senceId, sid) : buildCacheKey(senceId, sid) + "-" + activityId;
        list = bannerCache.get(cacheKey);
        if(list == null){
            String[] selectionArgs = null;
            String selection = null;
            String sortOrder = null;
            // With an activityId the query matches that one banner. Without it, every banner of
            // the scene and sid is returned, highest activity_id first, so the loop below prefers
            // those.
            if(!StringUtil.isEmpty(activityId)){
                selection = "sence_id = ? and sid = ? and activity_id = ?";
                selectionArgs = new String[]{senceId,sid,activityId};
            }else{
                selection = "sence_id = ? and sid = ? ";
                selectionArgs = new String[]{senceId,sid};
                sortOrder = "activity_id DESC ";
            }
            list = OfoMisOperationDBHelper.getMisBannerItemModel(context,selection,selectionArgs,sortOrder);

            // A null query result is not cached and is queried again on the next call; an empty
            // list is cached.
            if(list != null){
                bannerCache.put(cacheKey, list);
            }
        }

        if(list != null && list.size() > 0){
            // The first eligible banner in list order wins. Items with any other popType are
            // skipped, and null is returned if none qualify.
            for(MisBannerItemModel model : list){
                if(model.popType == 0 || (1 == model.popType && model.isTimes == 0)){
                    //常驻或未超限的卡片直接展示
                    current = model;
                    break;
                }else if(2 == model.popType){
                    // popPeriod is a count of days, multiplied in long arithmetic. For example,
                    // "3" gives 3 * 24 * 60 * 60 * 1000 = 259200000 ms, and the banner shows again
                    // once more time than that has passed since the last operation. A period of 0
                    // never reopens a banner that was already operated.
                    long time = NumberUtil.parseLong(model.popPeriod);
                    if(model.userOperateTime == 0){
                        //从未点击过，可以弹框
                        current = model;
                        break;
                    }else if(time != 0 && System.currentTimeMillis() - model.userOperateTime > time * 24 * 60 * 60 * 1000){
                        //当前时间减去上次点击时间大于popPeriod天的话，可以弹框,并且需要把isUserOperate和userOperateTime清空
                        updateUserOperatorStatus(context, model.senceId, model.sid, model.activityId, 0, 0);
                        current = model;
                        break;
                    }
                }
            }
        }
        return current;

    }

    /**
     * Returns the whole cached or queried list for the scene and sid, highest activity_id first,
     * with no eligibility filter. Its cache key leaves out activityId, so it shares entries with
     * getMisBannerItemModel calls made without one.
     */
    public List<MisBannerItemModel> getMisBannerModelList(final Context context , String senceId ,String sid){
        List<MisBannerItemModel> list = null;
        if (TextUtil.isEmpty(sid)) {
            return null;
        }
        String cacheKey = buildCacheKey(senceId,sid);

        list = bannerCache.get(cacheKey);
        if(list == null){
            list = OfoMisOperationDBHelper.getMisBannerItemModel(context, "sence_id = ? and sid = ?", new String[]{senceId,sid}, "activity_id DESC ");
            if(list != null){
                bannerCache.put(cacheKey,list);
            }
        }
        return list;
    }

    /**
     * 更新显示次数
     */
    public int updateShowTimes(final Context context,String senceId,String sid,String activityId){
        return OfoMisOperationDBHelper.updateShowTimes(context, senceId, sid, activityId);
    }

    /**
     * 更新用户操作状态
     * @param operateTime 点击时间
     */
    public int updateUserOperatorStatus(final Context context,String senceId,String sid,String activityId,int isOperate,long operateTime){
        //更新cache中的值信息
        String cacheKey = buildCacheKey(senceId,sid);
        // Both the plain key and the activity-specific key are checked, because
        // getMisBannerItemModel may have cached the banner under either. A null activityId gives
        // the second key the suffix "-null".
        for(String key : new String[]{cacheKey, cacheKey + "-" + activityId}){
            List<MisBannerItemModel> list = bannerCache.get(key);
            if(list != null && list.size() > 0){
                for(MisBannerItemModel item : list){
                    // A null activityId matches no cached item. Only the first cached item with a
                    // matching activityId is updated, and the database is updated whether or not
                    // the item was cached.
                    if(activityId != null && activityId.equals(item.activityId)){
                        item.isUserOperate = isOperate;
                        item.userOperateTime = operateTime;
                        break;
                    }
                }
            }
        }

        return OfoMisOperationDBHelper.updateUserOperatorStatus(context, senceId, sid, activityId, isOperate,operateTime);
    }

    /**
     * 更新mis数据：
     * 1.新增的数据插入本地。
     * 2.新数据中没有的老数据从库中删除。
     * @param oldData 库中查询出来的老数据。
     */
    private void syncBannerData(final Context context, List<MisBannerItemModel> newData,List<MisBannerItemModel> oldData){
        List<MisBannerItemModel> insertList = new ArrayList<MisBannerItemModel>();
        List<MisBannerItemModel> intersect = new ArrayList<MisBannerItemModel>();
        boolean insertFlag = true;


        // Banners match on the senceId, sid and activityId triple. A new banner with no match is
        // queued for insert, and matched old rows are kept as stored rather than rewritten. For
        // old {A, B} and new {B, C}, C is inserted, A is deleted and B is left unchanged.
        for(MisBannerItemModel newItem : newData){
            for(MisBannerItemModel oldItem : oldData){
                if(oldItem.senceId.equals(newItem.senceId) && oldItem.sid.equals(newItem.sid) && oldItem.activityId.equals(newItem.activityId)){
                    intersect.add(oldItem);
                    insertFlag = false;
                    break;
                }
            }
            if(insertFlag){
                insertList.add(newItem);
            }
            // Reset so the next new item starts out as a candidate for insert.
            insertFlag = true;
        }

        //剩下的为需要删除
        oldData.removeAll(intersect);
        // oldData is changed in place and now holds only the rows absent from the new list.
        OfoMisOperationDBHelper.deleteData(context, oldData);
        //将新增加的数据插入本地
        OfoMisOperationDBHelper.insertData(context, insertList);

    }


    private String buildCacheKey(String senceId , String sid){
        // Builds "senceId-sid" with StringBuilder.append, which writes a null value as the text
        // "null".
        return new StringBuilder().append(senceId).append("-").append(sid).toString();
    }
}
