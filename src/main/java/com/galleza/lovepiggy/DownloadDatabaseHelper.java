/*
 * Opens the SQLite database "dowanload_server.db" at schema version 4 through the app context and
 * defines download_table, which has a unique index on taskKey so each task key owns at most one
 * row. SQLiteOpenHelper calls onCreate for a database file with no schema yet, and onUpgrade when
 * the stored version is older than 4. Both run their DDL inside one transaction, so a failed
 * statement leaves no half-built schema.
 */
package com.galleza.lovepiggy;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DownloadDatabaseHelper extends SQLiteOpenHelper {

    private static final String TAG = DownloadDatabaseHelper.class.getSimpleName();

    /**
     * Version 4 here is the newVersion that onUpgrade receives when an older file is opened.
     */
    public DownloadDatabaseHelper() {
        super(GlobalContext.getAppContext(), "dowanload_server.db", null, 4);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.beginTransaction();
        try {
            db.execSQL("CREATE TABLE download_table(_id INTEGER PRIMARY KEY AUTOINCREMENT, taskKey VARCHAR, url VARCHAR, targetFolder VARCHAR, targetPath VARCHAR, fileName VARCHAR, progress REAL, totalLength INTEGER, downloadLength INTEGER, networkSpeed INTEGER, state INTEGER, priority INTEGER DEFAULT 0,downloadRequest BLOB)");
            // The unique index makes a second insert with the same taskKey fail with a constraint
            // error instead of adding a duplicate row.
            db.execSQL("CREATE UNIQUE INDEX cache_unique_index ON download_table(\"taskKey\")");
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // On failure setTransactionSuccessful is skipped, so endTransaction rolls back both
            // statements; the error is only logged, not rethrown.
            Log.e(TAG, e.getMessage());
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (newVersion != oldVersion) {
            db.beginTransaction();
            try {
                // Versions below 3 are rebuilt from scratch and lose their stored rows; e.g.
                // upgrading 2 to 4 drops the index and table, then recreates both.
                if (oldVersion < 3) {
                    if (newVersion > 2) {
                        db.execSQL("DROP INDEX cache_unique_index");
                        db.execSQL("DROP TABLE download_table");
                    }
                    db.execSQL("CREATE TABLE download_table(_id INTEGER PRIMARY KEY AUTOINCREMENT, taskKey VARCHAR, url VARCHAR, targetFolder VARCHAR, targetPath VARCHAR, fileName VARCHAR, progress REAL, totalLength INTEGER, downloadLength INTEGER, networkSpeed INTEGER, state INTEGER, priority INTEGER DEFAULT 0,downloadRequest BLOB)");
                    db.execSQL("CREATE UNIQUE INDEX cache_unique_index ON download_table(\"taskKey\")");
                } else if (oldVersion == 3) {
                    // From version 3 only the priority column is added, and existing rows read it
                    // as 0 through the column default.
                    db.execSQL("ALTER TABLE download_table ADD COLUMN priority INTEGER DEFAULT 0");
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            } finally {
                db.endTransaction();
            }
        }
    }
}
