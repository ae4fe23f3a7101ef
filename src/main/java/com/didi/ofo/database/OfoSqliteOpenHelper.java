/*
 * Creates and versions the SQLite database "ofo_data_base" that OfoContentProvider reads and
 * writes. On first open it creates the mis_config_v2 table. On a version upgrade it drops both the
 * old and new table names and recreates the new one, so all stored rows are lost.
 */
package com.didi.ofo.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.didi.ofo.database.OfoMisOperationDBHelper.TableMisConfig;

public class OfoSqliteOpenHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "ofo_data_base";
    /**
     * Raising this value makes onUpgrade run on the next open, which discards every stored banner
     * row.
     */
    private static final int DATABASE_VERSION = 1;

    public OfoSqliteOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        createTables(sqLiteDatabase);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Dropping before creating is required because createMisConfigTable uses "if not exists"
        // and would otherwise keep the old schema.
        dropTables(sqLiteDatabase);
        createTables(sqLiteDatabase);
    }

    private void createTables(SQLiteDatabase db) {
        createMisConfigTable(db);
    }

    private void createMisConfigTable(SQLiteDatabase db) {
        // Column names come from TableMisConfig, so renaming a constant there changes the schema.
        // The three per-user counter and flag columns default to 0 when an insert leaves them out.
        String sql = "create table if not exists "
                + TableMisConfig.NEW_TABLE_NAME
                + "(" + TableMisConfig.COLUMN_ID
                + " INTEGER primary key autoincrement,"
                + TableMisConfig.COLUMN_SENCE_ID + "  TEXT,"
                + TableMisConfig.COLUMN_SID + " TEXT,"
                + TableMisConfig.COLUMN_ACTIVITY_ID + " TEXT,"
                + TableMisConfig.COLUMN_NAME + " TEXT,"
                + TableMisConfig.COLUMN_CONTENT + " TEXT,"
                + TableMisConfig.COLUMN_LINK + " TEXT,"
                + TableMisConfig.COLUMN_CLOSEABLE + " TEXT,"
                + TableMisConfig.COLUMN_POP_TYPE + " varchar(4),"
                + TableMisConfig.COLUMN_POP_PERIOD + " varchar(4),"
                + TableMisConfig.COLUMN_SH_TYPE + " TEXT,"
                + TableMisConfig.COLUMN_IMG + " TEXT,"
                + TableMisConfig.COLUMN_IS_TIMES + " INTEGER DEFAULT 0,"
                + TableMisConfig.COLUMN_USER_OPERATE_TIME + " INTEGER DEFAULT 0,"
                + TableMisConfig.COLUMN_IS_USER_OPERATE + " INTEGER DEFAULT 0"
                + ")";
        db.execSQL(sql);
    }

    private void dropTables(SQLiteDatabase db) {
        // The older mis_config table is dropped as well, so no leftover table survives an upgrade.
        execSql(db, buildDropTableSql(TableMisConfig.TABLE_NAME));
        execSql(db, buildDropTableSql(TableMisConfig.NEW_TABLE_NAME));
        OfoMisOperationDBHelper.cleanPreferences();
    }

    private String buildDropTableSql(String tableName) {
        return "DROP TABLE IF EXISTS " + tableName;
    }


    /**
     * Swallows SQLException, so a failing drop does not stop the statements after it.
     */
    public static void execSql(SQLiteDatabase db, String sql) {
        try {
            db.execSQL(sql);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
