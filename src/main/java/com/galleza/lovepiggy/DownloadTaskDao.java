/*
 * Stores download task entries in "download_table" through BaseDao, with DownloadTaskEntry
 * converting between entries and Cursor rows or ContentValues. Single-entry lookups, updates and
 * deletes match on the taskKey column.
 */
package com.galleza.lovepiggy;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.List;

public class DownloadTaskDao extends BaseDao<DownloadTaskEntry> {

    public DownloadTaskDao() {
        super(new DownloadDatabaseHelper());
    }

    @Override
    protected String getTableName() {
        return "download_table";
    }

    /**
     * Returns the first matching row, or null when none matches; any further rows with the same
     * key are ignored.
     */
    public DownloadTaskEntry findByTaskKey(String taskKey) {
        List<DownloadTaskEntry> result = query("taskKey=?", new String[]{taskKey});
        if (result.size() > 0) {
            return result.get(0);
        } else {
            return null;
        }
    }

    public void deleteByTaskKey(String taskKey) {
        delete("taskKey=?", new String[]{taskKey});
    }

    /**
     * Returns what update returns for rows whose taskKey equals the entry's own key, so the entry
     * must already carry its key.
     */
    public int updateEntry(DownloadTaskEntry downloadTaskEntry) {
        return update(downloadTaskEntry, "taskKey=?", new String[]{downloadTaskEntry.getTaskKey()});
    }

    @Override
    public List<DownloadTaskEntry> getAll() {
        // All rows with no filter, sorted by ascending _id.
        return queryAll(null, null, null, null, null, "_id ASC", null);
    }

    @Override
    public DownloadTaskEntry fromCursor(Cursor cursor) {
        return DownloadTaskEntry.parseCursor(cursor);
    }

    @Override
    public ContentValues toContentValues(DownloadTaskEntry taskEntry) {
        return DownloadTaskEntry.buildContentValues(taskEntry);
    }
}
