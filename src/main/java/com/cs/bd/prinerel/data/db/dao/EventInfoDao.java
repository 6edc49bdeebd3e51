/*
 * Maps EventInfo objects to rows of EVENT_INFO and back. The column order is fixed at id, type,
 * event time, attributes and delayed flag. The Properties ordinals, the bind positions (ordinal
 * plus one) and the cursor offsets all follow that order, so changing one means changing all
 * three. Writes go through bindValues and reads through readEntity. After an insert, the generated
 * row id is written back into the entity.
 */
package com.cs.bd.prinerel.data.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.cs.bd.prinerel.data.db.entities.EventInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import app.db.SqlDatabase;
import org.greenrobot.greendao.database.DatabaseStatement;

import org.greenrobot.greendao.internal.DaoConfig;

public class EventInfoDao extends AbstractDao<EventInfo, Long> {

    public static final String TABLENAME = "EVENT_INFO";

    /**
     * Properties of entity EventInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, field name, primary-key flag and column name; the key
         * column is named _id, not ID.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Type = new Property(1, String.class, "type", false, "TYPE");
        public final static Property EventTime = new Property(2, Long.class, "eventTime", false, "EVENT_TIME");
        public final static Property Attributes = new Property(3, String.class, "attributes", false, "ATTRIBUTES");
        public final static Property IsDelayed = new Property(4, Boolean.class, "isDelayed", false, "IS_DELAYED");
    }


    public EventInfoDao(DaoConfig config) {
        super(config);
    }
    
    public EventInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SqlDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT on the INTEGER primary key means SQLite assigns the id when none is bound
        // and never reuses ids of deleted rows. TYPE is NOT NULL, so an insert with a null type is
        // refused by the database. The Boolean flag is stored as INTEGER.
        db.execSql("CREATE TABLE " + constraint + "\"EVENT_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TYPE\" TEXT NOT NULL ," + // 1: type
                "\"EVENT_TIME\" INTEGER," + // 2: eventTime
                "\"ATTRIBUTES\" TEXT," + // 3: attributes
                "\"IS_DELAYED\" INTEGER);"); // 4: isDelayed
    }

    /** Drops the underlying database table. */
    public static void dropTable(SqlDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EVENT_INFO\"";
        db.execSql(sql);
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(DatabaseStatement stmt, EventInfo entity) {
        // Clearing first matters when a statement is reused: a null field skips its bind, and only
        // the cleared slot makes it write NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bound without a null check, matching the NOT NULL column, so callers must set a type
        // before saving.
        stmt.bindString(2, entity.getType());
 
        Long eventTime = entity.getEventTime();
        if (eventTime != null) {
            stmt.bindLong(3, eventTime);
        }
 
        String attributes = entity.getAttributes();
        if (attributes != null) {
            stmt.bindString(4, attributes);
        }
 
        Boolean isDelayed = entity.getIsDelayed();
        if (isDelayed != null) {
            // true becomes 1 and false 0; for example, a delayed event stores IS_DELAYED = 1.
            stmt.bindLong(5, isDelayed ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(SQLiteStatement stmt, EventInfo entity) {
        // Same mapping as the DatabaseStatement form above, for Android's own statement type; keep
        // the two in step when columns change.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getType());
 
        Long eventTime = entity.getEventTime();
        if (eventTime != null) {
            stmt.bindLong(3, eventTime);
        }
 
        String attributes = entity.getAttributes();
        if (attributes != null) {
            stmt.bindString(4, attributes);
        }
 
        Boolean isDelayed = entity.getIsDelayed();
        if (isDelayed != null) {
            stmt.bindLong(5, isDelayed ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, and the key is the first
        // of them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public EventInfo readEntity(Cursor cursor, int offset) {
        // A NULL in any nullable column becomes a null field rather than a default, so a row with
        // IS_DELAYED NULL reads back with isDelayed null, not false.
        EventInfo entity = new EventInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // eventTime
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // attributes
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0 // isDelayed
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, EventInfo entity, int offset) {
        // Fills an existing object in place, using the same column mapping as the constructor form
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.getString(offset + 1));
        entity.setEventTime(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setAttributes(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIsDelayed(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(EventInfo entity, long rowId) {
        // The rowId matches _id because _id is the INTEGER PRIMARY KEY. Setting it lets later
        // updates and deletes find the entity by key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(EventInfo entity) {
        // A null entity gives a null key here, whereas hasKey below expects a non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(EventInfo entity) {
        // An entity with no id counts as not yet inserted.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
