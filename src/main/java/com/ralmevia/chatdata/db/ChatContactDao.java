/*
 * Maps ChatContact objects to the CHAT_CONTACT table, holding at most one row per peer through a
 * unique index on peer_id. createTable builds the table and that index, the two bindValues
 * overloads write 17 columns into a statement, and readKey and the readEntity methods rebuild
 * values from a cursor in the same column order. Apart from id, only the text columns
 * last_msg_info, peer_info and status accept NULL; every other column is NOT NULL and is bound
 * from a primitive. Schema order, Properties ordinals, bind indexes (ordinal + 1) and cursor
 * offsets must stay aligned.
 */
package com.ralmevia.chatdata.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.galleza.lovepiggy.ChatDaoSessionBase;
import com.ralmevia.chatdata.entity.ChatContact;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class ChatContactDao extends AbstractDao<ChatContact, Long> {

    public static final String TABLENAME = "CHAT_CONTACT";

    /**
     * Properties of entity ChatContact.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Peer_id = new Property(1, int.class, "peer_id", false, "peer_id");
        public final static Property Create_time = new Property(2, long.class, "create_time", false, "create_time");
        public final static Property Update_time = new Property(3, long.class, "update_time", false, "update_time");
        /**
         * Here and for Last_msg and Contact_user the property name differs from the column name,
         * so queries built from Properties use last_msg_id, last_msg_info and peer_info, the names
         * the table actually has.
         */
        public final static Property Last_msgid = new Property(4, long.class, "last_msgid", false, "last_msg_id");
        public final static Property Last_msg = new Property(5, String.class, "last_msg", false, "last_msg_info");
        public final static Property Contact_user = new Property(6, String.class, "contact_user", false, "peer_info");
        public final static Property Unread_count = new Property(7, int.class, "unread_count", false, "unread_count");
        public final static Property Contact_type = new Property(8, int.class, "contact_type", false, "contact_type");
        public final static Property Status = new Property(9, String.class, "status", false, "status");
        public final static Property Top_weight = new Property(10, int.class, "top_weight", false, "top_weight");
        public final static Property Local_update_time = new Property(11, long.class, "local_update_time", false, "local_update_time");
        public final static Property Delete_flag = new Property(12, int.class, "delete_flag", false, "delete_flag");
        public final static Property Version_id = new Property(13, long.class, "version_id", false, "version_id");
        public final static Property Unread_gift_count = new Property(14, int.class, "unread_gift_count", false, "unread_gift_count");
        public final static Property Sort_key = new Property(15, long.class, "sort_key", false, "sort_key");
        public final static Property Stick = new Property(16, int.class, "stick", false, "stick");
    }


    public ChatContactDao(DaoConfig config, ChatDaoSessionBase daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same IF NOT EXISTS prefix also goes on the unique index below, so a repeated call
        // skips both the table and the index.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column n (counting from 0) is bound at parameter n + 1 and read at offset + n, so adding
        // a column in the middle shifts every later index in both bindValues and both readEntity
        // methods. The unique index on peer_id makes a plain insert of a second contact for the
        // same peer fail with a constraint error.
        db.execSQL("CREATE TABLE " + constraint + "\"CHAT_CONTACT\" (" + //
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"peer_id\" INTEGER NOT NULL ," + // 1: peer_id
                "\"create_time\" INTEGER NOT NULL ," + // 2: create_time
                "\"update_time\" INTEGER NOT NULL ," + // 3: update_time
                "\"last_msg_id\" INTEGER NOT NULL ," + // 4: last_msgid
                "\"last_msg_info\" TEXT," + // 5: last_msg
                "\"peer_info\" TEXT," + // 6: contact_user
                "\"unread_count\" INTEGER NOT NULL ," + // 7: unread_count
                "\"contact_type\" INTEGER NOT NULL ," + // 8: contact_type
                "\"status\" TEXT," + // 9: status
                "\"top_weight\" INTEGER NOT NULL ," + // 10: top_weight
                "\"local_update_time\" INTEGER NOT NULL ," + // 11: local_update_time
                "\"delete_flag\" INTEGER NOT NULL ," + // 12: delete_flag
                "\"version_id\" INTEGER NOT NULL ," + // 13: version_id
                "\"unread_gift_count\" INTEGER NOT NULL ," + // 14: unread_gift_count
                "\"sort_key\" INTEGER NOT NULL ," + // 15: sort_key
                "\"stick\" INTEGER NOT NULL );"); // 16: stick
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_CHAT_CONTACT_peer_id" +
                " ON \"CHAT_CONTACT\" (\"peer_id\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Only the table is named; SQLite removes its IDX_CHAT_CONTACT_peer_id index together with
        // the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAT_CONTACT\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ChatContact entity) {
        // Clearing matters because the three text columns are skipped when null; without it, a
        // contact with a null status would be written with the status of the entity bound before
        // it.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The int fields go through bindLong as well, which widens them without loss.
        stmt.bindLong(2, entity.getPeer_id());
        stmt.bindLong(3, entity.getCreate_time());
        stmt.bindLong(4, entity.getUpdate_time());
        stmt.bindLong(5, entity.getLast_msgid());
 
        // A null string is left unbound and stored as SQL NULL, and readEntity turns NULL back
        // into null, so null round-trips while an empty string stays empty.
        String last_msg = entity.getLast_msg();
        if (last_msg != null) {
            stmt.bindString(6, last_msg);
        }
 
        String contact_user = entity.getContact_user();
        if (contact_user != null) {
            stmt.bindString(7, contact_user);
        }
        stmt.bindLong(8, entity.getUnread_count());
        stmt.bindLong(9, entity.getContact_type());
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(10, status);
        }
        stmt.bindLong(11, entity.getTop_weight());
        stmt.bindLong(12, entity.getLocal_update_time());
        stmt.bindLong(13, entity.getDelete_flag());
        stmt.bindLong(14, entity.getVersion_id());
        stmt.bindLong(15, entity.getUnread_gift_count());
        stmt.bindLong(16, entity.getSort_key());
        stmt.bindLong(17, entity.getStick());
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ChatContact entity) {
        // Matches the DatabaseStatement overload parameter for parameter; a change to one must be
        // copied to the other, or the two write paths store different rows.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getPeer_id());
        stmt.bindLong(3, entity.getCreate_time());
        stmt.bindLong(4, entity.getUpdate_time());
        stmt.bindLong(5, entity.getLast_msgid());
 
        String last_msg = entity.getLast_msg();
        if (last_msg != null) {
            stmt.bindString(6, last_msg);
        }
 
        String contact_user = entity.getContact_user();
        if (contact_user != null) {
            stmt.bindString(7, contact_user);
        }
        stmt.bindLong(8, entity.getUnread_count());
        stmt.bindLong(9, entity.getContact_type());
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(10, status);
        }
        stmt.bindLong(11, entity.getTop_weight());
        stmt.bindLong(12, entity.getLocal_update_time());
        stmt.bindLong(13, entity.getDelete_flag());
        stmt.bindLong(14, entity.getVersion_id());
        stmt.bindLong(15, entity.getUnread_gift_count());
        stmt.bindLong(16, entity.getSort_key());
        stmt.bindLong(17, entity.getStick());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the id at offset + 0, without building the entity, and yields null when that
        // column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ChatContact readEntity(Cursor cursor, int offset) {
        // The NOT NULL columns are read without an isNull check, while id and the three text
        // columns are checked so that NULL becomes null instead of a value.
        ChatContact entity = new ChatContact( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // peer_id
            cursor.getLong(offset + 2), // create_time
            cursor.getLong(offset + 3), // update_time
            cursor.getLong(offset + 4), // last_msgid
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // last_msg
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // contact_user
            cursor.getInt(offset + 7), // unread_count
            cursor.getInt(offset + 8), // contact_type
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // status
            cursor.getInt(offset + 10), // top_weight
            cursor.getLong(offset + 11), // local_update_time
            cursor.getInt(offset + 12), // delete_flag
            cursor.getLong(offset + 13), // version_id
            cursor.getInt(offset + 14), // unread_gift_count
            cursor.getLong(offset + 15), // sort_key
            cursor.getInt(offset + 16) // stick
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ChatContact entity, int offset) {
        // Fills an existing instance instead of creating one; it must set the same 17 fields as
        // the constructor path, or a reused entity keeps stale values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPeer_id(cursor.getInt(offset + 1));
        entity.setCreate_time(cursor.getLong(offset + 2));
        entity.setUpdate_time(cursor.getLong(offset + 3));
        entity.setLast_msgid(cursor.getLong(offset + 4));
        entity.setLast_msg(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setContact_user(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUnread_count(cursor.getInt(offset + 7));
        entity.setContact_type(cursor.getInt(offset + 8));
        entity.setStatus(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setTop_weight(cursor.getInt(offset + 10));
        entity.setLocal_update_time(cursor.getLong(offset + 11));
        entity.setDelete_flag(cursor.getInt(offset + 12));
        entity.setVersion_id(cursor.getLong(offset + 13));
        entity.setUnread_gift_count(cursor.getInt(offset + 14));
        entity.setSort_key(cursor.getLong(offset + 15));
        entity.setStick(cursor.getInt(offset + 16));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ChatContact entity, long rowId) {
        // The row id AUTOINCREMENT assigned during the insert, e.g. 42, is stored in the entity
        // and also returned as its key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ChatContact entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(ChatContact entity) {
        // The entity must be non-null here, unlike getKey, which returns null for a null entity.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
