/*
 * Stores each user's search history in the "searchhistory" table of DbManager's database. To save,
 * it deletes any row with the same title for that uid and reads back up to 19 of the newest
 * remaining entries. It then appends the new model, deletes every row for the uid and reinserts
 * the list, which leaves at most 20 rows per uid. The work runs in one transaction, and each
 * method first checks that the database exists, otherwise returning false, null or doing nothing.
 */
package com.galleza.lovepiggy;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.quavatro.cyvozo.business.user.search.entity.SearchHistoryModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 搜索历史SearchHistoryModel的存取
 */
public class SearchHistoryDao implements SearchHistoryStore {
    private final String tableName = "searchhistory";

    @Override
    public boolean save(SearchHistoryModel model) {
        // A non-empty title and a nonzero uid and otherId are required; otherwise nothing is
        // written and false is returned.
        if (model == null
                || TextUtils.isEmpty(model.title)
                || model.uid == 0
                || model.otherId == 0) {
            return false;
        }
        if (DbManager.getInstance().database == null) {//数据库有空的可能
            return false;
        }

        try {
            DbManager.getInstance().database.beginTransaction();
            //清除当前存在的title，加到最后面去
            DbManager.getInstance().database.delete(
                    tableName,
                    "title = ? and uid = ? ",
                    new String[]{String.valueOf(model.title), String.valueOf(model.uid)});

            //取出已存储的历史记录
            List<SearchHistoryModel> list = load(model.uid, 19);
            if (list == null) {
                list = new ArrayList<>();
            }
            //加最后
            list.add(model);
            // deleteByUid uses the same database inside this transaction, so the wipe and the
            // reinserts commit or are discarded together.
            deleteByUid(model.uid);
            for (SearchHistoryModel lastSearchModel : list) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("uid", lastSearchModel.uid);
                contentValues.put("title", lastSearchModel.title);
                contentValues.put("millisecond", lastSearchModel.millisecond);
                contentValues.put("otherid", lastSearchModel.otherId);
                DbManager.getInstance().database.insert(tableName, null, contentValues);
            }
            DbManager.getInstance().database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // The transaction is ended whenever one is open, on success and on failure alike.
            if (DbManager.getInstance().database != null && DbManager.getInstance().database.inTransaction()) {
                DbManager.getInstance().database.endTransaction();
            }
        }
        return true;
    }

    @Override
    public List<SearchHistoryModel> load(int uid, int limit) {
        if (DbManager.getInstance().database == null) {
            return null;
        }
        List<SearchHistoryModel> list = new ArrayList<>();
        Cursor cursor = DbManager.getInstance().database.query(
                tableName,
                null,
                "uid = ? ",
                new String[]{String.valueOf(uid)},
                null,
                null,
                "millisecond desc",
                String.valueOf(limit));

        try {
            // A null or empty cursor yields an empty list, which is distinct from the null
            // returned when the database is absent.
            if (cursor == null || cursor.getCount() <= 0) {
                return list;
            }
            // Rows arrive newest first because of the "millisecond desc" order, and each column
            // index is looked up by name.
            cursor.moveToFirst();
            do {
                SearchHistoryModel lastSearchModel = new SearchHistoryModel();
                lastSearchModel.uid = cursor.getInt(cursor.getColumnIndex("uid"));
                lastSearchModel.title = cursor.getString(cursor.getColumnIndex("title"));
                lastSearchModel.millisecond = cursor.getLong(cursor.getColumnIndex("millisecond"));
                lastSearchModel.otherId = cursor.getLong(cursor.getColumnIndex("otherid"));
                list.add(lastSearchModel);
            } while (cursor.moveToNext());
        } finally {
            CloseUtils.closeQuietly(cursor);
        }
        return list;
    }

    @Override
    public void deleteByUid(int uid) {
        if (DbManager.getInstance().database != null) {
            DbManager.getInstance().database.delete(tableName, "uid = ? ", new String[]{String.valueOf(uid)});
        }
    }
}
