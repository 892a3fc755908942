/*
 * Maps TestMethod objects to the four-column TEST_METHOD table for greenDAO's base class. It
 * creates and drops the table, binds entity fields to statements by position, rebuilds entities
 * from cursor columns, and adds one query by category. The key type is Void and each key hook
 * returns null, so no row is loaded, updated or deleted by key; ID is an ordinary nullable column.
 * Column order must stay the same in Properties, createTable, bindValues and readEntity.
 */
package cn.melbemex.ebto.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * DAO for table "TEST_METHOD".
*/
public class TestMethodDao extends AbstractDao<TestMethod, Void> {

    public static final String TABLENAME = "TEST_METHOD";

    /**
     * Properties of entity TestMethod.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal used as the cursor offset in readEntity; false
         * marks the column as not a primary key.
         */
        public final static Property Id = new Property(0, Integer.class, "id", false, "ID");
        public final static Property Testmethod = new Property(1, Integer.class, "testmethod", false, "TESTMETHOD");
        public final static Property Classes = new Property(2, String.class, "classes", false, "CLASSES");
        public final static Property Content = new Property(3, String.class, "content", false, "CONTENT");
    }


    public TestMethodDao(DaoConfig config) {
        super(config);
    }
    
    public TestMethodDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the SQL becomes CREATE TABLE IF NOT EXISTS "TEST_METHOD" (...),
        // which does nothing when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TEST_METHOD\" (" + //
                "\"ID\" INTEGER," + // 0: id
                "\"TESTMETHOD\" INTEGER," + // 1: testmethod
                "\"CLASSES\" TEXT," + // 2: classes
                "\"CONTENT\" TEXT);"); // 3: content
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TEST_METHOD\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, TestMethod entity) {
        // A null field skips its bind, so clearing first makes that slot bind as NULL instead of
        // keeping a value left from an earlier entity on the same statement.
        stmt.clearBindings();
 
        Integer id = entity.getId();
        if (id != null) {
            // Bind indexes start at 1, one above the Property ordinal: id (ordinal 0) binds at 1
            // and content (ordinal 3) at 4.
            stmt.bindLong(1, id);
        }
 
        Integer testmethod = entity.getTestmethod();
        if (testmethod != null) {
            stmt.bindLong(2, testmethod);
        }
 
        String classes = entity.getClasses();
        if (classes != null) {
            stmt.bindString(3, classes);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // The table has no key column, so no key is read.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public TestMethod readEntity(Cursor cursor, int offset) {
        // offset lets this entity's columns start anywhere in a wider cursor: with offset 2, id
        // comes from column 2 and content from column 5. A NULL column becomes null, not 0.
        TestMethod entity = new TestMethod( //
            cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // testmethod
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // classes
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // content
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TestMethod entity, int offset) {
        // Fills an existing instance in place, using the same column mapping as the method above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0));
        entity.setTestmethod(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setClasses(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(TestMethod entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(TestMethod entity) {
        // Returns null because no key identifies an entity of this table.
        return null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Returns every row whose CLASSES equals the given value, or an empty list when none match.
     */
    public List<TestMethod> loadTestMethod(String classes) {
        QueryBuilder<TestMethod> qb = queryBuilder();
        qb.where(Properties.Classes.eq(classes));
        return qb.build().list();
    }
}
