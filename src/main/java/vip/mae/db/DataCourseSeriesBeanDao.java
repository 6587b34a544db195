/*
 * Maps DataCourseSeriesBean objects to a three-column SQLite table holding a nullable cover_url
 * and two NOT NULL integers, type_id and id. The schema methods create or drop the table, and
 * bindValues writes fields into statement parameters 1 to 3. readEntity rebuilds or refills an
 * entity from a cursor, beginning at an offset. The table has no primary key, so key lookups
 * return null or false.
 */
package vip.mae.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DATA_COURSE_SERIES_BEAN".
 */
public class DataCourseSeriesBeanDao extends AbstractDao<DataCourseSeriesBean, Void> {

    public static final String TABLENAME = "DATA_COURSE_SERIES_BEAN";

    /**
     * Properties of entity DataCourseSeriesBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Cover_url = new Property(0, String.class, "cover_url", false, "COVER_URL");
        public final static Property Type_id = new Property(1, int.class, "type_id", false, "TYPE_ID");
        /**
         * Not a key (the fourth argument is false), so rows with equal ids can coexist.
         */
        public final static Property Id = new Property(2, int.class, "id", false, "ID");
    }


    public DataCourseSeriesBeanDao(DaoConfig config) {
        super(config);
    }
    
    public DataCourseSeriesBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is false the result is a plain CREATE TABLE, which fails if the table
        // already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DATA_COURSE_SERIES_BEAN\" (" +
                "\"COVER_URL\" TEXT," + // 0: cover_url
                "\"TYPE_ID\" INTEGER NOT NULL ," + // 1: type_id
                "\"ID\" INTEGER NOT NULL );"); // 2: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DATA_COURSE_SERIES_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DataCourseSeriesBean entity) {
        // Required before the conditional bind below, so that a null cover_url leaves parameter 1
        // as NULL instead of a previous value.
        stmt.clearBindings();
 
        String cover_url = entity.getCover_url();
        if (cover_url != null) {
            stmt.bindString(1, cover_url);
        }
        // type_id (ordinal 1) and id (ordinal 2) are bound at parameters 2 and 3.
        stmt.bindLong(2, entity.getType_id());
        stmt.bindLong(3, entity.getId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DataCourseSeriesBean entity) {
        // The identical mapping, for Android's SQLiteStatement.
        stmt.clearBindings();
 
        String cover_url = entity.getCover_url();
        if (cover_url != null) {
            stmt.bindString(1, cover_url);
        }
        stmt.bindLong(2, entity.getType_id());
        stmt.bindLong(3, entity.getId());
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    /** @inheritdoc */
    @Override
    public DataCourseSeriesBean readEntity(Cursor cursor, int offset) {
        // Cursor column offset + 0 is cover_url, offset + 1 is type_id and offset + 2 is id,
        // matching the Properties ordinals. Only cover_url is checked for NULL.
        DataCourseSeriesBean entity = new DataCourseSeriesBean(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // cover_url
            cursor.getInt(offset + 1), // type_id
            cursor.getInt(offset + 2) // id
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DataCourseSeriesBean entity, int offset) {
        entity.setCover_url(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setType_id(cursor.getInt(offset + 1));
        entity.setId(cursor.getInt(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(DataCourseSeriesBean entity, long rowId) {
        // The rowId is not stored anywhere because the entity has no key property.
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(DataCourseSeriesBean entity) {
        return null;
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(DataCourseSeriesBean entity) {
        return false;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
