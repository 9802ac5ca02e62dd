/*
 * Maps LangSelHistoryEntity to the LANG_SEL_HISTORY_ENTITY table for greenDAO. It creates and
 * drops the table, binds the entity's six fields to statement parameters 1 to 6, reads them back
 * from cursor columns offset + 0 to offset + 5, and manages the autoincrement _id key. Booleans
 * are stored as 0 or 1, and a null Long date is stored as NULL. The column order in Properties,
 * createTable, both bindValues and both readEntity methods must stay the same, because binding and
 * reading go by position.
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
 * DAO for table "LANG_SEL_HISTORY_ENTITY".
 */
public class LangSelHistoryEntityDao extends AbstractDao<LangSelHistoryEntity, Long> {

    public static final String TABLENAME = "LANG_SEL_HISTORY_ENTITY";

    /**
     * Properties of entity LangSelHistoryEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * A Property's first argument is the column position that readEntity reads at offset + n.
         * Its last argument is the column name in SQL.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Lang_id = new Property(1, int.class, "lang_id", false, "LANG_ID");
        /**
         * The column names have a double underscore, CURR_SELECT__A and CURR_SELECT__B, and raw
         * SQL must use them exactly as written.
         */
        public final static Property Curr_select_A = new Property(2, boolean.class, "curr_select_A", false, "CURR_SELECT__A");
        public final static Property Curr_select_B = new Property(3, boolean.class, "curr_select_B", false, "CURR_SELECT__B");
        public final static Property A_date = new Property(4, Long.class, "a_date", false, "A_DATE");
        public final static Property B_date = new Property(5, Long.class, "b_date", false, "B_DATE");
    }


    public LangSelHistoryEntityDao(DaoConfig config) {
        super(config);
    }
    
    public LangSelHistoryEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement gains IF NOT EXISTS, so creating over an existing
        // table does nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // LANG_ID and both select flags are NOT NULL, matching their primitive fields. A_DATE and
        // B_DATE may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"LANG_SEL_HISTORY_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"LANG_ID\" INTEGER NOT NULL ," + // 1: lang_id
                "\"CURR_SELECT__A\" INTEGER NOT NULL ," + // 2: curr_select_A
                "\"CURR_SELECT__B\" INTEGER NOT NULL ," + // 3: curr_select_B
                "\"A_DATE\" INTEGER," + // 4: a_date
                "\"B_DATE\" INTEGER);"); // 5: b_date
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LANG_SEL_HISTORY_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LangSelHistoryEntity entity) {
        // Bindings are cleared first because a reused statement keeps old values. Without this, a
        // null a_date would leave the previous entity's date in slot 5.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        // A null _id leaves parameter 1 NULL, so on insert SQLite's AUTOINCREMENT assigns the next
        // id.
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        stmt.bindLong(2, entity.getLang_id());
        // true is bound as 1 and false as 0.
        stmt.bindLong(3, entity.getCurr_select_A() ? 1L: 0L);
        stmt.bindLong(4, entity.getCurr_select_B() ? 1L: 0L);
 
        Long a_date = entity.getA_date();
        if (a_date != null) {
            stmt.bindLong(5, a_date);
        }
 
        Long b_date = entity.getB_date();
        if (b_date != null) {
            stmt.bindLong(6, b_date);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LangSelHistoryEntity entity) {
        // This overload does the same binding for the platform SQLiteStatement, and the two must
        // change together.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        stmt.bindLong(2, entity.getLang_id());
        stmt.bindLong(3, entity.getCurr_select_A() ? 1L: 0L);
        stmt.bindLong(4, entity.getCurr_select_B() ? 1L: 0L);
 
        Long a_date = entity.getA_date();
        if (a_date != null) {
            stmt.bindLong(5, a_date);
        }
 
        Long b_date = entity.getB_date();
        if (b_date != null) {
            stmt.bindLong(6, b_date);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read from column offset + 0, and NULL yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public LangSelHistoryEntity readEntity(Cursor cursor, int offset) {
        // The flags are read as short, so any non-zero stored value, such as 1, becomes true.
        LangSelHistoryEntity entity = new LangSelHistoryEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.getInt(offset + 1), // lang_id
            cursor.getShort(offset + 2) != 0, // curr_select_A
            cursor.getShort(offset + 3) != 0, // curr_select_B
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // a_date
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5) // b_date
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, LangSelHistoryEntity entity, int offset) {
        // Fills an existing entity in place with the same column mapping as the constructor call
        // above.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLang_id(cursor.getInt(offset + 1));
        entity.setCurr_select_A(cursor.getShort(offset + 2) != 0);
        entity.setCurr_select_B(cursor.getShort(offset + 3) != 0);
        entity.setA_date(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setB_date(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(LangSelHistoryEntity entity, long rowId) {
        // The row id from the insert is written into the entity, so later updates and deletes can
        // address its row.
        entity.set_id(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(LangSelHistoryEntity entity) {
        // A null entity yields a null key.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LangSelHistoryEntity entity) {
        // An entity with no _id counts as not yet stored.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
