/*
 * Maps ArticleBean objects to rows of the ARTICLE_BEAN table using greenDAO. It creates and drops
 * the table, and binds each bean's fields to statement parameters in column order. It also
 * rebuilds beans from a cursor starting at a given column offset. The key type is Void, so every
 * key method returns null or false and rows cannot be looked up by key.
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
 * DAO for table "ARTICLE_BEAN".
 */
public class ArticleBeanDao extends AbstractDao<ArticleBean, Void> {

    public static final String TABLENAME = "ARTICLE_BEAN";

    /**
     * Properties of entity ArticleBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column position: bindValues binds ordinal + 1 and readEntity reads
         * offset + ordinal. false marks the property as not the primary key.
         */
        public final static Property Id = new Property(0, int.class, "id", false, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Img = new Property(2, String.class, "img", false, "IMG");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property Cover_url = new Property(4, String.class, "cover_url", false, "COVER_URL");
    }

    public ArticleBeanDao(DaoConfig config) {
        super(config);
    }
    
    public ArticleBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With IF NOT EXISTS, creating the table again over an existing one does nothing instead
        // of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only ID is NOT NULL, and no PRIMARY KEY is declared, so duplicate ids can be stored.
        db.execSQL("CREATE TABLE " + constraint + "\"ARTICLE_BEAN\" (" +
                "\"ID\" INTEGER NOT NULL ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"IMG\" TEXT," + // 2: img
                "\"TITLE\" TEXT," + // 3: title
                "\"COVER_URL\" TEXT);"); // 4: cover_url
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ARTICLE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ArticleBean entity) {
        // The statement is reused between entities, so bindings are cleared first. A null string
        // then leaves its parameter unbound, which SQLite stores as NULL rather than the previous
        // row's value.
        stmt.clearBindings();
        // Parameters are 1-based: id goes to 1, name to 2, img to 3, title to 4 and cover_url to
        // 5.
        stmt.bindLong(1, entity.getId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String img = entity.getImg();
        if (img != null) {
            stmt.bindString(3, img);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
 
        String cover_url = entity.getCover_url();
        if (cover_url != null) {
            stmt.bindString(5, cover_url);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ArticleBean entity) {
        // Same binding as the DatabaseStatement overload, for the raw Android statement type.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String img = entity.getImg();
        if (img != null) {
            stmt.bindString(3, img);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
 
        String cover_url = entity.getCover_url();
        if (cover_url != null) {
            stmt.bindString(5, cover_url);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column to read.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public ArticleBean readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor. With offset 0, id comes from
        // column 0 and cover_url from column 4; in a joined row starting at column 3, they come
        // from columns 3 to 7. Each string is checked with isNull so that a NULL column stays
        // null.
        ArticleBean entity = new ArticleBean(
            cursor.getInt(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // img
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // cover_url
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ArticleBean entity, int offset) {
        // Overwrites all five fields of the given instance in place, including nulls.
        entity.setId(cursor.getInt(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setImg(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCover_url(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(ArticleBean entity, long rowId) {
        // The SQLite rowId is discarded, as the bean has no field to hold it.
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(ArticleBean entity) {
        return null;
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(ArticleBean entity) {
        // Reporting no key means greenDAO cannot update or delete a single entity by its key.
        return false;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Lets readEntity refresh an existing instance in place.
        return true;
    }
    
}
