/*
 * Maps TestTask objects to rows of the SQLite table TEST_TASK through greenDAO's AbstractDao, with
 * the car id string as the key. createTable and dropTable manage the schema. bindValues writes an
 * entity into a prepared statement at parameters 1 to 10, and readKey and readEntity read it back
 * from cursor offsets 0 to 9. So the Properties ordinals, the CREATE TABLE column order, the bind
 * indices and the cursor offsets must stay in step. Two loadTestTasks overloads query by user
 * (newest first) or by car id.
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
 * DAO for table "TEST_TASK".
 */
public class TestTaskDao extends AbstractDao<TestTask, String> {

    /**
     * The SQL in createTable, dropTable and the index statement spells the table name literally,
     * so renaming it means changing those strings as well.
     */
    public static final String TABLENAME = "TEST_TASK";
    /**
     * Properties of entity TestTask.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal equals the column's cursor offset in readEntity. CarId is the only property
         * flagged as primary key, so the entity key is this string and not the integer Id.
         */
        public final static Property CarId = new Property(0, String.class, "carId", true, "CAR_ID");
        public final static Property Id = new Property(1, Integer.class, "id", false, "ID");
        public final static Property Brand = new Property(2, String.class, "brand", false, "BRAND");
        public final static Property Series = new Property(3, String.class, "series", false, "SERIES");
        public final static Property Imei = new Property(4, String.class, "imei", false, "IMEI");
        public final static Property SysuserId = new Property(5, Integer.class, "sysuserId", false, "SYSUSER_ID");
        public final static Property CreateTime = new Property(6, Long.class, "createTime", false, "CREATE_TIME");
        public final static Property SpendTime = new Property(7, Integer.class, "spendTime", false, "SPEND_TIME");
        public final static Property Status = new Property(8, Integer.class, "status", false, "STATUS");
        public final static Property Report = new Property(9, Integer.class, "report", false, "REPORT");
    }


    public TestTaskDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * This overload is the one used when the DAO belongs to a DaoSession; the single-argument one
     * has no session.
     */
    public TestTaskDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The same prefix goes on both the table and the index statement, so calling this again
        // with ifNotExists true leaves an existing schema untouched.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TEST_TASK\" (" + //
                "\"CAR_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: carId
                "\"ID\" INTEGER," + // 1: id
                "\"BRAND\" TEXT," + // 2: brand
                "\"SERIES\" TEXT," + // 3: series
                "\"IMEI\" TEXT," + // 4: imei
                "\"SYSUSER_ID\" INTEGER," + // 5: sysuserId
                "\"CREATE_TIME\" INTEGER," + // 6: createTime
                "\"SPEND_TIME\" INTEGER," + // 7: spendTime
                "\"STATUS\" INTEGER," + // 8: status
                "\"REPORT\" INTEGER);"); // 9: report
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_TEST_TASK_CAR_ID ON TEST_TASK" +
                " (\"CAR_ID\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TEST_TASK\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, TestTask entity) {
        // The statement is reused for many entities and null fields are skipped below. Without
        // clearing, a null field would keep the previous entity's value instead of becoming SQL
        // NULL.
        stmt.clearBindings();
        // The key is bound without a null check; Android's bindString throws
        // IllegalArgumentException on null, so carId must be set before any insert or update.
        stmt.bindString(1, entity.getCarId());
 
        Integer id = entity.getId();
        // A null Integer is left unbound, which stores NULL; binding it would unbox and throw
        // NullPointerException.
        if (id != null) {
            stmt.bindLong(2, id);
        }
 
        String brand = entity.getBrand();
        if (brand != null) {
            stmt.bindString(3, brand);
        }
 
        String series = entity.getSeries();
        if (series != null) {
            stmt.bindString(4, series);
        }
 
        String imei = entity.getImei();
        if (imei != null) {
            stmt.bindString(5, imei);
        }
 
        Integer sysuserId = entity.getSysuserId();
        if (sysuserId != null) {
            stmt.bindLong(6, sysuserId);
        }
 
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(7, createTime);
        }
 
        Integer spendTime = entity.getSpendTime();
        if (spendTime != null) {
            stmt.bindLong(8, spendTime);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(9, status);
        }
 
        Integer report = entity.getReport();
        if (report != null) {
            stmt.bindLong(10, report);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset lets this row start partway along a wider cursor; the key is the first of this
        // entity's columns.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TestTask readEntity(Cursor cursor, int offset) {
        // Each nullable column is tested with isNull first, because getInt or getLong on NULL
        // returns 0, and a stored null would come back as 0.
        TestTask entity = new TestTask( //
            cursor.getString(offset + 0), // carId
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // brand
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // series
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // imei
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // sysuserId
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // createTime
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // spendTime
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // status
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9) // report
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TestTask entity, int offset) {
        // This fills an existing instance with the same column mapping as the constructor path, so
        // both must change together.
        entity.setCarId(cursor.getString(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setBrand(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSeries(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setImei(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSysuserId(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setCreateTime(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setSpendTime(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setStatus(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setReport(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(TestTask entity, long rowId) {
        // The row id SQLite assigns is ignored, because the key is the caller-supplied carId and
        // not an autoincrement column.
        return entity.getCarId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(TestTask entity) {
        // A null entity yields a null key rather than throwing.
        if(entity != null) {
            return entity.getCarId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true allows update and refresh of entities already stored.
        return true;
    }
    
	/**
	 * Returns every task with the given SYSUSER_ID, newest CREATE_TIME first. For times 100 and
	 * 200 the 200 row comes first, and rows with NULL time come last because SQLite sorts NULL
	 * lowest. An empty list means no match.
	 */
	public List<TestTask> loadTestTasks(int sysuserId) {
	    QueryBuilder<TestTask> qb = queryBuilder();
	    qb.where(Properties.SysuserId.eq(sysuserId));
	    qb.orderDesc(Properties.CreateTime);
	    return qb.build().list();
	}
	
	/**
	 * unique() returns null when no row matches and throws if more than one does. Since CAR_ID is
	 * the primary key, at most one row can match.
	 */
	public TestTask loadTestTasks(String carId) {
	    QueryBuilder<TestTask> qb = queryBuilder();
	    qb.where(Properties.CarId.eq(carId));
	    return qb.build().unique();
	}

}
