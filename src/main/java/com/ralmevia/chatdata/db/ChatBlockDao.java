/*
 * Maps ChatBlock objects to rows of the CHAT_BLOCK SQLite table through greenDAO's AbstractDao.
 * createTable and dropTable manage the schema, the bindValues overloads write an entity into a
 * statement, and readKey and the readEntity methods rebuild values from a cursor row. Column
 * positions are shared by the schema, the Properties ordinals, the 1-based bind indexes and the
 * 0-based cursor offsets, so all four must change together. An entity without an id is inserted
 * with a NULL id; SQLite assigns the row id, and updateKeyAfterInsert copies it back.
 */
package com.ralmevia.chatdata.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.galleza.lovepiggy.ChatDaoSessionBase;
import com.ralmevia.chatdata.entity.ChatBlock;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class ChatBlockDao extends AbstractDao<ChatBlock, Long> {

    public static final String TABLENAME = "CHAT_BLOCK";

    /**
     * Properties of entity ChatBlock.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag marks the id; each ordinal must match the cursor
         * offset used in readEntity, e.g. Blocks_content with ordinal 2 is read at offset + 2.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Peer_id = new Property(1, int.class, "peer_id", false, "peer_id");
        public final static Property Blocks_content = new Property(2, String.class, "blocks_content", false, "blocks_content");
    }


    public ChatBlockDao(DaoConfig config, ChatDaoSessionBase daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL becomes CREATE TABLE IF NOT EXISTS, so running it against
        // a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CHAT_BLOCK\" (" + //
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"peer_id\" INTEGER NOT NULL ," + // 1: peer_id
                "\"blocks_content\" TEXT);"); // 2: blocks_content
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAT_BLOCK\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ChatBlock entity) {
        // Statements are reused, so clearing first leaves every skipped optional parameter NULL
        // rather than holding the previous entity's value; e.g. id null, peer_id 7 and no content
        // binds only parameter 2 = 7.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getPeer_id());
 
        String blocks_content = entity.getBlocks_content();
        if (blocks_content != null) {
            stmt.bindString(3, blocks_content);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ChatBlock entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getPeer_id());
 
        String blocks_content = entity.getBlocks_content();
        if (blocks_content != null) {
            stmt.bindString(3, blocks_content);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset is where this entity's columns begin in the row, so the same code works when
        // they follow other columns in a joined result.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ChatBlock readEntity(Cursor cursor, int offset) {
        ChatBlock entity = new ChatBlock( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // peer_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // blocks_content
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ChatBlock entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPeer_id(cursor.getInt(offset + 1));
        entity.setBlocks_content(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ChatBlock entity, long rowId) {
        // After an insert with a NULL id, the row id SQLite assigned (e.g. 1 for the first row) is
        // stored in the entity, so later updates and deletes can find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ChatBlock entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(ChatBlock entity) {
        // The entity must be non-null here, unlike getKey, which returns null for a null entity.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
