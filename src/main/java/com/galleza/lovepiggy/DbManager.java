/*
 * Holds one process-wide writable SQLite connection taken from DbHelper and wraps it in thin
 * query, insert, execSQL and delete methods that check for a null connection first. The static
 * schema methods work only on the database passed in, never on the held connection. They create
 * tables and indexes, and they rewrite older layouts by renaming a table, recreating it and
 * copying its rows across. getInstance builds the manager lazily from ContextHolder's context and
 * opens the connection at once; close and reset later release the connection and the singleton
 * reference.
 */
package com.galleza.lovepiggy;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.quavatro.cyvozo.common.db.DbHelper;
import com.quavatro.cyvozo.logger.IKLog;

public final class DbManager {
    public static final byte[] lock = new byte[1];
    private static DbManager instance = null;
    public SQLiteDatabase database;
    private static DbHelper dbHelper;

    /**
     * Evaluated once, when the class is initialized, from the uid current at that moment; a later
     * account change does not alter it.
     */
    public static String dbName = "cyvozo" + CurrentAccount.getInstance().getUid();

    /**
     * The class-level lock makes concurrent first calls build a single manager, and the
     * constructor opens the connection before the instance is published.
     */
    public static DbManager getInstance() {
        synchronized (DbManager.class) {
            if(instance == null) {
                instance = new DbManager(ContextHolder.getContext());
            }
            return instance;
        }
    }

    private DbManager(Context context) {
        // The helper is static, so every new manager, for example one built after reset, replaces
        // it.
        dbHelper = DbHelper.getInstance(context);
        openDatabase();
    }

    /**
     * Any exception from the helper is printed and swallowed, leaving database null; rawQuery and
     * execSQL test for that afterwards.
     */
    private void openDatabase() {
        synchronized (this) {
            try {
                database = dbHelper.getWritableDatabase();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Several of these use plain "create table" without "if not exists", so running this on a
     * database that already has those tables throws SQLException.
     */
    public static void createAllTables(SQLiteDatabase db) {
        createMessageTable(db);
        createContactTable(db);
        createFollowingsTable(db);
        createPushInfoTable(db);
        createBrowseHistoryTable(db);
        createSearchHistoryTable(db);
        createPlaylistTable(db);//用于创建播放列表
        FeedNotifyDao.createTable(db);
    }
    //创建搜索记录表
    public static void createSearchHistoryTable(SQLiteDatabase db){
        // The millisecond column is declared as long, which SQLite gives numeric affinity.
        StringBuffer sql = new StringBuffer();
        sql.append("create table searchhistory(").
                append("id integer primary key autoincrement,").
                append("uid integer,").
                append("title text,").
                append("millisecond long, otherid integer)");
        db.execSQL(sql.toString());
    }

    // 创建播放列表的表
    public static void createPlaylistTable(SQLiteDatabase db) {
        // id is a text primary key, so inserting a row with an existing id fails unless the caller
        // picks a conflict strategy.
        StringBuffer sql = new StringBuffer();
        sql.
                append("create table playlist(").
                append("id text primary key,").
                append("create_time long,").
                append("add_time long,").
                append("name text,").
                append("author text,").
                append("source integer,").
                append("duration long,").
                append("filepath text)");
        db.execSQL(sql.toString());
    }

    /**
     * "if not exists" makes a repeat call a no-op; to change the column set, drop the table first
     * with dropFollowingsTable.
     */
    public static void createFollowingsTable(SQLiteDatabase db) {
        StringBuffer sql = new StringBuffer();
        sql.
                append("create table if not exists followings (").
                append("id INTEGER primary key,").
                append("nick TEXT,").
                append("level INTEGER,").
                append("gender INTEGER,").
                append("description TEXT,").
                append("portrait TEXT,").
                append("hometown TEXT,").
                append("location TEXT,").
                append("birth TEXT,").
                append("verified_reason TEXT,").
                append("third_platform INTEGER,").

                append("relation TEXT,").
                append("isSelected Boolean,").
                append("emotion TEXT,").
                append("inke_verify INTEGER,").
                append("verified INTEGER,").
                append("profession TEXT,").
                append("gmutex INTEGER,").
                append("rank_veri INTEGER,").
                append("good_id TEXT)");

        String sqlString = sql.toString();
        db.execSQL(sqlString);
    }


    public static void dropFollowingsTable(SQLiteDatabase db) {
        // There is no "if exists", so this throws when the table is absent.
        db.execSQL("drop table followings");
    }

    public static void createPushInfoTable(SQLiteDatabase db) {
        StringBuffer sql = new StringBuffer();
        sql.append("create table if not exists pushinfo (").
                append("id INTEGER primary key,").
                append("msgid TEXT,").
                append("timestamp TEXT,").
                append("sys INTEGER,").
                append("abs TEXT,").
                append("taskid TEXT,").
                append("type TEXT,").
                append("needack Boolean,").
                append("badge TEXT)");

        db.execSQL(sql.toString());
    }

    /**
     * Each ADD COLUMN fails if the column already exists; the two updates have a null where
     * clause, so every existing row gets messagetype -1 and contact_type 0.
     */
    public static void addMessageTypeColumns(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE unfollowcontact ADD COLUMN messagetype INTEGER ");
        db.execSQL("ALTER TABLE unfollowcontact ADD COLUMN contact_type TEXT ");
        db.execSQL("ALTER TABLE contact ADD COLUMN messagetype INTEGER ");
        db.execSQL("ALTER TABLE contact ADD COLUMN contact_type TEXT ");
        ContentValues values = new ContentValues();
        values.put("messagetype", -1);
        values.put("contact_type", 0);
        db.update("unfollowcontact", values, null, null);
        db.update("contact", values, null, null);
    }

    /**
     * Rebuilds contact and unfollowcontact with unread_new as the fifth column; each copy selects
     * columns by position and puts a literal 0 in that slot, so old row (7, "42", info, 3, ...)
     * becomes (7, "42", info, 3, 0, ...), with the id kept.
     */
    public static void migrateContactTables(SQLiteDatabase db) {
        StringBuffer sql = new StringBuffer();
        sql.append("create table contact (").
                append("id INTEGER primary key autoincrement,").
                append("uid Varchar(20),").
                append("userinfo TEXT,").
                append("unread INTEGER,").
                append("unread_new INTEGER,").
                append("contact_type TEXT,").
                append("block BOOLEAN,").
                append("peertype INTEGER,").
                append("relation INTEGER,").
                append("messagetype INTEGER,").
                append("latestmessage TEXT,").
                append("updatetime TEXT )");
                // Renaming first frees the name for the new table, and the old rows stay readable
                // for the copy.
                db.execSQL("alter table contact rename to _temp_contact");
                db.execSQL(sql.toString());
                db.execSQL("insert into contact select id,uid,userinfo,unread,0,contact_type,block,peertype,relation,messagetype,latestmessage,updatetime from _temp_contact");
                db.execSQL("drop table _temp_contact");

        StringBuffer sql2 = new StringBuffer();
        sql2.append("create table unfollowcontact (").
                append("id INTEGER primary key autoincrement,").
                append("uid Varchar(20),").
                append("userinfo TEXT,").
                append("unread INTEGER,").
                append("unread_new INTEGER,").
                append("contact_type TEXT,").
                append("block BOOLEAN,").
                append("peertype INTEGER,").
                append("relation INTEGER,").
                append("messagetype INTEGER,").
                append("latestmessage TEXT,").
                append("updatetime TEXT )");
        db.execSQL("alter table unfollowcontact rename to _temp_unfollowcontact");
        db.execSQL(sql2.toString());
        db.execSQL("insert into unfollowcontact select id,uid,userinfo,unread,0,contact_type,block,peertype,relation,messagetype,latestmessage, updatetime from _temp_unfollowcontact");
        // The temp table is dropped only after its rows have been copied.
        db.execSQL("drop table _temp_unfollowcontact");


    }

    public static void createBrowseHistoryTable(SQLiteDatabase db){
        StringBuffer sql = new StringBuffer();
        // The default date('now','localtime') stores only the local date, as YYYY-MM-DD, with no
        // time part.
        sql.append("create table browsehistory (").
                append("id INTEGER primary key autoincrement,").
                append("uid INTEGER,").
                append("userinfo TEXT,").
                append("updatetime TIMESTAMP not null default (date('now','localtime')))");
        db.execSQL(sql.toString());
    }

    public static void createMessageTable(SQLiteDatabase db) {
        StringBuffer sql = new StringBuffer();
        sql.
                append("create table message (").
                append("id INTEGER primary key autoincrement,").
                append("msg_id TEXT,").
                append("message_content TEXT,").
                append("send_state INTEGER,").
                append("peer_id INTEGER,").
                append("is_received_message INTEGER,").
                append("message_type INTEGER,").
                append("peer_type INTEGER,").
                append("createtime TEXT,").
                append("load_state INTEGER,").
                append("is_read INTEGER,").
                append("is_greet INTEGER,").
                append("greet_reason TEXT,").
                append("distance TEXT)");
        db.execSQL(sql.toString());

        // SQLite index names are database-wide, so these names cannot be reused for indexes on
        // other tables.
        db.execSQL("create index msg_id on message (msg_id)");
        db.execSQL("create index createtime on message (createtime)");
        db.execSQL("create index message_type on message (message_type)");
        db.execSQL("create index is_read on message (is_read)");
        db.execSQL("create index peer_id on message (peer_id)");
        db.execSQL("create index is_greet on message (is_greet)");
    }

    public static void createContactTable(SQLiteDatabase db) {
        StringBuffer sql = new StringBuffer();
        sql.append("create table contact (").
                append("id INTEGER primary key autoincrement,").
                append("uid Varchar(20),").
                append("userinfo TEXT,").
                append("unread_count INTEGER,").
                append("is_blocked INTEGER,").
                append("peer_type INTEGER,").
                append("latest_message TEXT,").
                append("updatetime TEXT,").
                append("is_greet_c INTEGER,").
                append("distance TEXT,").
                append("active_time TEXT,").
                append("vip_level INTEGER )");
        db.execSQL(sql.toString());
        // The unique index makes a second insert with the same uid fail.
        db.execSQL("create unique index uid on contact (uid)");
        db.execSQL("create index peer_type on contact (peer_type)");
        db.execSQL("create index is_greet_c on contact (is_greet_c)");

    }

    public static void migrateMessageTable(SQLiteDatabase db) {
        db.execSQL("alter table message rename to _temp_message");
        createMessageTable(db);
        // Maps old columns by position: mid to msg_id, message to message_content, sendstate to
        // both send_state and load_state, peerid to peer_id, issend to is_received_message,
        // messagetype to message_type, type to peer_type; is_read becomes 1, is_greet 0, and
        // greet_reason and distance become empty strings.
        db.execSQL("insert into message select id,mid,message,sendstate,peerid,issend,messagetype,type,createtime,sendstate,1,0,'','' from _temp_message");

        db.execSQL("drop table _temp_message");
    }

    public static void migrateContactsWithUnfollow(SQLiteDatabase db) {
        db.execSQL("alter table contact rename to _temp_contact");
        createContactTable(db);
        // create contact version
        // uid|userinfo|unread_count|is_blocked|peer_type|latest_message|updatetime|is_greet_c
        // unfollow contact version
        // id|uid|userinfo|unread|unread_new|contact_type|block|peertype|relation|messagetype|latestmessage|updatetime
        db.execSQL("insert into contact  (uid,userinfo,unread_count,is_blocked,peer_type,latest_message,updatetime,is_greet_c) " +
                "select  uid,userinfo,unread,0,peertype,latestmessage,updatetime,1 from unfollowcontact");

        db.execSQL("insert into contact  (uid,userinfo,unread_count,is_blocked,peer_type,latest_message,updatetime,is_greet_c) " +
                "select  uid,userinfo,unread,0,peertype,latestmessage,updatetime,0 from _temp_contact");

        db.execSQL("drop table _temp_contact");
        db.execSQL("drop table unfollowcontact");
    }

    public static void addVipLevelColumn(SQLiteDatabase db) {
        // The default of 0 gives existing rows a vip_level of 0 instead of null.
        db.execSQL("alter table contact add column vip_level integer default 0");
        db.execSQL("drop index if exists updatetime");
    }

    /**
     * Nulling the field makes later rawQuery and execSQL calls reopen through openDatabase, while
     * insert, query and delete return 0 or null.
     */
    public void close() {
        synchronized (this) {
            if (database != null) {
                database.close();
                database = null;
            }
        }
    }

    /**
     * Only the singleton reference is cleared; the connection held by this object stays as it is,
     * and the next getInstance builds a new manager.
     */
    public void reset() {
        synchronized (this) {
            instance = null;
        }
    }

    /**
     * Tries one reopen when the field is null; if the connection is still null or closed it logs
     * which case applied and returns null, so callers must check the cursor.
     */
    public synchronized Cursor rawQuery(String sql,String [] args) {
        if(database == null) {
            openDatabase();
        }
        if (database == null || !database.isOpen()) {
            IKLog.i("dbManager db=%s rawQuery=%s: ", database == null ? "null" : "closed", sql);
            return null;
        }
        return database.rawQuery(sql,args);
    }

    public long insert(String s, String o, ContentValues values)
    {
        // Returns 0 when there is no connection; otherwise it returns SQLiteDatabase's result, the
        // new row id or -1.
        if(database != null) {
            return database.insert(s, o, values);
        }
        return 0;
    }

    /**
     * Does nothing when no connection can be opened; an SQLException thrown by the statement
     * itself reaches the caller.
     */
    public void execSQL(String sql) throws SQLException
    {
        if(database == null) {
            openDatabase();
        }
        if(database != null) {
            database.execSQL(sql);
        }
    }

    public Cursor query(String table, String[] columns, String selection,
                        String[] selectionArgs, String groupBy, String having,
                        String orderBy, String limit)
    {
        // Unlike rawQuery, this makes no attempt to reopen and returns null when there is no
        // connection.
        if(database != null) {
            return database.query(table, columns, selection, selectionArgs,
                    groupBy, having, orderBy, limit);
        }
        return null;
    }

    public int delete(String table, String whereClause, String[] whereArgs)
    {
        // Returns the number of rows deleted, or 0 when there is no connection.
        if(database != null) {
            return database.delete(table, whereClause, whereArgs);
        }
        return 0;
    }

}
