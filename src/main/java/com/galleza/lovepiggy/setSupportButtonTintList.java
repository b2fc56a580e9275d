/*
 * Provides a base for table-backed SQLite access, where subclasses name the table and map rows to
 * objects and back. Each public operation opens a database from the helper and runs one statement
 * inside a transaction. It marks the transaction successful, then ends it and closes the database
 * and any cursor in finally. Caught exceptions are logged and reported as 0 or as the rows read so
 * far. No connection is kept between calls.
 */
package com.galleza.lovepiggy;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 使用SQLite存储数据的基类 提供一般数据类型的增删改查基本功能
 * <p>继承该类同时要实现对应的{@link #GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(Cursor)}、{@link #GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(Object)}、
 * {@link #GiftWishUploadImageAdapter()}方法，在{@link #GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(Cursor)}实现对象值从 Cursor的映射，
 * {@link #GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(Object)}实现对象值到ContentValues的映射，{@link #GiftWishUploadImageAdapter()}实现数据表名称的提供</p>
 * 该类提供ORM适配的方法
 */

public abstract class setSupportButtonTintList<T> {
    private static final String TAG = "DataBaseDao";

    private SQLiteOpenHelper helper;

    public setSupportButtonTintList(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    protected final SQLiteDatabase cancelAll() {
        return helper.getReadableDatabase();
    }

    protected final SQLiteDatabase cancel() {
        return helper.getWritableDatabase();
    }


    /**
     * Either argument may be null, and objects already closed are skipped, so callers can pass
     * whatever they hold.
     */
    protected final void GiftWishUploadImageAdapter(SQLiteDatabase db, Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        if (db != null && db.isOpen()) {
            db.close();
        }
    }

    /**
     * A null where clause makes delete remove every row of the table; the result is the number of
     * rows deleted.
     */
    public int GiftWishUploadImageAdapter$GiftWishAddImageViewHolder() {
        return this.INotificationSideChannel(null, null);
    }

    public int INotificationSideChannel(String whereClause, String[] whereArgs) {
        SQLiteDatabase db = cancel();
        int ret = 0;
        try {
            db.beginTransaction();
            ret = db.delete(GiftWishUploadImageAdapter(), whereClause, whereArgs);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            // The finally block still ends the transaction and closes the database before 0 is
            // returned.
            return 0;
        } finally {
            db.endTransaction();
            GiftWishUploadImageAdapter(db, null);
        }
        return ret;
    }

    public List<T> INotificationSideChannel() {
        return GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(null, null);
    }

    public List<T> GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(String selection, String[] selectionArgs) {
        return cancelAll(null, selection, selectionArgs, null, null, null, null);
    }

    /**
     * Null columns select all columns. A failure while mapping rows is logged, and the rows mapped
     * so far are returned; the list is never null.
     */
    public List<T> cancelAll(String[] columns, String selection, String[] selectionArgs, String groupBy,
                         String having, String orderBy, String limit) {
        SQLiteDatabase db = cancelAll();
        List<T> resultList = new ArrayList<>();
        Cursor c = null;
        try {
            db.beginTransaction();
            c = db.query(GiftWishUploadImageAdapter(), columns, selection, selectionArgs, groupBy, having, orderBy, limit);
            T t;
            while (!c.isClosed() && c.moveToNext()) {
                t = GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(c);
                resultList.add(t);
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        } finally {
            db.endTransaction();
            GiftWishUploadImageAdapter(db, c);
        }

        return resultList;
    }

    /**
     * replace overwrites a row that conflicts on a unique key. It returns the row ID, -1 when
     * SQLite rejects the row, and 0 when an exception is caught.
     */
    public long GiftWishUploadImageAdapter(T t) {
        SQLiteDatabase db = cancel();
        long ret = 0;
        try {
            db.beginTransaction();
            ContentValues values = GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(t);
            ret = db.replace(GiftWishUploadImageAdapter(), null, values);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            return 0;
        } finally {
            db.endTransaction();
            GiftWishUploadImageAdapter(db, null);
        }

        return ret;
    }

    /**
     * Unlike the replace above, insert does not overwrite a conflicting row and reports it as -1,
     * so both -1 and 0 mean no row was written.
     */
    public long cancelAll(T data) {
        SQLiteDatabase db = cancel();
        long ret = 0;
        try {
            db.beginTransaction();
            ContentValues values = GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(data);
            ret = db.insert(GiftWishUploadImageAdapter(), null, values);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            return 0;
        } finally {
            db.endTransaction();
            GiftWishUploadImageAdapter(db, null);
        }
        return ret;
    }

    /**
     * Returns the number of rows changed, or 0 on a caught exception; a null whereClause updates
     * every row.
     */
    public int cancel(T data, String whereClause, String[] whereArgs) {
        SQLiteDatabase db = cancel();
        int ret = 0;
        try {
            db.beginTransaction();
            ContentValues values = GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(data);
            ret = db.update(GiftWishUploadImageAdapter(), values, whereClause, whereArgs);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            return 0;
        } finally {
            db.endTransaction();
            GiftWishUploadImageAdapter(db, null);
        }
        return ret;
    }

    /**
     * Table name used by every operation above.
     */
    protected abstract String GiftWishUploadImageAdapter();

    /**
     * Maps an object to the columns written by insert, replace and update.
     */
    public abstract ContentValues GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(T data);

    /**
     * Called once per row with the cursor already on that row; the query loop advances it.
     */
    public abstract T GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(Cursor cursor);
}
