/*
 * Maps DataCourseBookBean objects to rows of a five-column table that has no primary key.
 * createTable and dropTable manage the table itself. The two bindValues overloads write an
 * entity's fields into a statement, and the two readEntity methods build a new entity or refill an
 * existing one from a cursor, starting at a given column offset. Because the key type is Void,
 * every key method returns null or false, so the DAO never has a key for matching an entity to a
 * row.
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
 * DAO for table "DATA_COURSE_BOOK_BEAN".
*/
public class DataCourseBookBeanDao extends AbstractDao<DataCourseBookBean, Void> {

    public static final String TABLENAME = "DATA_COURSE_BOOK_BEAN";

    /**
     * Properties of entity DataCourseBookBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 4 match the column order in createTable and the cursor offsets in
         * readEntity. Id is marked as not a primary key, so it is an ordinary INTEGER NOT NULL
         * column.
         */
        public final static Property Cover_url = new Property(0, String.class, "cover_url", false, "COVER_URL");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Remark = new Property(2, String.class, "remark", false, "REMARK");
        public final static Property Id = new Property(3, int.class, "id", false, "ID");
        /**
         * ORDER is a reserved SQL word, so the column name must stay quoted in any hand-written
         * SQL, as it is in createTable.
         */
        public final static Property Order = new Property(4, int.class, "order", false, "ORDER");
    }


    public DataCourseBookBeanDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * DaoSession uses this constructor, which links the DAO to its session.
     */
    public DataCourseBookBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creation does nothing when the table already exists. With false,
        // execSQL throws in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DATA_COURSE_BOOK_BEAN\" (" + //
                "\"COVER_URL\" TEXT," + // 0: cover_url
                "\"NAME\" TEXT," + // 1: name
                "\"REMARK\" TEXT," + // 2: remark
                "\"ID\" INTEGER NOT NULL ," + // 3: id
                "\"ORDER\" INTEGER NOT NULL );"); // 4: order
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DATA_COURSE_BOOK_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DataCourseBookBean entity) {
        // Bindings are cleared first so that a null field leaves its parameter unset, which SQLite
        // stores as NULL, instead of reusing a value from the previous entity. For example,
        // binding an entity whose name is "a" and then one whose name is null writes NULL for the
        // second. Statement parameters are numbered from 1, one above the Property ordinals.
        stmt.clearBindings();
 
        String cover_url = entity.getCover_url();
        if (cover_url != null) {
            stmt.bindString(1, cover_url);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(3, remark);
        }
        // The two int fields are always bound because primitives cannot be null, which matches
        // their NOT NULL columns.
        stmt.bindLong(4, entity.getId());
        stmt.bindLong(5, entity.getOrder());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DataCourseBookBean entity) {
        // Does the same binding as the overload above, for the Android statement type. Both
        // overloads must change together whenever the columns change.
        stmt.clearBindings();
 
        String cover_url = entity.getCover_url();
        if (cover_url != null) {
            stmt.bindString(1, cover_url);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(3, remark);
        }
        stmt.bindLong(4, entity.getId());
        stmt.bindLong(5, entity.getOrder());
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // The table has no primary key, so there is no key column to read.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public DataCourseBookBean readEntity(Cursor cursor, int offset) {
        // Columns are read at offset plus the Property ordinal. If this entity's columns start at
        // cursor column 5, cover_url is read from column 5 and order from column 9. Text columns
        // turn SQL NULL into null, while the int columns are read directly.
        DataCourseBookBean entity = new DataCourseBookBean( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // cover_url
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // remark
            cursor.getInt(offset + 3), // id
            cursor.getInt(offset + 4) // order
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DataCourseBookBean entity, int offset) {
        // Refills an existing entity in place, using the same column order and overwriting every
        // field.
        entity.setCover_url(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRemark(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setId(cursor.getInt(offset + 3));
        entity.setOrder(cursor.getInt(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(DataCourseBookBean entity, long rowId) {
        // The entity has no primary key
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(DataCourseBookBean entity) {
        // The entity has no key, so this returns null for every entity, and hasKey below returns
        // false for the same reason.
        return null;
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(DataCourseBookBean entity) {
        return false;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
