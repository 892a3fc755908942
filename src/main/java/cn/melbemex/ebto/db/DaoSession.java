/*
 * Holds one DAO for each of three tables (test tasks, results and methods), built from a shared
 * map of table configs. The constructor clones each table's config and gives the clone an identity
 * scope of the requested type. It then wraps the clone in a DAO bound to this session and
 * registers that DAO under its entity class. clear() empties those three identity scopes, dropping
 * cached entity instances.
 */
package cn.melbemex.ebto.db;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * Session holding all DAOs.
*/
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig testTaskDaoConfig;
    private final DaoConfig testResultDaoConfig;
    private final DaoConfig testMethodDaoConfig;

    private final TestTaskDao testTaskDao;
    private final TestResultDao testResultDao;
    private final TestMethodDao testMethodDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The map must hold an entry for each DAO class; a missing one makes get return null and
        // clone throw NullPointerException.
        testTaskDaoConfig = daoConfigMap.get(TestTaskDao.class).clone();
        testTaskDaoConfig.initIdentityScope(type);

        testResultDaoConfig = daoConfigMap.get(TestResultDao.class).clone();
        testResultDaoConfig.initIdentityScope(type);

        testMethodDaoConfig = daoConfigMap.get(TestMethodDao.class).clone();
        testMethodDaoConfig.initIdentityScope(type);

        testTaskDao = new TestTaskDao(testTaskDaoConfig, this);
        testResultDao = new TestResultDao(testResultDaoConfig, this);
        testMethodDao = new TestMethodDao(testMethodDaoConfig, this);

        // Registration lets the base session find the DAO for an entity from the entity's class.
        registerDao(TestTask.class, testTaskDao);
        registerDao(TestResult.class, testResultDao);
        registerDao(TestMethod.class, testMethodDao);
    }
    
    public void clear() {
        testTaskDaoConfig.getIdentityScope().clear();
        testResultDaoConfig.getIdentityScope().clear();
        testMethodDaoConfig.getIdentityScope().clear();
    }

    public TestTaskDao getTestTaskDao() {
        return testTaskDao;
    }

    public TestResultDao getTestResultDao() {
        return testResultDao;
    }

    public TestMethodDao getTestMethodDao() {
        return testMethodDao;
    }

}
