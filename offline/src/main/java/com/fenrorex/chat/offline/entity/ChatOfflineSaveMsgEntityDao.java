/*
 * Maps ChatOfflineSaveMsgEntity to the SQLite table CHAT_OFFLINE_SAVE_MSG_ENTITY for greenDAO.
 * Properties fixes each field's column index and name, and createTable builds the columns in the
 * same order. bindValues writes an entity into a statement and readEntity rebuilds one from a
 * cursor, so all of these must change together. After an insert, greenDAO calls
 * updateKeyAfterInsert, which is how a new entity gets its id.
 */
package com.fenrorex.chat.offline.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class ChatOfflineSaveMsgEntityDao extends AbstractDao<ChatOfflineSaveMsgEntity, Long> {

    public static final String TABLENAME = "CHAT_OFFLINE_SAVE_MSG_ENTITY";

    /**
     * Properties of entity ChatOfflineSaveMsgEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's position. It equals the cursor offset read in
         * readEntity, and bindValues binds one higher because statement parameters start at 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property RecognitionMsg = new Property(1, String.class, "recognitionMsg", false, "RECOGNITION_MSG");
        public final static Property TranlsteMsg = new Property(2, String.class, "tranlsteMsg", false, "TRANLSTE_MSG");
        public final static Property RecogLangId = new Property(3, int.class, "recogLangId", false, "RECOG_LANG_ID");
        public final static Property TransLangId = new Property(4, int.class, "transLangId", false, "TRANS_LANG_ID");
        public final static Property Timestamp = new Property(5, long.class, "timestamp", false, "TIMESTAMP");
        public final static Property IsA = new Property(6, boolean.class, "isA", false, "IS_A");
    }


    public ChatOfflineSaveMsgEntityDao(DaoConfig config) {
        super(config);
    }

    public ChatOfflineSaveMsgEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With AUTOINCREMENT, SQLite never hands out an id that a deleted row used. Ids of later
        // rows therefore keep rising, which the helper's paging by "id below a given value"
        // depends on.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CHAT_OFFLINE_SAVE_MSG_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"RECOGNITION_MSG\" TEXT," + // 1: recognitionMsg
                "\"TRANLSTE_MSG\" TEXT," + // 2: tranlsteMsg
                "\"RECOG_LANG_ID\" INTEGER NOT NULL ," + // 3: recogLangId
                "\"TRANS_LANG_ID\" INTEGER NOT NULL ," + // 4: transLangId
                "\"TIMESTAMP\" INTEGER NOT NULL ," + // 5: timestamp
                "\"IS_A\" INTEGER NOT NULL );"); // 6: isA
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAT_OFFLINE_SAVE_MSG_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChatOfflineSaveMsgEntity entity) {
        // Clearing first matters because null fields are skipped rather than bound. Without it, a
        // reused statement would keep the previous entity's value; after clearing, those
        // parameters stay NULL. A null id leaves the key NULL, so SQLite picks it.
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
        // The boolean is stored as 1 or 0 to fit the INTEGER NOT NULL column.
        stmt.bindLong(7, entity.getIsA() ? 1L : 0L);
    }

    /**
     * Same bindings as the overload above, but for a raw platform statement; the two must stay
     * identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ChatOfflineSaveMsgEntity entity) {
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
        stmt.bindLong(7, entity.getIsA() ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets the entity's columns start partway into a wider cursor, and the entity's
        // first column is the key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public ChatOfflineSaveMsgEntity readEntity(Cursor cursor, int offset) {
        // The id and text columns may be NULL, so they are checked first. The int and long columns
        // are NOT NULL in the schema and are read directly. IS_A becomes true for any nonzero
        // value.
        ChatOfflineSaveMsgEntity entity = new ChatOfflineSaveMsgEntity( //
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
    public void readEntity(Cursor cursor, ChatOfflineSaveMsgEntity entity, int offset) {
        // Fills an existing object in place, using the same column order as the overload that
        // builds a new entity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRecognitionMsg(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTranlsteMsg(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRecogLangId(cursor.getInt(offset + 3));
        entity.setTransLangId(cursor.getInt(offset + 4));
        entity.setTimestamp(cursor.getLong(offset + 5));
        entity.setIsA(cursor.getShort(offset + 6) != 0);
    }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ChatOfflineSaveMsgEntity entity, long rowId) {
        // Copies SQLite's row id into the entity, so the caller's object carries its new id after
        // insert.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(ChatOfflineSaveMsgEntity entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(ChatOfflineSaveMsgEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update() on this entity, which insertOrUpdate in the helper relies
        // on.
        return true;
    }

}
