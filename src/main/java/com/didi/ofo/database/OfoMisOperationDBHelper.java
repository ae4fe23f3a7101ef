/*
 * Reads and writes banner records (MisBannerItemModel) through the content resolver at
 * CONTENT_URI, which OfoContentProvider serves from its mis_config_v2 table. A record is
 * identified by the triple of scene id, sid and activity id, and deletes and both updates match on
 * all three. The static initializer runs on first use of the class and may replace CONTENT_URI
 * with a plugin-proxied URI, so every later call goes through whichever URI it produced. It reads
 * AppContextHolder's application context, so that context must be set before this class is first
 * touched.
 */
package com.didi.ofo.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.didi.onecar.base.AppContextHolder;
import com.didi.onecar.log.LogUtil;
import com.didi.onecar.component.misoperation.model.MisBannerItemModel;
import com.didi.virtualapk.PluginManager;
import com.didi.virtualapk.delegate.IContentProviderProxy;
import com.didi.virtualapk.internal.LoadedPlugin;

import java.util.ArrayList;
import java.util.List;

public class OfoMisOperationDBHelper {

    /**
     * Path segment of CONTENT_URI. OfoContentProvider registers the same value in its UriMatcher.
     */
    public static final String MIS_AUTHORITY = "ofo_mis_authority";

    /**
     * Not final because the static block may replace it with a wrapped URI.
     */
    private static Uri CONTENT_URI = Uri.parse("content://" + OfoContentProvider.AUTHORITY + "/" + MIS_AUTHORITY);

    static {
        // CONTENT_URI is passed through IContentProviderProxy.wrapperUri only when the plugin
        // "com.didi.ofo" is loaded. Otherwise the plain content URI stays.
        PluginManager pm = PluginManager.getInstance(AppContextHolder.getAppContext());
        LoadedPlugin loadedPlugin = pm.getLoadedPlugin("com.didi.ofo");
        if (loadedPlugin != null) {
            CONTENT_URI = IContentProviderProxy.wrapperUri(loadedPlugin, CONTENT_URI);
        }
    }

    /**
     * Called from OfoSqliteOpenHelper.dropTables during an upgrade, and has no effect.
     */
    public static void cleanPreferences() {
        // nothing to clear
    }

    /**
     * Table and column names shared by this helper, the provider's URI mapping and the CREATE
     * TABLE statement. NEW_TABLE_NAME is the table in use; TABLE_NAME appears only in the
     * upgrade's drop step.
     */
    public interface TableMisConfig {

        String TABLE_NAME = "mis_config";
        String NEW_TABLE_NAME = "mis_config_v2";
        String COLUMN_ID = "_id";
        String COLUMN_SENCE_ID = "sence_id";
        String COLUMN_SID = "sid";
        String COLUMN_ACTIVITY_ID = "activity_id";
        String COLUMN_NAME = "name";
        String COLUMN_CONTENT = "content";
        String COLUMN_LINK = "link";
        String COLUMN_CLOSEABLE = "closeable";
        String COLUMN_POP_TYPE = "pop_type";
        String COLUMN_POP_PERIOD = "pop_period";
        String COLUMN_SH_TYPE = "sh_type";
        String COLUMN_IMG = "img";
        String COLUMN_USER_OPERATE_TIME = "user_operate_time";
        String COLUMN_IS_USER_OPERATE = "is_user_operate";
        String COLUMN_IS_TIMES = "is_times";

    }

    /**
     * A null selection deletes every row in the table. The returned count is not used.
     */
    public static void clearData(Context context) {
        int count = context.getContentResolver().delete(CONTENT_URI, null, null);
    }

    /**
     * Issues one provider delete per model, each matching the full id triple, with no shared
     * transaction. Each id is converted with String.valueOf before binding.
     */
    public static void deleteData(Context context, List<MisBannerItemModel> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        for (MisBannerItemModel model :
                list) {
            StringBuilder where = new StringBuilder();
            where.append(TableMisConfig.COLUMN_SENCE_ID).append(" = ? and ");
            where.append(TableMisConfig.COLUMN_SID).append(" = ? and ");
            where.append(TableMisConfig.COLUMN_ACTIVITY_ID).append(" = ?");
            int count = context.getContentResolver().delete(CONTENT_URI, where.toString(),
                    new String[]{String.valueOf(model.senceId), String.valueOf(model.sid),
                            String.valueOf(model.activityId)});
        }

    }

    /**
     * Builds one ContentValues per model and sends them in a single bulkInsert, which the provider
     * wraps in one transaction. Returns -1 for a null or empty list or if bulkInsert throws, and
     * otherwise the provider's count. The table has no unique constraint, so inserting a triple
     * that already exists adds a second row.
     */
    public static int insertData(Context context, List<MisBannerItemModel> list) {
        int ret = -1;
        if (list == null || list.size() == 0) {
            return ret;
        }
        ContentValues[] values = new ContentValues[list.size()];
        for (int i = 0; i < list.size(); i++) {
            MisBannerItemModel model = list.get(i);
            values[i] = new ContentValues();
            values[i].put(TableMisConfig.COLUMN_SENCE_ID, model.senceId);
            values[i].put(TableMisConfig.COLUMN_SID, model.sid);
            values[i].put(TableMisConfig.COLUMN_ACTIVITY_ID, model.activityId);
            values[i].put(TableMisConfig.COLUMN_NAME, model.name);
            values[i].put(TableMisConfig.COLUMN_CONTENT, model.content);
            values[i].put(TableMisConfig.COLUMN_LINK, model.link);
            values[i].put(TableMisConfig.COLUMN_CLOSEABLE, model.closeable);
            values[i].put(TableMisConfig.COLUMN_POP_TYPE, model.popType);
            values[i].put(TableMisConfig.COLUMN_POP_PERIOD, model.popPeriod);
            values[i].put(TableMisConfig.COLUMN_IMG, model.image);
            values[i].put(TableMisConfig.COLUMN_SH_TYPE, model.shType);
            values[i].put(TableMisConfig.COLUMN_USER_OPERATE_TIME, model.userOperateTime);
            values[i].put(TableMisConfig.COLUMN_IS_USER_OPERATE, model.isUserOperate);
            values[i].put(TableMisConfig.COLUMN_IS_TIMES, model.isTimes);

            LogUtil.logInfo("insertData>>>>>" + model.senceId + ":" + model.sid + ":" + model.activityId);
        }

        try {
            // Exceptions from the resolver are logged and leave ret at -1.
            ret = context.getContentResolver().bulkInsert(CONTENT_URI, values);
        } catch (Exception e) {
            LogUtil.logError(e.getMessage());
        }

        return ret;
    }

    /**
     * Projects only the three id columns and reads them by index 0 to 2 in projection order. If
     * the cursor is null, moveToNext throws, the exception is caught, and the empty list created
     * just before is returned. With no rows the list is also empty.
     */
    public static List<MisBannerItemModel> getAllMisBannerIdAndVersion(Context context) {
        Cursor cursor = null;
        List<MisBannerItemModel> list = null;

        try {
            cursor = context.getContentResolver().query(
                    CONTENT_URI,
                    new String[]{
                            TableMisConfig.COLUMN_SENCE_ID,
                            TableMisConfig.COLUMN_SID,
                            TableMisConfig.COLUMN_ACTIVITY_ID},
                    null,
                    null, null);
            list = new ArrayList<>();
            while (cursor.moveToNext()) {  //遍历数据库
                MisBannerItemModel model = new MisBannerItemModel();
                model.senceId = cursor.getString(0);
                model.sid = cursor.getString(1);
                model.activityId = cursor.getString(2);
                list.add(model);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the cursor whether the loop completed or threw.
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Sets is_user_operate to level and user_operate_time to time on rows matching the triple.
     * Returns the provider's row count, which is -1 if the provider's update threw.
     */
    public static int updateUserOperatorStatus(Context context, String senceId,
                                               String sId, String activityId,
                                               int level, long time) {
        ContentValues value = new ContentValues(2);
        value.put(TableMisConfig.COLUMN_IS_USER_OPERATE, level);
        value.put(TableMisConfig.COLUMN_USER_OPERATE_TIME, time);

        StringBuilder builder = new StringBuilder();
        builder.append(TableMisConfig.COLUMN_SENCE_ID).append(" = ? and ")
                .append(TableMisConfig.COLUMN_SID).append(" = ? and ")
                .append(TableMisConfig.COLUMN_ACTIVITY_ID).append(" = ? ");

        int ret = context.getContentResolver().update(CONTENT_URI,
                value,
                builder.toString(),
                new String[]{senceId, sId, activityId});

        return ret;
    }

    /**
     * Sets is_times to 1 on rows matching the triple and returns the provider's row count.
     */
    public static int updateShowTimes(Context context, String senceId,
                                      String sId, String activeId) {
        ContentValues value = new ContentValues(1);
        value.put(TableMisConfig.COLUMN_IS_TIMES, 1);

        StringBuilder builder = new StringBuilder();
        builder.append(TableMisConfig.COLUMN_SENCE_ID).append(" = ? and ")
                .append(TableMisConfig.COLUMN_SID).append(" = ? and ")
                .append(TableMisConfig.COLUMN_ACTIVITY_ID).append(" = ? ");

        int ret = context.getContentResolver().update(CONTENT_URI,
                value,
                builder.toString(),
                new String[]{senceId, sId, activeId});

        return ret;
    }

    /**
     * @param sortOrder     排序 例如"sence_id DESC"
     */
    public static List<MisBannerItemModel> getMisBannerItemModel(Context context, String selection,
                                                                 String[] selectionArgs, String sortOrder) {
        // Reads all columns by name with getColumnIndex. A null selection returns every row, in
        // the given sortOrder. Unlike getAllMisBannerIdAndVersion, any exception, including a null
        // cursor, makes this return null rather than a list.
        Cursor cursor = null;
        List<MisBannerItemModel> list = null;
        try {
            cursor = context.getContentResolver().query(
                    CONTENT_URI,
                    null,
                    selection,
                    selectionArgs,
                    sortOrder);
            list = new ArrayList<>();
            while (cursor.moveToNext()) {  //遍历数据库
                MisBannerItemModel model = new MisBannerItemModel();
                model.senceId = (cursor.getString(cursor.getColumnIndex(TableMisConfig.COLUMN_SENCE_ID)));
                model.sid = cursor.getString(cursor.getColumnIndex(TableMisConfig.COLUMN_SID));
                model.activityId = cursor.getString(cursor.getColumnIndex(TableMisConfig.COLUMN_ACTIVITY_ID));
                model.link = cursor.getString(cursor.getColumnIndex(TableMisConfig.COLUMN_LINK));
                model.name = cursor.getString(cursor.getColumnIndex(TableMisConfig.COLUMN_NAME));
                model.content = cursor.getString(cursor.getColumnIndex(TableMisConfig.COLUMN_CONTENT));
                // popType and shType are stored in columns declared varchar(4) and TEXT, and are
                // read back here with getInt.
                model.popType = cursor.getInt(cursor.getColumnIndex(TableMisConfig.COLUMN_POP_TYPE));
                model.popPeriod = cursor.getString(cursor.getColumnIndex(TableMisConfig.COLUMN_POP_PERIOD));
                model.image = cursor.getString(cursor.getColumnIndex(TableMisConfig.COLUMN_IMG));
                model.shType = cursor.getInt(cursor.getColumnIndex(TableMisConfig.COLUMN_SH_TYPE));
                model.closeable = cursor.getString(cursor.getColumnIndex(TableMisConfig.COLUMN_CLOSEABLE));
                model.isUserOperate = cursor.getInt(cursor.getColumnIndex(TableMisConfig.COLUMN_IS_USER_OPERATE));
                model.userOperateTime = cursor.getLong(cursor.getColumnIndex(TableMisConfig.COLUMN_USER_OPERATE_TIME));
                model.isTimes = cursor.getInt(cursor.getColumnIndex(TableMisConfig.COLUMN_IS_TIMES));
                list.add(model);
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;

    }
}
