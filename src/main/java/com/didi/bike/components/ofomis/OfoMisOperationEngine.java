/*
 * Fetches marketing banner configuration for a city, stores it in a database through
 * OfoMisOperationDBHelper, and serves it back filtered by scene and business id. A single shared
 * instance keeps an in-memory map from cache keys to query results. Successful fetches clear the
 * whole map, and update calls edit or drop entries before writing to the database. Reads return
 * only what earlier fetches stored, and each successful fetch publishes event_home_mis_changed so
 * listeners can read again.
 */
package com.didi.bike.components.ofomis;

import android.content.Context;

import com.didi.ofo.business.store.OfoPreferences;
import com.didi.ofo.database.OfoMisOperationDBHelper;
import com.didi.onecar.base.BaseEventPublisher;
import com.didi.onecar.business.car.net.CarRequest;
import com.didi.onecar.util.StringUtil;
import com.didi.onecar.component.misoperation.model.MisBannerItemModel;
import com.didi.onecar.component.misoperation.model.MisBannerResponse;
import com.didi.onecar.lib.net.callback.ResponseListener;
import com.didi.sdk.util.TextUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 具体实现营销数据拉取的接口
 */
public class OfoMisOperationEngine {
    /**
     * Minimum gap between two fetches for the same city; a request for a different city goes out
     * at once.
     */
    private static final int REQUEST_INTERVAL_MS = 1000;

    /**
     * Zero until the first accepted request. It is set before the request is sent, so it holds the
     * last city requested rather than the last one answered.
     */
    private int cityId = 0;

    private long lastRequestTime = 0;

    /**
     * Keys are senceId-bid for whole-scene lists, or senceId-bid-activityId for single-activity
     * lookups; values are the database query results.
     */
    private HashMap<String, List<MisBannerItemModel>> bannerCache = new HashMap<String, List<MisBannerItemModel>>();

    private OfoMisOperationEngine() {
    }

    /**
     * Holder-class idiom: the instance is built on the first getInstance call, and class
     * initialization guarantees it is built exactly once.
     */
    private static class InstanceHolder {
        private static final OfoMisOperationEngine INSTANCE = new OfoMisOperationEngine();
    }

    public static final OfoMisOperationEngine getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 拉取服务端数据
     *
     * @param context
     * @param currentCityId
     */
    public void requestMisConfig(final Context context, int currentCityId) {
        // Ignores ids 0 and -1, and repeated calls for the same city within REQUEST_INTERVAL_MS.
        // For example, calls for city 5 at 1000 and 1500 ms send one request; the 1500 ms call
        // sees a 500 ms gap. A call at 2100 ms sees 1100 ms and sends another.
        if (currentCityId == 0
                || currentCityId == -1
                || (cityId == currentCityId && System.currentTimeMillis() - lastRequestTime < REQUEST_INTERVAL_MS)) {
            return;
        }

        this.cityId = currentCityId;
        try {

            // The city id saved by an earlier fetch decides whether the stored banners belong to
            // another city. If it differs, the cache and database are cleared and the new id is
            // saved before the request goes out.
            final int oldCityId = OfoPreferences.getInstance().getMisOperationArea();
            // 如果cityId发生变化，清空缓存
            if (cityId != oldCityId) {
                bannerCache.clear();
                OfoMisOperationDBHelper.clearData(context);
                OfoPreferences.getInstance().setMisOperationArea(cityId);
            }
            // Stamped when the request is sent, not when it returns, so the throttle also blocks
            // repeat calls while a request is in flight.
            lastRequestTime = System.currentTimeMillis();

            final HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("resource_names", getResourceNames());
            params.put("business_ids", getBusinessIds());
            params.put("city_id", cityId);
            params.put("sp_key", "ofo");

            CarRequest.getInstance(context).fetchMisConfig(params, new
                    ResponseListener<MisBannerResponse>() {
                        @Override
                        public void onResponse(MisBannerResponse response) {
                            super.onResponse(response);
                            // A response with a nonzero error code changes nothing, so the
                            // previous data stays.
                            if (response.getErrorCode() == 0) {
                                if (bannerCache != null) {
                                    bannerCache.clear();
                                }
                                OfoPreferences.getInstance().setMisOperationArea(cityId);
                                // With no bannerData at all, stored banners are wiped; an empty or
                                // null list inside bannerData wipes them too.
                                if (response.bannerData == null) {
                                    // 如果服务端返回为空时，清空缓存
                                    OfoMisOperationDBHelper.clearData(context);
                                    BaseEventPublisher.getPublisher().publish("event_home_mis_changed");
                                } else {
                                    List<MisBannerItemModel> list = response.bannerData.dataList;
                                    if (list != null && list.size() > 0) {
                                        // 如果有历史数据，比较两份数据，筛选出未删除的横幅id
                                        List<MisBannerItemModel> oldData = OfoMisOperationDBHelper.getAllMisBannerIdAndVersion(context);
                                        if (oldData == null || oldData.size() <= 0) {
                                            OfoMisOperationDBHelper.insertData(context, list);
                                        } else {
                                            syncBannerData(context, list, oldData);
                                        }
                                    } else {
                                        OfoMisOperationDBHelper.clearData(context);
                                    }
                                    BaseEventPublisher.getPublisher().publish("event_home_mis_changed");
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 拼接营销模废标识名
     * 用于从服务端拉取数据
     *
     * @return String
     */
    private String getResourceNames() {
        // Builds the fixed comma-separated list of five resource names sent as resource_names.
        StringBuffer sb = new StringBuffer();
        sb.append("didipas_startpage_map");
        sb.append(",");
        sb.append("didipas_waiting_map");
        sb.append(",");
        sb.append("didipas_waiting_banner");
        sb.append(",");
        sb.append("didipas_running_banner");
        sb.append(",");
        sb.append("didipas_running_bottom");

        return sb.toString();
    }

    /**
     * 拼接businessId
     *
     * @return String
     */
    private String getBusinessIds() {
        // Always yields the single business id 309.
        StringBuffer sb = new StringBuffer();
        sb.append(309);

        return sb.toString();
    }

    /**
     * 从缓存中获取数据
     * 先从list中通过senceId和bid进行过滤
     * 然后从过滤后的list中通过已有条件进行查找，最终返回的结果未0个或者1个对象
     *
     * @param context   Context
     * @param senceId   String
     * @param bid       String
     * @param serviceId String
     * @param noDate    boolean
     * @return MisBannerItemModel
     */
    public MisBannerItemModel getMisBannerItemModel(Context context, String senceId, String bid,
                                                    String serviceId, boolean noDate, long period) {

        // A null or empty bid returns null before the cache or database is touched.
        if (TextUtil.isEmpty(bid)) {
            return null;
        }


        //从缓存中过滤出senceId和bid一致的列表
        String key = StringUtil.isEmpty(serviceId) ? buildCacheKey(senceId, bid) : buildCacheKey(senceId, bid) + "-" + serviceId;
        // With a serviceId, both the key and the query narrow to that activity. For example, scene
        // s1, bid 309 and service a7 use key s1-309-a7; without a service the key is s1-309 and
        // rows come sorted by activity_id, descending.
        List<MisBannerItemModel> bannerList = bannerCache.get(key);
        if (bannerList == null) {//缓存中不存在
            String selection = "sence_id = ? and sid = ? ";
            String selectionArgs[] = null;
            String sortOrder = null;
            if (!StringUtil.isEmpty(serviceId)) {//recommend_id
                selection = "sence_id = ? and sid = ? and activity_id = ?";
                selectionArgs = new String[]{senceId, bid, serviceId};
            } else {
                selectionArgs = new String[]{senceId, bid};
                //按照activity_id DESC排序
                sortOrder = "activity_id DESC ";
            }
            bannerList = OfoMisOperationDBHelper.getMisBannerItemModel(context,
                    selection, selectionArgs, sortOrder);
            // A null query result is not cached, so the next call queries again; an empty list is
            // cached.
            if (bannerList != null) {
                bannerCache.put(key, bannerList);
            }
        }
        // Returns the first item, in list order, that may pop now. Type 0 always pops, and type 1
        // pops only while its isTimes is 0. Type 2 pops if it was never acted on or if its period
        // has passed since userOperateTime. Other types are skipped.
        if (bannerList != null && bannerList.size() > 0) {
            for (MisBannerItemModel itemModel :
                    bannerList) {
                if (itemModel.popType == 0) {//每次都展现
                    return itemModel;
                } else if (1 == itemModel.popType//只弹一次
                        && itemModel.isTimes == 0) {
                    return itemModel;
                } else if (2 == itemModel.popType) {//N天后再弹
                    // popPeriod is a day count. With 0 days, an item that has been acted on never
                    // pops again.
                    long periodDays = com.didi.onecar.business.taxi.util.NumberUtil.parseLong(itemModel.popPeriod);
                    if (itemModel.userOperateTime == 0) {
                        return itemModel;
                    } else if (periodDays != 0
                            && (System.currentTimeMillis() - itemModel.userOperateTime) > (periodDays * 24 * 60 * 60 * 1000)) {
                        updateUserOperatorStatus(context, itemModel.senceId, itemModel.sid, itemModel.activityId, 0, 0);
                        return itemModel;
                    }
                }

            }
        }

        return null;

    }

    /**
     * 获取广告条飘窗列表
     *
     * @param context  Context
     * @param senceId  String
     * @param busineId String
     * @return List<MisBannerItemModel>
     */
    public List<MisBannerItemModel> getMisBannerModelList(Context context, String senceId, String busineId) {
        if (TextUtil.isEmpty(busineId)) {
            return null;
        }
        //从缓存中过滤出senceId和bid一致的列表
        String key = buildCacheKey(senceId, busineId);
        // Uses the same cache-then-query pattern as the single-item lookup, always with the
        // whole-scene key and descending activity_id order.
        List<MisBannerItemModel> bannerList = bannerCache.get(key);
        if (bannerList == null) {//缓存中不存在
            String selection = "sence_id = ? and sid = ?";
            String selectionArgs[] = null;
            String sortOrder = null;
            selectionArgs = new String[]{senceId, busineId};
            //按照activity_id DESC排序
            sortOrder = "activity_id DESC ";
            bannerList = OfoMisOperationDBHelper.getMisBannerItemModel(context,
                    selection, selectionArgs, sortOrder);
            if (bannerList != null) {
                bannerCache.put(key, bannerList);
            }
        }
        // Returns null for an empty bid or a null query result; otherwise it returns the cached
        // list object itself.
        return bannerList;
    }

    /**
     * 更新展示次数
     *
     * @param context    Context
     * @param senceId    String
     * @param busiId     String
     * @param activityId String
     */
    public int updateShowTimes(Context context, String senceId,
                               String busiId, String activityId) {
        // The cached list still holds the old count; dropping it makes the next read see the new one.
        bannerCache.remove(buildCacheKey(senceId, busiId));
        // The activity-specific key is dropped too, because getMisBannerItemModel may have cached
        // the same item under it.
        bannerCache.remove(buildCacheKey(senceId, busiId) + "-" + activityId);
        // Returns whatever the database helper reports for the update.
        return OfoMisOperationDBHelper.updateShowTimes(
                context, senceId, busiId, activityId);
    }

    /**
     * 更新用户操作标识
     *
     * @param context         Context
     * @param senceId         String
     * @param busiId          String
     * @param activityId      String
     * @param userOperate     int
     * @param userOperateTime long
     */
    public int updateUserOperatorStatus(Context context, String senceId,
                                        String busiId, String activityId,
                                        int userOperate, long userOperateTime) {

        // Updates the cached item first so later reads see the change without a query; only the
        // first item with that activityId changes in each list, and a null activityId matches none.
        String key = buildCacheKey(senceId, busiId);
        // Both keys that getMisBannerItemModel may use are checked, since the same item can be
        // cached under either one.
        for (String cacheKey : new String[]{key, key + "-" + activityId}) {
            List<MisBannerItemModel> bannerList = bannerCache.get(cacheKey);
            if (bannerList != null && bannerList.size() > 0) {
                for (MisBannerItemModel itemModel :
                        bannerList) {
                    if (activityId != null && activityId.equals(itemModel.activityId)) {
                        itemModel.isUserOperate = userOperate;
                        itemModel.userOperateTime = userOperateTime;
                        break;
                    }
                }
            }
        }
        // Returns the database helper's result for the write.
        return OfoMisOperationDBHelper.updateUserOperatorStatus(
                context, senceId, busiId, activityId, userOperate, userOperateTime);
    }

    /**
     * 比较两份数据，筛选出新数据
     *
     * @param context
     * @param newData 新获取到的数据
     * @param oldData 历史数据
     */
    private void syncBannerData(Context context, List<MisBannerItemModel> newData,
                                List<MisBannerItemModel> oldData) {
        // Matches items on senceId, sid and activityId. New items without a match are inserted,
        // old items without a match are deleted, and matched old rows stay as stored. For example,
        // with old {A,B} and new {B,C}, B matches, A is deleted and C is inserted.
        List<MisBannerItemModel> insertList = new ArrayList<MisBannerItemModel>();
        List<MisBannerItemModel> deleteList = new ArrayList<MisBannerItemModel>();
        for (MisBannerItemModel newItem :
                newData) {
            boolean delete = true;
            for (MisBannerItemModel oldItem :
                    oldData) {
                if (oldItem.senceId.equals(newItem.senceId)
                        && oldItem.sid.equals(newItem.sid)
                        && oldItem.activityId.equals(newItem.activityId)) {
                    delete = false;
                    deleteList.add(oldItem);
                    break;
                }
            }
            if (delete) {
                insertList.add(newItem);
            }
        }
        // oldData is edited in place, so whatever remains afterwards is exactly the set of rows to
        // delete.
        oldData.removeAll(deleteList);
        OfoMisOperationDBHelper.deleteData(context, oldData);
        OfoMisOperationDBHelper.insertData(context, insertList);
    }

    private String buildCacheKey(String senceId, String bid) {
        // Joins the two parts with a dash; for example, scene s1 and bid 309 give s1-309.
        return senceId + "-" + bid;
    }
}
