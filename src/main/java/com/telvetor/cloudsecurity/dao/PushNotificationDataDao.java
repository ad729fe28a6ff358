/*
 * Maps PushNotificationData objects to rows of one SQLite table through greenDAO's AbstractDao: an
 * id, a timestamp, a NOT NULL read flag and thirteen nullable text fields. createTable and
 * dropTable manage the schema. AbstractDao calls bindValues to copy an entity into a prepared
 * statement, readEntity to build or refill an entity from a cursor row, and updateKeyAfterInsert
 * to store the generated id. The sixteen columns keep one fixed order, and every method depends on
 * it: the CREATE TABLE list, bind indices 1 to 16, cursor offsets 0 to 15 and the Properties
 * ordinals must all move together when a column is added or reordered.
 */
package com.telvetor.cloudsecurity.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telvetor.cloudsecurity.model.PushNotificationData;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;

/**
 * DAO for table "PUSH_NOTIFICATION_DATA".
 */
public class PushNotificationDataDao extends AbstractDao<PushNotificationData, Long> {

    /**
     * The SQL in createTable and dropTable spells this name out again rather than using this
     * constant, so all three must match.
     */
    public static final String TABLENAME = "PUSH_NOTIFICATION_DATA";

    /**
     * Passes the config and session straight to AbstractDao; this class adds only the column mapping for
     * this table.
     */
    public PushNotificationDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left as it is; with false, execSQL fails if
        // the table is already there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT makes SQLite assign ids larger than any this table has used before, so ids
        // of deleted rows are not handed out again. HAS_READ is the only NOT NULL column, matching
        // the primitive boolean it stores; every other column may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"PUSH_NOTIFICATION_DATA\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TIME_STAMP\" INTEGER," + // 1: timeStamp
                "\"MESSAGE_TYPE\" TEXT," + // 2: messageType
                "\"MULTY_FIRST_MAC\" TEXT," + // 3: multyFirstMac
                "\"PROMOTION_URL\" TEXT," + // 4: promotionUrl
                "\"MESSAGE_ICON\" TEXT," + // 5: messageIcon
                "\"MESSAGE_IMAGE\" TEXT," + // 6: messageImage
                "\"MESSAGE_TITLE\" TEXT," + // 7: messageTitle
                "\"MESSAGE_DESCRIPTION\" TEXT," + // 8: messageDescription
                "\"HAS_READ\" INTEGER NOT NULL ," + // 9: hasRead
                "\"MESSAGE_BUTTON_LIST\" TEXT," + // 10: messageButtonList
                "\"MESSAGE_BUTTON_LEFT\" TEXT," + // 11: messageButtonLeft
                "\"MESSAGE_BUTTON_RIGHT\" TEXT," + // 12: messageButtonRight
                "\"MESSAGE_BUTTON_LEFT_URL\" TEXT," + // 13: messageButtonLeftUrl
                "\"MESSAGE_BUTTON_RIGHT_URL\" TEXT," + // 14: messageButtonRightUrl
                "\"MESSAGE_ACTION_TYPE\" TEXT);"); // 15: messageActionType
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PUSH_NOTIFICATION_DATA\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, PushNotificationData entity) {
        // Clearing matters because AbstractDao reuses the statement: a null field skipped below
        // would otherwise keep the value bound for the previous entity rather than becoming NULL.
        stmt.clearBindings();
 
        // A null id stays unbound, so on insert SQLite generates the key, which
        // updateKeyAfterInsert then writes back.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long timeStamp = entity.getTimeStamp();
        if (timeStamp != null) {
            stmt.bindLong(2, timeStamp);
        }
 
        // Each text field follows the same rule: bind index is column ordinal plus one, so
        // messageType at ordinal 2 goes to index 3, and a null value is left as NULL.
        String messageType = entity.getMessageType();
        if (messageType != null) {
            stmt.bindString(3, messageType);
        }
 
        String multyFirstMac = entity.getMultyFirstMac();
        if (multyFirstMac != null) {
            stmt.bindString(4, multyFirstMac);
        }
 
        String promotionUrl = entity.getPromotionUrl();
        if (promotionUrl != null) {
            stmt.bindString(5, promotionUrl);
        }
 
        String messageIcon = entity.getMessageIcon();
        if (messageIcon != null) {
            stmt.bindString(6, messageIcon);
        }
 
        String messageImage = entity.getMessageImage();
        if (messageImage != null) {
            stmt.bindString(7, messageImage);
        }
 
        String messageTitle = entity.getMessageTitle();
        if (messageTitle != null) {
            stmt.bindString(8, messageTitle);
        }
 
        String messageDescription = entity.getMessageDescription();
        if (messageDescription != null) {
            stmt.bindString(9, messageDescription);
        }
        // hasRead is a primitive boolean, so it is always bound, as 1 for true and 0 for false,
        // which keeps the NOT NULL column satisfied on every insert.
        stmt.bindLong(10, entity.getHasRead() ? 1L: 0L);
 
        // The button and action fields continue after the flag at indices 11 to 16; skipping the
        // flag's index 10 here would shift every later value into the wrong column.
        String messageButtonList = entity.getMessageButtonList();
        if (messageButtonList != null) {
            stmt.bindString(11, messageButtonList);
        }
 
        String messageButtonLeft = entity.getMessageButtonLeft();
        if (messageButtonLeft != null) {
            stmt.bindString(12, messageButtonLeft);
        }
 
        String messageButtonRight = entity.getMessageButtonRight();
        if (messageButtonRight != null) {
            stmt.bindString(13, messageButtonRight);
        }
 
        String messageButtonLeftUrl = entity.getMessageButtonLeftUrl();
        if (messageButtonLeftUrl != null) {
            stmt.bindString(14, messageButtonLeftUrl);
        }
 
        String messageButtonRightUrl = entity.getMessageButtonRightUrl();
        if (messageButtonRightUrl != null) {
            stmt.bindString(15, messageButtonRightUrl);
        }
 
        String messageActionType = entity.getMessageActionType();
        if (messageActionType != null) {
            stmt.bindString(16, messageActionType);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for a raw Android SQLiteStatement; the two bodies
     * must stay identical in index and null handling.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, PushNotificationData entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long timeStamp = entity.getTimeStamp();
        if (timeStamp != null) {
            stmt.bindLong(2, timeStamp);
        }
 
        String messageType = entity.getMessageType();
        if (messageType != null) {
            stmt.bindString(3, messageType);
        }
 
        String multyFirstMac = entity.getMultyFirstMac();
        if (multyFirstMac != null) {
            stmt.bindString(4, multyFirstMac);
        }
 
        String promotionUrl = entity.getPromotionUrl();
        if (promotionUrl != null) {
            stmt.bindString(5, promotionUrl);
        }
 
        String messageIcon = entity.getMessageIcon();
        if (messageIcon != null) {
            stmt.bindString(6, messageIcon);
        }
 
        String messageImage = entity.getMessageImage();
        if (messageImage != null) {
            stmt.bindString(7, messageImage);
        }
 
        String messageTitle = entity.getMessageTitle();
        if (messageTitle != null) {
            stmt.bindString(8, messageTitle);
        }
 
        String messageDescription = entity.getMessageDescription();
        if (messageDescription != null) {
            stmt.bindString(9, messageDescription);
        }
        // Same 1 or 0 encoding as in the other overload; readEntity turns any non-zero value back
        // into true.
        stmt.bindLong(10, entity.getHasRead() ? 1L: 0L);
 
        String messageButtonList = entity.getMessageButtonList();
        if (messageButtonList != null) {
            stmt.bindString(11, messageButtonList);
        }
 
        String messageButtonLeft = entity.getMessageButtonLeft();
        if (messageButtonLeft != null) {
            stmt.bindString(12, messageButtonLeft);
        }
 
        String messageButtonRight = entity.getMessageButtonRight();
        if (messageButtonRight != null) {
            stmt.bindString(13, messageButtonRight);
        }
 
        String messageButtonLeftUrl = entity.getMessageButtonLeftUrl();
        if (messageButtonLeftUrl != null) {
            stmt.bindString(14, messageButtonLeftUrl);
        }
 
        String messageButtonRightUrl = entity.getMessageButtonRightUrl();
        if (messageButtonRightUrl != null) {
            stmt.bindString(15, messageButtonRightUrl);
        }
 
        String messageActionType = entity.getMessageActionType();
        if (messageActionType != null) {
            stmt.bindString(16, messageActionType);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the id column at offset; SQL NULL becomes a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PushNotificationData readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's parameter order, which matches the column order.
        // offset is where this entity's columns start in the cursor, so with offset 0 the title is
        // read from column 7, and with offset 3 from column 10. hasRead has no isNull check
        // because its column is NOT NULL; a stored 1 gives true, 0 gives false.
        PushNotificationData entity = new PushNotificationData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // timeStamp
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // messageType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // multyFirstMac
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // promotionUrl
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // messageIcon
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // messageImage
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // messageTitle
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // messageDescription
            cursor.getShort(offset + 9) != 0, // hasRead
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // messageButtonList
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // messageButtonLeft
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // messageButtonRight
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // messageButtonLeftUrl
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // messageButtonRightUrl
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15) // messageActionType
        );
        return entity;
    }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(PushNotificationData entity, long rowId) {
        // For an INTEGER PRIMARY KEY column the rowid SQLite reports after insert is the _id, so
        // it becomes the entity's id and is returned as its key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(PushNotificationData entity) {
        // Null-safe: a null entity gives a null key, as does an entity not yet inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public final boolean isEntityUpdateable() {
        // Returns true; updateKeyAfterInsert and the in-place readEntity both write into the
        // entity through its setters.
        return true;
    }

    /**
     * Properties of entity PushNotificationData.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, field name, primary-key flag and column name; only Id
         * carries true for the primary-key flag.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TimeStamp = new Property(1, Long.class, "timeStamp", false, "TIME_STAMP");
        public final static Property MessageType = new Property(2, String.class, "messageType", false, "MESSAGE_TYPE");
        public final static Property MultyFirstMac = new Property(3, String.class, "multyFirstMac", false, "MULTY_FIRST_MAC");
        public final static Property PromotionUrl = new Property(4, String.class, "promotionUrl", false, "PROMOTION_URL");
        public final static Property MessageIcon = new Property(5, String.class, "messageIcon", false, "MESSAGE_ICON");
        public final static Property MessageImage = new Property(6, String.class, "messageImage", false, "MESSAGE_IMAGE");
        public final static Property MessageTitle = new Property(7, String.class, "messageTitle", false, "MESSAGE_TITLE");
        public final static Property MessageDescription = new Property(8, String.class, "messageDescription", false, "MESSAGE_DESCRIPTION");
        /**
         * Declared as primitive boolean.class, unlike the boxed Long and String types of the other
         * properties, in line with the NOT NULL column and the always-bound 1 or 0 value.
         */
        public final static Property HasRead = new Property(9, boolean.class, "hasRead", false, "HAS_READ");
        public final static Property MessageButtonList = new Property(10, String.class, "messageButtonList", false, "MESSAGE_BUTTON_LIST");
        public final static Property MessageButtonLeft = new Property(11, String.class, "messageButtonLeft", false, "MESSAGE_BUTTON_LEFT");
        public final static Property MessageButtonRight = new Property(12, String.class, "messageButtonRight", false, "MESSAGE_BUTTON_RIGHT");
        public final static Property MessageButtonLeftUrl = new Property(13, String.class, "messageButtonLeftUrl", false, "MESSAGE_BUTTON_LEFT_URL");
        public final static Property MessageButtonRightUrl = new Property(14, String.class, "messageButtonRightUrl", false, "MESSAGE_BUTTON_RIGHT_URL");
        public final static Property MessageActionType = new Property(15, String.class, "messageActionType", false, "MESSAGE_ACTION_TYPE");
    }

    /**
     * Overwrites every field of an existing entity from the row at offset, including setting
     * fields to null where the column is NULL, so no value from the entity's previous state
     * survives.
     */
    @Override
    public void readEntity(Cursor cursor, PushNotificationData entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTimeStamp(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setMessageType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMultyFirstMac(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPromotionUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMessageIcon(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMessageImage(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMessageTitle(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMessageDescription(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        // Same decoding as the constructor path: non-zero means read, zero means unread.
        entity.setHasRead(cursor.getShort(offset + 9) != 0);
        entity.setMessageButtonList(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setMessageButtonLeft(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setMessageButtonRight(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setMessageButtonLeftUrl(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setMessageButtonRightUrl(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setMessageActionType(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
    }

    @Override
    public boolean hasKey(PushNotificationData entity) {
        // Reads the id without a null check, so a non-null entity is required; a null id means the
        // notification has not been stored.
        return entity.getId() != null;
    }
}
