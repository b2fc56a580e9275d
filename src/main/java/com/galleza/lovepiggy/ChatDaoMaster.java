/*
 * Sets up the greenDAO schema, version 5, for three chat DAOs: block, contact and message. Static
 * helpers create or drop their tables together. The constructor registers each DAO class so
 * daoConfigMap holds a config per DAO, and every session from newSession shares this master's
 * database and those configs. OpenHelper builds all tables when a database is first created.
 * DevOpenHelper handles any version change by dropping every table and creating them again, so
 * stored chat data is lost.
 */
package com.galleza.lovepiggy;

import android.content.Context;
import android.util.Log;

import com.ralmevia.chatdata.db.ChatBlockDao;
import com.ralmevia.chatdata.db.ChatContactDao;
import com.ralmevia.chatdata.db.ChatMessageDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 5).
 */
public class ChatDaoMaster extends AbstractDaoMaster {
    /**
     * Passed both to the master and to DatabaseOpenHelper; raising it sends an existing database
     * through onUpgrade.
     */
    public static final int SCHEMA_VERSION = 5;

    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        ChatBlockDao.createTable(db, ifNotExists);
        ChatContactDao.createTable(db, ifNotExists);
        ChatMessageDao.createTable(db, ifNotExists);
    }

    /**
     * Drops underlying database table using DAOs.
     */
    public static void dropAllTables(Database db, boolean ifExists) {
        ChatBlockDao.dropTable(db, ifExists);
        ChatContactDao.dropTable(db, ifExists);
        ChatMessageDao.dropTable(db, ifExists);
    }

    public ChatDaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(ChatBlockDao.class);
        registerDaoClass(ChatContactDao.class);
        registerDaoClass(ChatMessageDao.class);
    }

    public ChatDaoSession newSession() {
        // Session scope caches entities per session, so repeated loads of one key return the same
        // object within that session.
        return new ChatDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public ChatDaoSession newSession(IdentityScopeType type) {
        return new ChatDaoSession(db, type, daoConfigMap);
    }

    /**
     * Drops all tables on upgrade and creates them again.
     */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // ifExists is true so a missing table does not fail the drop; onCreate then rebuilds
            // all three tables.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    /**
     * Creates underlying database table using DAOs.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false issues plain CREATE TABLE, which works on a new database where no table exists
            // yet.
            createAllTables(db, false);
        }
    }

}
