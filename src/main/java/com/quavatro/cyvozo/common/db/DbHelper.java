/*
 * Opens a per-account SQLite database through one shared helper and brings older schema versions
 * up to version 13. getInstance builds the helper once under a class lock. onCreate builds every
 * table for a new file, while onUpgrade picks an entry point by the stored version and runs the
 * DbManager and FeedNotifyDao steps from there.
 */
package com.quavatro.cyvozo.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galleza.lovepiggy.DbManager;
import com.galleza.lovepiggy.FeedNotifyDao;
import com.galleza.lovepiggy.CurrentAccount;

public class DbHelper extends SQLiteOpenHelper {

    private final static int DB_VERSION = 13;

    public static DbHelper instance;

    public DbHelper(Context context) {
        // The file name joins "Cyvozo" with the current account's uid, read when the helper is
        // built, so each account gets its own database file.
        super(context, "Cyvozo" + CurrentAccount.getInstance().getUid(), null,
              DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        DbManager.createAllTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < DB_VERSION) {
            // Cases fall through so that every later migration step is applied as well
            switch (oldVersion) {
                case 1:
                case 2:
                    DbManager.createFollowingsTable(db);
                    DbManager.createPushInfoTable(db);
                    DbManager.addVipLevelColumn(db);
                case 3:
                    DbManager.addMessageTypeColumns(db);
                case 4:
                    DbManager.migrateContactTables(db);
                case 5:
                case 6:
                    DbManager.migrateMessageTable(db);
                    DbManager.migrateContactsWithUnfollow(db);
                case 7:
                    DbManager.dropFollowingsTable(db);
                    DbManager.createFollowingsTable(db);
                case 8:
                    DbManager.createBrowseHistoryTable(db);
                    DbManager.createSearchHistoryTable(db);
                case 9:
                    DbManager.createPlaylistTable(db);
                    break;
                case 10:
                    break;
                case 11:
                    FeedNotifyDao.addLinkColumn(db);
                case 12:
                    FeedNotifyDao.addGoodIdColumn(db);
                    return;
                default:
                    return;
            }
            // Only cases 1 to 10 reach this, since they end in break; cases 11, 12 and any other
            // version return first.
            FeedNotifyDao.createTable(db);
        }
    }

    /**
     * The first caller's context and the uid at that moment fix the database file; later calls get
     * that same helper whatever context they pass.
     */
    static public DbHelper getInstance(Context context) {
        DbHelper helper;
        synchronized (DbHelper.class) {
            if (instance == null) {
                instance = new DbHelper(context);
            }
            helper = instance;
        }

        return helper;
    }
}
