/*
 * Stores feed notification rows, keyed by the text id column, in the SQLite table feednotify
 * through the database held by DbManager. Reads, updates and deletes are skipped when that
 * database is null, and queryNotifies then returns null rather than a list. queryNotifies maps
 * each column by name onto a DynamicNotifyDaoModel, so a schema column needs a matching line in
 * that mapping.
 */
package com.galleza.lovepiggy;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quavatro.cyvozo.business.main.notification.model.DynamicNotifyDaoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态消息数据库直接处理
 *
 */
public class FeedNotifyDao implements NotifyDao {

  /**
   * Must match the name hard-coded in createTable and addLinkColumn.
   */
  private final String tableName = "feednotify";

  @Override
  public void updateReadCount(String id, int count){
    ContentValues values = new ContentValues();
    values.put("read_count", count);
    if(DbManager.getInstance().database != null){
      DbManager.getInstance().database.update(tableName, values, "id=?", new String[]{id});
    }
  }

  @Override
  public List<DynamicNotifyDaoModel> queryNotifies(int count){
    List<DynamicNotifyDaoModel> list = null;
    if(DbManager.getInstance().database != null){
      list = new ArrayList<DynamicNotifyDaoModel>();
      // Returns the newest rows first by update_time, limited to count rows, with count passed as
      // the LIMIT string.
      Cursor cursor = DbManager.getInstance().database.query(tableName, null, null, null, null, null, "update_time desc", String.valueOf(count));
      try{
        if(cursor != null){
          if(cursor.getCount() > 0){
            // The do-while needs at least one row, and the getCount check guarantees it.
            cursor.moveToFirst();
            do{
              DynamicNotifyDaoModel daoModel = new DynamicNotifyDaoModel();
              // Columns are found by name, so every one read here, link included, must exist in
              // the table or the read fails.
              daoModel.setId(cursor.getString(cursor.getColumnIndex("id")));
              daoModel.setFeed_id(cursor.getLong(cursor.getColumnIndex("feed_id")));
              daoModel.setFeed_text(cursor.getString(cursor.getColumnIndex("feed_text")));
              daoModel.setFeed_type(cursor.getInt(cursor.getColumnIndex("feed_type")));
              daoModel.setFeed_cover(cursor.getString(cursor.getColumnIndex("feed_cover")));
              daoModel.setNotify_type(cursor.getString(cursor.getColumnIndex("notify_type")));
              daoModel.setTotal_count(cursor.getInt(cursor.getColumnIndex("total_count")));
              daoModel.setRead_count(cursor.getInt(cursor.getColumnIndex("read_count")));
              daoModel.setUpdate_time(cursor.getLong(cursor.getColumnIndex("update_time")));
              daoModel.setLast_text(cursor.getString(cursor.getColumnIndex("last_text")));
              daoModel.setLast_user_gender(cursor.getInt(cursor.getColumnIndex("last_user_gender")));
              daoModel.setLast_user_id(cursor.getLong(cursor.getColumnIndex("last_user_id")));
              daoModel.setLast_user_level(cursor.getInt(cursor.getColumnIndex("last_user_level")));
              daoModel.setLast_user_location(cursor.getString(cursor.getColumnIndex("last_user_location")));
              daoModel.setLast_user_nick(cursor.getString(cursor.getColumnIndex("last_user_nick")));
              daoModel.setLast_user_portrait(cursor.getString(cursor.getColumnIndex("last_user_portrait")));
              daoModel.setLink(cursor.getString(cursor.getColumnIndex("link")));
              list.add(daoModel);
            }while(cursor.moveToNext());
          }
        }
      }catch(Exception e){
        // On any error the rows mapped so far are still returned, so the list may be partial.
        e.printStackTrace();
      }finally{
        // Runs on both paths so the cursor is always released.
        CloseUtils.closeQuietly(cursor);
      }
    }
    return list;
  }

  @Override
  public void deleteNotify(String id){
    // Deleting an id that has no row changes nothing.
    if(DbManager.getInstance().database != null){
      DbManager.getInstance().database.delete(tableName, "id = ? ", new String[]{id});
    }
  }

  /**
   * Creates the full table with link included; it fails if feednotify already exists, as there is
   * no IF NOT EXISTS.
   */
  public static void createTable(SQLiteDatabase db){
    StringBuffer sqlBuffer = new StringBuffer();
    sqlBuffer.append("create table ").append("feednotify(");
    sqlBuffer.append("id text primary key,");
    sqlBuffer.append("feed_id long,");
    sqlBuffer.append("feed_text text,");
    sqlBuffer.append("feed_type integer,");
    sqlBuffer.append("feed_cover text,");
    sqlBuffer.append("notify_type text,");
    sqlBuffer.append("total_count integer,");
    sqlBuffer.append("read_count integer,");
    sqlBuffer.append("update_time long,");
    sqlBuffer.append("last_text text,");
    sqlBuffer.append("last_user_gender integer,");
    sqlBuffer.append("last_user_id long,");
    sqlBuffer.append("last_user_level integer,");
    sqlBuffer.append("last_user_location text,");
    sqlBuffer.append("last_user_nick text,");
    sqlBuffer.append("last_user_portrait text,");
    sqlBuffer.append("link text)");
    db.execSQL(sqlBuffer.toString());
  }

  /**
   * Adds link to a feednotify table that lacks it; running it when the column exists fails.
   */
  public static void addLinkColumn(SQLiteDatabase db){
    String sql = "alter table feednotify add column link text";
    db.execSQL(sql);
  }

  /**
   * Targets the followings table, not feednotify, adding a text good_id column.
   */
  public static void addGoodIdColumn(SQLiteDatabase db){
    String sql = "alter table followings add column good_id text";
    db.execSQL(sql);
  }

}
