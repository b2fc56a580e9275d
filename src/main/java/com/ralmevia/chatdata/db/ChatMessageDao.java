/*
 * Maps ChatMessage objects to rows of the CHAT_MESSAGE table through greenDAO's AbstractDao.
 * createTable and dropTable manage the schema. bindValues writes an entity's fields into a
 * prepared insert or update statement. readKey and readEntity rebuild keys and entities from a
 * query cursor. Four things must stay in step: the column order in the CREATE TABLE text, the
 * Property ordinals, the 1-based bind indices and the offset-relative cursor indices. Reordering
 * any one of them alone would put values into the wrong columns. The nullable Long id is the key,
 * and after an insert the new row id is written back into the entity.
 */
package com.ralmevia.chatdata.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.galleza.lovepiggy.ChatDaoSessionBase;
import com.ralmevia.chatdata.entity.ChatMessage;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "CHAT_MESSAGE".
*/
public class ChatMessageDao extends AbstractDao<ChatMessage, Long> {

    /**
     * Table name used in the SQL built by createTable and dropTable.
     */
    public static final String TABLENAME = "CHAT_MESSAGE";

    /**
     * Properties of entity ChatMessage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the only property flagged as primary key; it is a boxed Long so an entity
         * can carry a null key before it is inserted.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Create_time = new Property(1, long.class, "create_time", false, "create_time");
        public final static Property Update_time = new Property(2, long.class, "update_time", false, "update_time");
        /**
         * The property name and column name differ here: property msgid lives in column msg_id, so
         * hand-written SQL must use msg_id.
         */
        public final static Property Msgid = new Property(3, long.class, "msgid", false, "msg_id");
        public final static Property Content = new Property(4, String.class, "content", false, "content");
        public final static Property Status = new Property(5, int.class, "status", false, "status");
        /**
         * Property type is stored in column msg_type, another renamed column.
         */
        public final static Property Type = new Property(6, int.class, "type", false, "msg_type");
        public final static Property Has_read = new Property(7, int.class, "has_read", false, "has_read");
        /**
         * Property is_sender is stored in column is_send as an integer, because SQLite has no
         * boolean type.
         */
        public final static Property Is_sender = new Property(8, boolean.class, "is_sender", false, "is_send");
        public final static Property Seq_id = new Property(9, long.class, "seq_id", false, "seq_id");
        public final static Property Delete_flag = new Property(10, int.class, "delete_flag", false, "delete_flag");
        public final static Property Peer_id = new Property(11, int.class, "peer_id", false, "peer_id");
        public final static Property Version_id = new Property(12, long.class, "version_id", false, "version_id");
        public final static Property Msg_error = new Property(13, String.class, "msg_error", false, "msg_error");
        public final static Property Sort_key = new Property(14, long.class, "sort_key", false, "sort_key");
    }


    /**
     * Both arguments go straight to AbstractDao, which uses the config for table metadata and the
     * session base as its owning session.
     */
    public ChatMessageDao(DaoConfig config, ChatDaoSessionBase helper) {
        super(config, helper);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL begins CREATE TABLE IF NOT EXISTS "CHAT_MESSAGE", so
        // running it on a database that already has the table does nothing; with false, SQLite
        // raises an error if the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only content and msg_error may be NULL; every other column is NOT NULL, matching the
        // primitive fields of ChatMessage that can never hold null.
        db.execSQL("CREATE TABLE " + constraint + "\"CHAT_MESSAGE\" (" + //
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"create_time\" INTEGER NOT NULL ," + // 1: create_time
                "\"update_time\" INTEGER NOT NULL ," + // 2: update_time
                "\"msg_id\" INTEGER NOT NULL ," + // 3: msgid
                "\"content\" TEXT," + // 4: content
                "\"status\" INTEGER NOT NULL ," + // 5: status
                "\"msg_type\" INTEGER NOT NULL ," + // 6: type
                "\"has_read\" INTEGER NOT NULL ," + // 7: has_read
                "\"is_send\" INTEGER NOT NULL ," + // 8: is_sender
                "\"seq_id\" INTEGER NOT NULL ," + // 9: seq_id
                "\"delete_flag\" INTEGER NOT NULL ," + // 10: delete_flag
                "\"peer_id\" INTEGER NOT NULL ," + // 11: peer_id
                "\"version_id\" INTEGER NOT NULL ," + // 12: version_id
                "\"msg_error\" TEXT," + // 13: msg_error
                "\"sort_key\" INTEGER NOT NULL );"); // 14: sort_key
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // For example, ifExists false gives DROP TABLE "CHAT_MESSAGE", which SQLite rejects when
        // the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAT_MESSAGE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ChatMessage entity) {
        // The statement is reused across entities, so clearing first makes sure a skipped nullable
        // value (id, content, msg_error) binds as NULL instead of keeping the previous entity's
        // value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite picks a new row id under AUTOINCREMENT.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getCreate_time());
        stmt.bindLong(3, entity.getUpdate_time());
        stmt.bindLong(4, entity.getMsgid());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }
        stmt.bindLong(6, entity.getStatus());
        stmt.bindLong(7, entity.getType());
        stmt.bindLong(8, entity.getHas_read());
        // The boolean is stored as 1 or 0; the read methods treat any nonzero value as true.
        stmt.bindLong(9, entity.getIs_sender() ? 1L: 0L);
        stmt.bindLong(10, entity.getSeq_id());
        stmt.bindLong(11, entity.getDelete_flag());
        stmt.bindLong(12, entity.getPeer_id());
        stmt.bindLong(13, entity.getVersion_id());
 
        String msg_error = entity.getMsg_error();
        if (msg_error != null) {
            stmt.bindString(14, msg_error);
        }
        // Bind indices are 1-based, one more than the Property ordinal, so sort_key with ordinal
        // 14 binds at 15.
        stmt.bindLong(15, entity.getSort_key());
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ChatMessage entity) {
        // Same binding as the DatabaseStatement overload but for Android's SQLiteStatement; the
        // two must change together or the two paths would store rows differently.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getCreate_time());
        stmt.bindLong(3, entity.getUpdate_time());
        stmt.bindLong(4, entity.getMsgid());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }
        stmt.bindLong(6, entity.getStatus());
        stmt.bindLong(7, entity.getType());
        stmt.bindLong(8, entity.getHas_read());
        stmt.bindLong(9, entity.getIs_sender() ? 1L: 0L);
        stmt.bindLong(10, entity.getSeq_id());
        stmt.bindLong(11, entity.getDelete_flag());
        stmt.bindLong(12, entity.getPeer_id());
        stmt.bindLong(13, entity.getVersion_id());
 
        String msg_error = entity.getMsg_error();
        if (msg_error != null) {
            stmt.bindString(14, msg_error);
        }
        stmt.bindLong(15, entity.getSort_key());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits in the first column of the entity's block; a NULL there yields null instead
        // of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ChatMessage readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus its ordinal, so the entity can start partway through
        // a wider row; with offset 3, for example, content comes from index 7.
        ChatMessage entity = new ChatMessage( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // create_time
            cursor.getLong(offset + 2), // update_time
            cursor.getLong(offset + 3), // msgid
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // content
            cursor.getInt(offset + 5), // status
            cursor.getInt(offset + 6), // type
            cursor.getInt(offset + 7), // has_read
            cursor.getShort(offset + 8) != 0, // is_sender
            cursor.getLong(offset + 9), // seq_id
            cursor.getInt(offset + 10), // delete_flag
            cursor.getInt(offset + 11), // peer_id
            cursor.getLong(offset + 12), // version_id
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // msg_error
            cursor.getLong(offset + 14) // sort_key
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ChatMessage entity, int offset) {
        // Fills an existing entity in place with the same column mapping as the constructing
        // readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCreate_time(cursor.getLong(offset + 1));
        entity.setUpdate_time(cursor.getLong(offset + 2));
        entity.setMsgid(cursor.getLong(offset + 3));
        entity.setContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStatus(cursor.getInt(offset + 5));
        entity.setType(cursor.getInt(offset + 6));
        entity.setHas_read(cursor.getInt(offset + 7));
        // Any nonzero stored value becomes true.
        entity.setIs_sender(cursor.getShort(offset + 8) != 0);
        entity.setSeq_id(cursor.getLong(offset + 9));
        entity.setDelete_flag(cursor.getInt(offset + 10));
        entity.setPeer_id(cursor.getInt(offset + 11));
        entity.setVersion_id(cursor.getLong(offset + 12));
        entity.setMsg_error(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
     entity.setSort_key(cursor.getLong(offset + 14));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ChatMessage entity, long rowId) {
        // The row id that SQLite assigned becomes the entity's id, so later updates and deletes
        // through this DAO can find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ChatMessage entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(ChatMessage entity) {
        // False for an entity built without an id; insert then assigns one through
        // updateKeyAfterInsert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    public final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao's update operations run against this table.
        return true;
    }
    
}
