/*
 * Maps CourseIsFirstBean objects to the COURSE_IS_FIRST_BEAN table using greenDAO. Static methods
 * create and drop the table. bindValues writes the three fields into statement parameters, and
 * readEntity rebuilds or refills a bean from cursor columns starting at an offset. With a Void key
 * and no primary key column, rows have no identity the DAO can look up.
 */
package vip.mae.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * DAO for table "COURSE_IS_FIRST_BEAN".
 */
public class CourseIsFirstBeanDao extends AbstractDao<CourseIsFirstBean, Void> {

    public static final String TABLENAME = "COURSE_IS_FIRST_BEAN";

    /**
     * Properties of entity CourseIsFirstBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 lines up with bind parameter 1 and cursor column offset + 0; false means this
         * is not the primary key.
         */
        public final static Property Cou_id = new Property(0, int.class, "cou_id", false, "COU_ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property First_cover = new Property(2, String.class, "first_cover", false, "FIRST_COVER");
    }

    public CourseIsFirstBeanDao(DaoConfig config) {
        super(config);
    }
    
    public CourseIsFirstBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Adding IF NOT EXISTS makes the call a no-op when the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No PRIMARY KEY is declared, so two rows may share a cou_id.
        db.execSQL("CREATE TABLE " + constraint + "\"COURSE_IS_FIRST_BEAN\" (" +
                "\"COU_ID\" INTEGER NOT NULL ," + // 0: cou_id
                "\"NAME\" TEXT," + // 1: name
                "\"FIRST_COVER\" TEXT);"); // 2: first_cover
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COURSE_IS_FIRST_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CourseIsFirstBean entity) {
        // Clearing first matters because the statement is reused. A null name or cover is skipped
        // and so is stored as NULL, not as the last bound value.
        stmt.clearBindings();
        // cou_id binds to parameter 1, name to 2 and first_cover to 3.
        stmt.bindLong(1, entity.getCou_id());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String first_cover = entity.getFirst_cover();
        if (first_cover != null) {
            stmt.bindString(3, first_cover);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CourseIsFirstBean entity) {
        // Mirrors the DatabaseStatement overload for the plain Android statement.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getCou_id());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String first_cover = entity.getFirst_cover();
        if (first_cover != null) {
            stmt.bindString(3, first_cover);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    /** @inheritdoc */
    @Override
    public CourseIsFirstBean readEntity(Cursor cursor, int offset) {
        // Columns are read from offset onward: with offset 2, cou_id comes from column 2, name
        // from 3 and first_cover from 4. NULL strings come back as null.
        CourseIsFirstBean entity = new CourseIsFirstBean(
            cursor.getInt(offset + 0), // cou_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // first_cover
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CourseIsFirstBean entity, int offset) {
        // Refills an existing bean in place, replacing all three fields.
        entity.setCou_id(cursor.getInt(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFirst_cover(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(CourseIsFirstBean entity, long rowId) {
        // No key field exists, so the insert's rowId is dropped.
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(CourseIsFirstBean entity) {
        return null;
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(CourseIsFirstBean entity) {
        // false here means entities cannot be matched to rows by key.
        return false;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
