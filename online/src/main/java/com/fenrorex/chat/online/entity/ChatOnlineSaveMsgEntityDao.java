/*
 * Maps ChatOnlineSaveMsgEntity to the CHAT_ONLINE_SAVE_MSG_ENTITY SQLite table for greenDAO.
 * Properties gives each column an index that is both the cursor offset used when reading and the
 * bind position minus one. AbstractDao calls bindValues for inserts and updates, readEntity and
 * readKey when loading rows, and updateKeyAfterInsert to copy the new row id into the entity.
 * createTable and dropTable are static and take a Database, so they work without a DAO instance.
 */
package com.fenrorex.chat.online.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CHAT_ONLINE_SAVE_MSG_ENTITY".
 */
public class ChatOnlineSaveMsgEntityDao extends AbstractDao<ChatOnlineSaveMsgEntity, Long> {

    public static final String TABLENAME = "CHAT_ONLINE_SAVE_MSG_ENTITY";

    /**
     * Properties of entity ChatOnlineSaveMsgEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is the primary key and maps to the _id column; every other property is a non-key
         * column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property RecognitionMsg = new Property(1, String.class, "recognitionMsg", false, "RECOGNITION_MSG");
        public final static Property TranlsteMsg = new Property(2, String.class, "tranlsteMsg", false, "TRANLSTE_MSG");
        public final static Property RecogLangId = new Property(3, int.class, "recogLangId", false, "RECOG_LANG_ID");
        public final static Property TransLangId = new Property(4, int.class, "transLangId", false, "TRANS_LANG_ID");
        public final static Property Timestamp = new Property(5, long.class, "timestamp", false, "TIMESTAMP");
        public final static Property IsA = new Property(6, boolean.class, "isA", false, "IS_A");
    }


    public ChatOnlineSaveMsgEntityDao(DaoConfig config) {
        super(config);
    }
    
    public ChatOnlineSaveMsgEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Primitive fields become NOT NULL columns; only the key and the two text columns may be
        // NULL. AUTOINCREMENT stops SQLite from reusing ids of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"CHAT_ONLINE_SAVE_MSG_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"RECOGNITION_MSG\" TEXT," + // 1: recognitionMsg
                "\"TRANLSTE_MSG\" TEXT," + // 2: tranlsteMsg
                "\"RECOG_LANG_ID\" INTEGER NOT NULL ," + // 3: recogLangId
                "\"TRANS_LANG_ID\" INTEGER NOT NULL ," + // 4: transLangId
                "\"TIMESTAMP\" INTEGER NOT NULL ," + // 5: timestamp
                "\"IS_A\" INTEGER NOT NULL );"); // 6: isA
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAT_ONLINE_SAVE_MSG_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChatOnlineSaveMsgEntity entity) {
        // Bindings are cleared first so a null field leaves its slot NULL instead of keeping a
        // value from the statement's previous use.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves slot 1 unbound, so SQLite assigns the next id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String recognitionMsg = entity.getRecognitionMsg();
        if (recognitionMsg != null) {
            stmt.bindString(2, recognitionMsg);
        }
 
        String tranlsteMsg = entity.getTranlsteMsg();
        if (tranlsteMsg != null) {
            stmt.bindString(3, tranlsteMsg);
        }
        stmt.bindLong(4, entity.getRecogLangId());
        stmt.bindLong(5, entity.getTransLangId());
        stmt.bindLong(6, entity.getTimestamp());
        // The boolean is stored as 1 or 0.
        stmt.bindLong(7, entity.getIsA() ? 1L: 0L);
    }

    /**
     * Same binding as above, for the platform SQLiteStatement type.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ChatOnlineSaveMsgEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String recognitionMsg = entity.getRecognitionMsg();
        if (recognitionMsg != null) {
            stmt.bindString(2, recognitionMsg);
        }
 
        String tranlsteMsg = entity.getTranlsteMsg();
        if (tranlsteMsg != null) {
            stmt.bindString(3, tranlsteMsg);
        }
        stmt.bindLong(4, entity.getRecogLangId());
        stmt.bindLong(5, entity.getTransLangId());
        stmt.bindLong(6, entity.getTimestamp());
        stmt.bindLong(7, entity.getIsA() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column at this offset; a NULL key reads as null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ChatOnlineSaveMsgEntity readEntity(Cursor cursor, int offset) {
        // Reads columns offset+0 to offset+6 in Properties order, so rows can start partway into a
        // joined cursor. Nullable columns are checked with isNull first, so a NULL id becomes null
        // rather than 0.
        ChatOnlineSaveMsgEntity entity = new ChatOnlineSaveMsgEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // recognitionMsg
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // tranlsteMsg
            cursor.getInt(offset + 3), // recogLangId
            cursor.getInt(offset + 4), // transLangId
            cursor.getLong(offset + 5), // timestamp
            cursor.getShort(offset + 6) != 0 // isA
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ChatOnlineSaveMsgEntity entity, int offset) {
        // Refills an existing instance in place with the same column mapping.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRecognitionMsg(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTranlsteMsg(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRecogLangId(cursor.getInt(offset + 3));
        entity.setTransLangId(cursor.getInt(offset + 4));
        entity.setTimestamp(cursor.getLong(offset + 5));
        // Any non-zero IS_A value reads as true.
        entity.setIsA(cursor.getShort(offset + 6) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ChatOnlineSaveMsgEntity entity, long rowId) {
        // Writes the SQLite row id into the entity, which is how insertOrUpdate in the helper
        // returns the new id.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ChatOnlineSaveMsgEntity entity) {
        // Tolerates a null entity, unlike hasKey below, which dereferences it.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(ChatOnlineSaveMsgEntity entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update() on this entity type.
        return true;
    }
    
}
