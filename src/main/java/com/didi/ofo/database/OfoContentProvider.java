/*
 * Serves one SQLite table to content resolvers through the ContentProvider interface. onCreate
 * builds the open helper, and each query, insert, update, delete or bulk insert first maps the URI
 * to a table name with getTableName, then runs against that helper's database. Exceptions are
 * caught inside each call and reported as a null result or -1 instead of being thrown. bulkInsert
 * is synchronized and puts all its rows in one transaction.
 */
package com.didi.ofo.database;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

public class OfoContentProvider extends ContentProvider {

    /**
     * Together with OfoMisOperationDBHelper.MIS_AUTHORITY as the path, this forms the only URI the
     * matcher recognises.
     */
    public static final String AUTHORITY = "com.didi.onecar.ofoprovider";

    private static final int MATCH_MIS_CONFIG = 1;

    /**
     * The static block registers a single path. Any other URI matches NO_MATCH, and getTableName
     * turns that into an empty table name.
     */
    public static UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    private OfoSqliteOpenHelper dbHelper;

    private static final String TAG = "OfoContentProvider";

    static {
        sUriMatcher.addURI(AUTHORITY, OfoMisOperationDBHelper.MIS_AUTHORITY, MATCH_MIS_CONFIG);
    }

    @Override
    public boolean onCreate() {
        dbHelper = new OfoSqliteOpenHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection,
                        String selection, String[] selectionArgs, String sortOrder) {
        // Returns null if the database call throws, so callers have to check the cursor before
        // using it.
        String tableName = getTableName(uri);
        Cursor cursor = null;
        try {
            cursor = dbHelper.getReadableDatabase().query(
                    tableName,
                    projection,
                    selection,
                    selectionArgs,
                    null,
                    null,
                    sortOrder);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        // On success this returns the URI that was passed in, not a URI for the new row. It
        // returns null when insert reports a negative row id or throws.
        String tableName = getTableName(uri);
        long rowId;
        try {
            rowId = dbHelper.getWritableDatabase().insert(tableName, null, contentValues);
            if (rowId < 0) {
                uri = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            uri = null;
        }
        return uri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String tableName = getTableName(uri);
        int count;
        try {
            count = dbHelper.getWritableDatabase().delete(tableName, selection, selectionArgs);
        } catch (Exception e) {
            e.printStackTrace();
            // -1 sets a failure apart from a valid result of zero affected rows.
            count = -1;
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String selection,
                      String[] selectionArgs) {
        String tableName = getTableName(uri);
        int count;
        try {
            count = dbHelper.getWritableDatabase().update(tableName, contentValues, selection,
                    selectionArgs);
        } catch (Exception e) {
            e.printStackTrace();
            count = -1;
        }
        return count;
    }

    /**
     * Returns -1 when values is null, the table name is null (null URI), or opening the database
     * throws. Otherwise it returns batchInsert's result.
     */
    @Override
    public synchronized int bulkInsert(Uri uri, ContentValues[] values) {
        int count = -1;
        String tableName = getTableName(uri);
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            if (values != null && tableName != null && db != null) {
                count = batchInsert(tableName, db, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Inserts every non-null entry inside one transaction. The returned count is the array length,
     * which includes skipped null entries and entries whose insertValues call returned -1.
     */
    private int batchInsert(String tableName, SQLiteDatabase db, ContentValues[] cvArray) {
        Log.
                d("DIDIContentProvider", "Start to batch update data in the flash DB. table:" + tableName);
        int len = cvArray.length;
        try {
            db.beginTransaction();
            try {
                for (int i = 0; i < len; i++) {
                    if (cvArray[i] != null) {
                        insertValues(cvArray[i], tableName, db);
                    }
                }
                // The transaction commits only if it is marked successful before endTransaction.
                // If an exception escapes the loop, the finally block ends it without the mark, so
                // it rolls back.
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } catch (SQLException e) {
            Log.e(TAG, "BulkUpdate fail! table: " + tableName, e);
            return -1;
        }
        return len;
    }

    /**
     * Returns the new row id, or -1 after logging when insert throws SQLException.
     */
    private long insertValues(ContentValues cv, String tableName, SQLiteDatabase db) {
        Log.d(TAG, "Start to insert data to flash DB. table:" + tableName);
        long rowId = -1;
        try {
            rowId = db.insert(tableName, null, cv);
        } catch (SQLException e) {
            Log.e(TAG, "Insert data to client fail!", e);
        }
        return rowId;
    }

    /**
     * A null URI gives null, which makes bulkInsert skip the batch. A URI that doesn't match gives
     * "", which the other operations pass straight to SQLite.
     */
    private String getTableName(Uri uri) {
        String tableName;
        if (uri == null) {
            tableName = null;
        } else {
            switch (sUriMatcher.match(uri)) {
                case MATCH_MIS_CONFIG:
                    tableName = OfoMisOperationDBHelper.TableMisConfig.NEW_TABLE_NAME;
                    break;
                default:
                    tableName = "";
                    break;
            }
        }
        return tableName;
    }
}
