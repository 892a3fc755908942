/*
 * Maps TestResult objects to the seven-column TEST_RESULT table and adds queries by car id,
 * category, type and status. Like TestMethodDao, it binds fields by position, rebuilds entities
 * from cursor columns, and uses a Void key, so no row is addressed by key. Selects, deletes and
 * counts go through greenDAO's QueryBuilder, while the two update methods run raw SQL on the
 * database. TYPE holds a TestType ordinal and STATUS an integer code; rows are grouped by car,
 * category and content.
 */
package cn.melbemex.ebto.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import cn.melbemex.ebto.constant.Constants;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * DAO for table "TEST_RESULT".
*/
public class TestResultDao extends AbstractDao<TestResult, Void> {

    public static final String TABLENAME = "TEST_RESULT";

    /**
     * Properties of entity TestResult.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * ID is a Long here, unlike TestMethod's Integer id, and is still not a primary key
         * (false).
         */
        public final static Property Id = new Property(0, Long.class, "id", false, "ID");
        public final static Property CarId = new Property(1, String.class, "carId", false, "CAR_ID");
        public final static Property Classes = new Property(2, String.class, "classes", false, "CLASSES");
        public final static Property Content = new Property(3, String.class, "content", false, "CONTENT");
        public final static Property Result = new Property(4, String.class, "result", false, "RESULT");
        /**
         * STATUS and TYPE are Integer, so a NULL column reads back as null rather than 0.
         */
        public final static Property Status = new Property(5, Integer.class, "status", false, "STATUS");
        public final static Property Type = new Property(6, Integer.class, "type", false, "TYPE");
    }


    public TestResultDao(DaoConfig config) {
        super(config);
    }
    
    public TestResultDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The table has no unique constraint, so several rows can share the same car, category and
        // content.
        db.execSQL("CREATE TABLE " + constraint + "\"TEST_RESULT\" (" + //
                "\"ID\" INTEGER," + // 0: id
                "\"CAR_ID\" TEXT," + // 1: carId
                "\"CLASSES\" TEXT," + // 2: classes
                "\"CONTENT\" TEXT," + // 3: content
                "\"RESULT\" TEXT," + // 4: result
                "\"STATUS\" INTEGER," + // 5: status
                "\"TYPE\" INTEGER);"); // 6: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TEST_RESULT\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, TestResult entity) {
        // A null field skips its bind, so clearing prevents a value from the previous entity
        // staying in that slot.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind index is ordinal plus 1: carId (ordinal 1) binds at 2 and type (ordinal 6) at
            // 7.
            stmt.bindLong(1, id);
        }
 
        String carId = entity.getCarId();
        if (carId != null) {
            stmt.bindString(2, carId);
        }
 
        String classes = entity.getClasses();
        if (classes != null) {
            stmt.bindString(3, classes);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
 
        String result = entity.getResult();
        if (result != null) {
            stmt.bindString(5, result);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(6, status);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(7, type);
        }
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    /** @inheritdoc */
    @Override
    public TestResult readEntity(Cursor cursor, int offset) {
        // Reads columns offset to offset+6 in Properties order; with offset 0, status is column 5
        // and type column 6.
        TestResult entity = new TestResult( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // carId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // classes
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // content
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // result
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // status
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6) // type
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TestResult entity, int offset) {
        // Fills an existing instance in place, using the same mapping as the method above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCarId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setClasses(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setResult(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStatus(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setType(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(TestResult entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(TestResult entity) {
        // Returns null because no key identifies a result row.
        return null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Passing both conditions to one where() joins them with AND; type is the raw stored integer.
     */
    public List<TestResult> loadTestResult(String carId, int type){
        QueryBuilder<TestResult> qb = queryBuilder();
        qb.where(Properties.CarId.eq(carId),Properties.Type.eq(type));
        return qb.build().list();
    }

    public  void deleteTestResult(String carId,String className){
        QueryBuilder<TestResult> qb = queryBuilder();
        qb.where(Properties.CarId.eq(carId),Properties.Classes.eq(className));
        // Deletes the matching rows in SQL without detaching cached instances from the identity
        // scope; TestDBHelper.clear() empties that cache.
        qb.buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * Removes every result row of the car, for all categories and types.
     */
    public  void deleteTestResult(String carId){
        QueryBuilder<TestResult> qb = queryBuilder();
        qb.where(Properties.CarId.eq(carId));
        qb.buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * 根据类别和Car_ID加载结果
     * @param className
     * @param carId
     */
    public List<TestResult> loadTestResultByCarClass(String className,String carId){
        // Same filter as the two-argument delete, but it selects instead; category comes first,
        // then car.
        QueryBuilder<TestResult> qb = queryBuilder();
        qb.where(Properties.Classes.eq(className),Properties.CarId.eq(carId));
        return qb.build().list();
    }



    public List<TestResult> loadTestResults(String carId){
        QueryBuilder<TestResult> qb = queryBuilder();
        qb.where(Properties.CarId.eq(carId));
        return qb.build().list();
    }

    /**
     * Successive where() calls also join with AND; the enum is stored as its ordinal, so ONLINE
     * matches TYPE 0.
     */
    public List<TestResult> loadTestResults(String carId, Constants.TestType testType){
        QueryBuilder<TestResult> qb = queryBuilder();
        qb.where(Properties.CarId.eq(carId));
        qb.where(Properties.Type.eq(testType.ordinal()));
        return qb.build().list();
    }

    /**
     * No key exists, so rows are matched by car, content and category, and all matching rows get
     * the new RESULT and STATUS.
     */
    public void updateTestResult(TestResult result) {
        String sql = "UPDATE " + TABLENAME + " SET "+ Properties.Result.columnName + " = ? "+","
                + Properties.Status.columnName + " = ? " +
                "WHERE " + Properties.CarId.columnName + " = ? " +" AND "
                + Properties.Content.columnName + " = ? " +" AND "
        + Properties.Classes.columnName + " = ?";
        // Values bind in the order of the ? marks; the status is passed as text, e.g. 1 becomes
        // "1", which the INTEGER column stores as a number.
        db.execSQL(sql,new String[]{result.getResult(),""+result.getStatus(),result.getCarId(),result.getContent(),result.getClasses()});
    }

    /**
     * Sets STATUS to 0 on every row of that car and category and leaves RESULT unchanged; no
     * matching rows means no change.
     */
    public void resetTestResult(String carId, String clazz) {
        String sql = "UPDATE " + TABLENAME + " SET "+ Properties.Status.columnName + " = ? " +
                "WHERE " + Properties.CarId.columnName + " = ? " +" AND "
                + Properties.Classes.columnName + " = ?";
        db.execSQL(sql,new String[]{String.valueOf(0),carId,clazz});
     }

    /**
     * True when the car has at least one row in the category whose STATUS is not -1. Rows with
     * NULL status are not counted, because SQL's <> never matches NULL.
     */
    public boolean isHasResult(String clazz, String carId) {
        QueryBuilder<TestResult> qb = queryBuilder();
        qb.where(Properties.CarId.eq(carId));
        qb.where(Properties.Status.notEq(-1));
        qb.where(Properties.Classes.eq(clazz));
        long count = qb.count();
        return count > 0;
    }
}
