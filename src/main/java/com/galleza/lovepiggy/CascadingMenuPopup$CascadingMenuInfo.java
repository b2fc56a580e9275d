/*
 * Keeps per-user search history rows in the searchhistory table of the database handle reached
 * through insertCheckBox. Saving an entry rewrites that user's rows in one transaction: drop any
 * row with the same title, read the 19 newest left, delete all the user's rows, then insert those
 * plus the new entry, so a user keeps at most 20. Reads return rows newest first by millisecond.
 * When the handle is null, saving returns false, reading returns null and deleting does nothing.
 */
package com.galleza.lovepiggy;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.quavatro.cyvozo.business.user.search.entity.SearchHistoryModel;

import java.util.ArrayList;
import java.util.List;

public class CascadingMenuPopup$CascadingMenuInfo implements BirthDateHelper {
    private final String tableName = "searchhistory";
    public CascadingMenuPopup$CascadingMenuInfo() {
    }

    @Override
    public boolean INotificationSideChannel(SearchHistoryModel searchHistoryModel) {
        // Rejects a null model, an empty title, or a zero uid or otherId with false before the
        // database is touched.
        if (searchHistoryModel == null || TextUtils.isEmpty(searchHistoryModel.title) || searchHistoryModel.uid == 0 || searchHistoryModel.otherId == 0) {
            return false;
        }
        if (insertCheckBox.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder().INotificationSideChannel == null) {
            return false;
        }
        try {
            insertCheckBox.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder().INotificationSideChannel.beginTransaction();
            // Removing an earlier row with the same title first keeps that title from being read
            // back below and stored twice.
            insertCheckBox.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder().INotificationSideChannel.delete("searchhistory", "title = ? and uid = ? ", new String[]{String.valueOf(searchHistoryModel.title), String.valueOf(searchHistoryModel.uid)});
            // With 25 stored rows only the 19 newest survive; adding the new entry gives 20.
            List<SearchHistoryModel> models = INotificationSideChannel(searchHistoryModel.uid,19);
            if (models == null) {
                models = new ArrayList<>();
            }
            // Clearing every row for the uid after the read is what drops the older ones; the kept
            // models are then written back with the new entry.
            GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(searchHistoryModel.uid);
            models.add(searchHistoryModel);
            for (SearchHistoryModel searchHistoryModel1 : models) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("uid", searchHistoryModel1.uid);
                contentValues.put("title", searchHistoryModel1.title);
                contentValues.put("millisecond", searchHistoryModel1.millisecond);
                contentValues.put("otherid", searchHistoryModel1.otherId);
                insertCheckBox.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder().INotificationSideChannel.insert("searchhistory", null, contentValues);
            }
            // Only reaching this line commits; an exception jumps to the catch, returns false, and
            // the finally ends the transaction without success, so the deletes are rolled back.
            insertCheckBox.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder().INotificationSideChannel.setTransactionSuccessful();

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (insertCheckBox.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder().INotificationSideChannel != null && insertCheckBox.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder().INotificationSideChannel.inTransaction()) {
                insertCheckBox.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder().INotificationSideChannel.endTransaction();
            }
        }

        return true;
    }

    @Override
    public List<SearchHistoryModel> INotificationSideChannel(int uid, int limit) {
        if (insertCheckBox.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder().INotificationSideChannel == null) {
            return null;
        }
        List<SearchHistoryModel> models = new ArrayList<>();
        Cursor cursor = insertCheckBox.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder().INotificationSideChannel.query("searchhistory", null, "uid = ? ", new String[]{String.valueOf(uid)}, null, null, "millisecond desc", String.valueOf(limit));
        try {
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    SearchHistoryModel model = new SearchHistoryModel();
                    model.uid = cursor.getInt(cursor.getColumnIndex("uid"));
                    model.title = cursor.getString(cursor.getColumnIndex("title"));
                    model.millisecond = cursor.getLong(cursor.getColumnIndex("millisecond"));
                    model.otherId = cursor.getLong(cursor.getColumnIndex("otherid"));
                    models.add(model);
                } while (cursor.moveToNext());
            }
        } finally {
            // The cursor goes to shouldCenterSingleButton.cancel in the finally, so that call runs
            // even when reading a column throws.
            shouldCenterSingleButton.cancel(cursor);
        }
        return models;
    }


    @Override
    public void GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(int uid) {
        if (insertCheckBox.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder().INotificationSideChannel != null) {
            insertCheckBox.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder().INotificationSideChannel.delete("searchhistory", "uid = ? ", new String[]{String.valueOf(uid)});
        }
    }
}
