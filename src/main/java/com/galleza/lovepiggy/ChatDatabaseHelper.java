/*
 * Chat database open helper built on the generated ChatDaoMaster helper; on upgrade it runs the
 * parent upgrade first, then asks DaoHelper to create the contact, message and block tables.
 */
package com.galleza.lovepiggy;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ralmevia.chatdata.db.ChatBlockDao;
import com.ralmevia.chatdata.db.ChatContactDao;
import com.ralmevia.chatdata.db.ChatMessageDao;

import org.greenrobot.greendao.database.StandardDatabase;

/**
 * chat 数据库升级管理器
 */

public class ChatDatabaseHelper extends ChatDaoMaster.OpenHelper {


    public ChatDatabaseHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);

        Log.i("version", oldVersion + "---先前和更新之后的版本---" + newVersion);
        // Only an increase in version triggers the call, and the raw SQLiteDatabase is wrapped in
        // a greenDAO StandardDatabase for DaoHelper.
        if (oldVersion < newVersion) {
            Log.i("version", oldVersion + "---先前和更新之后的版本---" + newVersion);
            DaoHelper.createAllTables(new StandardDatabase(db), ChatContactDao.class, ChatMessageDao.class, ChatBlockDao.class);
        }

    }
}
