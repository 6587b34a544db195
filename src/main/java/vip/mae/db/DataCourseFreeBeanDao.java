/*
 * Maps DataCourseFreeBean objects to rows of a seven-column SQLite table through greenDAO's
 * AbstractDao. The Properties ordinals, the column order in createTable, the 1-based bind indexes
 * in both bindValues overloads and the cursor offsets in both readEntity methods all describe one
 * layout, so they must change together. The table has no primary key, so the key methods return
 * null or false and rows cannot be addressed by key.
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
 * DAO for table "DATA_COURSE_FREE_BEAN".
 */
public class DataCourseFreeBeanDao extends AbstractDao<DataCourseFreeBean, Void> {

    /**
     * The same table name is also written literally in createTable and dropTable, so a rename
     * needs all three edited.
     */
    public static final String TABLENAME = "DATA_COURSE_FREE_BEAN";

    /**
     * Properties of entity DataCourseFreeBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is this column's position in the row. readEntity reads it at offset + 0, and
         * bindValues binds it at index 1 because SQL parameters count from 1.
         */
        public final static Property Cover_url = new Property(0, String.class, "cover_url", false, "COVER_URL");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Remark = new Property(2, String.class, "remark", false, "REMARK");
        /**
         * id is an ordinary INTEGER NOT NULL column, not a greenDAO key (the fourth argument is
         * false). Because createTable adds no UNIQUE or PRIMARY KEY constraint, duplicate ids are
         * accepted.
         */
        public final static Property Id = new Property(3, int.class, "id", false, "ID");
        public final static Property Click_num = new Property(4, int.class, "click_num", false, "CLICK_NUM");
        public final static Property Is_pay = new Property(5, String.class, "is_pay", false, "IS_PAY");
        /**
         * ORDER is an SQL keyword. createTable quotes every column name, which lets it serve as an
         * identifier, and hand-written queries must quote it too.
         */
        public final static Property Order = new Property(6, int.class, "order", false, "ORDER");
    }


    public DataCourseFreeBeanDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * This variant passes the owning DaoSession to the base class, while the one-argument form
     * omits it.
     */
    public DataCourseFreeBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS
        // "DATA_COURSE_FREE_BEAN" (...), so running it on an existing table does nothing instead
        // of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // String fields become nullable TEXT columns. The three int fields become INTEGER NOT
        // NULL, matching Java primitives that cannot hold null.
        db.execSQL("CREATE TABLE " + constraint + "\"DATA_COURSE_FREE_BEAN\" (" +
                "\"COVER_URL\" TEXT," + // 0: cover_url
                "\"NAME\" TEXT," + // 1: name
                "\"REMARK\" TEXT," + // 2: remark
                "\"ID\" INTEGER NOT NULL ," + // 3: id
                "\"CLICK_NUM\" INTEGER NOT NULL ," + // 4: click_num
                "\"IS_PAY\" TEXT," + // 5: is_pay
                "\"ORDER\" INTEGER NOT NULL );"); // 6: order
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DATA_COURSE_FREE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DataCourseFreeBean entity) {
        // Clearing first matters because null strings are skipped below. Without it, a reused
        // statement would keep the previous entity's value in that slot instead of NULL.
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
        // Primitive fields are bound unconditionally; id, at ordinal 3, goes to parameter 4.
        stmt.bindLong(4, entity.getId());
        stmt.bindLong(5, entity.getClick_num());
 
        String is_pay = entity.getIs_pay();
        if (is_pay != null) {
            stmt.bindString(6, is_pay);
        }
        stmt.bindLong(7, entity.getOrder());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DataCourseFreeBean entity) {
        // Same binding as the DatabaseStatement overload, but for Android's SQLiteStatement. The
        // two must stay identical or rows written through each path will differ.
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
        stmt.bindLong(5, entity.getClick_num());
 
        String is_pay = entity.getIs_pay();
        if (is_pay != null) {
            stmt.bindString(6, is_pay);
        }
        stmt.bindLong(7, entity.getOrder());
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column, so there is nothing to read.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public DataCourseFreeBean readEntity(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, which lets the row follow
        // other columns; for example, offset 2 puts id at cursor column 5. String columns are
        // checked with isNull so that SQL NULL becomes Java null.
        DataCourseFreeBean entity = new DataCourseFreeBean(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // cover_url
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // remark
            cursor.getInt(offset + 3), // id
            cursor.getInt(offset + 4), // click_num
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // is_pay
            cursor.getInt(offset + 6) // order
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DataCourseFreeBean entity, int offset) {
        // Refills an existing instance in place, using the same column mapping as the constructor
        // path above.
        entity.setCover_url(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRemark(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setId(cursor.getInt(offset + 3));
        entity.setClick_num(cursor.getInt(offset + 4));
        entity.setIs_pay(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setOrder(cursor.getInt(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(DataCourseFreeBean entity, long rowId) {
        // The rowId from the insert is discarded because the entity has no key field to receive
        // it.
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(DataCourseFreeBean entity) {
        return null;
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(DataCourseFreeBean entity) {
        // Always false, so no entity of this type ever reports a key.
        return false;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
