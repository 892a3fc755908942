/*
 * Checks the local database layer through the DAOs that TestDBHelper hands out. It covers task
 * rows filtered by user and ordered newest first, and the result rows TestUtil.createTestResults
 * builds for a car. It also updates and deletes those rows, tying the DAO's isHasResult to
 * TestUtil.getTestResult, which judges whether a class passes.
 */
package cn.melbemex.ebto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.melbemex.ebto.constant.Constants;
import cn.melbemex.ebto.db.TestDBHelper;
import cn.melbemex.ebto.db.TestResult;
import cn.melbemex.ebto.db.TestResultDao;
import cn.melbemex.ebto.db.TestTask;
import cn.melbemex.ebto.utils.TestUtil;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The local database as the screens use it, through TestDBHelper. */
public class DaoTest extends AppTestCase {

    /**
     * Only car id, user id and creation time vary; the other task fields are fixed values.
     */
    private static TestTask task(String carId, int userId, long createTime) {
        return new TestTask(carId, null, "b", "s", "i", userId, createTime, 0, 0, 0);
    }

    @Test
    public void tasksOfOneUserNewestFirst() {
        TestDBHelper.getTestTaskDao().insert(task("A", 7, 100));
        TestDBHelper.getTestTaskDao().insert(task("B", 7, 300));
        TestDBHelper.getTestTaskDao().insert(task("C", 8, 200));
        // User 7 has A at 100 and B at 300, while C belongs to user 8. So two tasks return, B
        // first as the newer, and the lookup by car id gives a single task.
        List<TestTask> tasks = TestDBHelper.getTestTaskDao().loadTestTasks(7);
        assertEquals(2, tasks.size());
        assertEquals("B", tasks.get(0).getCarId());
        assertEquals("A", TestDBHelper.getTestTaskDao().loadTestTasks("A").getCarId());
    }

    @Test
    public void createdResultsCoverEveryClassAndUpdateByCarContentAndClass() {
        // Two cars are created so the CAR8 checks show that updates to CAR9 reach only CAR9's
        // rows.
        TestUtil.createTestResults(RuntimeEnvironment.getApplication(), "CAR9");
        TestUtil.createTestResults(RuntimeEnvironment.getApplication(), "CAR8");
        TestResultDao dao = TestDBHelper.getTestResultDao();
        String[] classes = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.test_classes);
        // Each car gets 16 result rows, and every class of the test_classes array has at least
        // one.
        assertEquals(16, dao.loadTestResults("CAR9").size());
        for (String clazz : classes) {
            assertFalse(dao.loadTestResultByCarClass(clazz, "CAR9").isEmpty());
        }
        // New rows are -1 (no result yet), so the class has no result and does not pass.
        assertFalse(dao.isHasResult("报警器", "CAR9"));
        assertFalse(TestUtil.getTestResult("报警器", "CAR9"));

        // updateTestResult matches by car, class and content, with a null id. Setting both alarm
        // rows to 0 gives the class a result and makes it pass, while CAR8's alarm class still
        // fails.
        dao.updateTestResult(new TestResult(null, "CAR9", "报警器", "震动报警", "0", 0, 0));
        dao.updateTestResult(new TestResult(null, "CAR9", "报警器", "断电报警", "0", 0, 0));
        assertTrue(dao.isHasResult("报警器", "CAR9"));
        assertTrue(TestUtil.getTestResult("报警器", "CAR9"));
        assertFalse(TestUtil.getTestResult("报警器", "CAR8"));

        // One alarm row set to 1 is enough to make the class fail.
        dao.updateTestResult(new TestResult(null, "CAR9", "报警器", "断电报警", "1", 1, 0));
        assertFalse(TestUtil.getTestResult("报警器", "CAR9"));
        // The last two classes start with their one 无故障 row passed.
        assertTrue(TestUtil.getTestResult("电气故障", "CAR9"));
    }

    @Test
    public void deletingOneClassKeepsTheOthers() {
        TestUtil.createTestResults(RuntimeEnvironment.getApplication(), "CAR9");
        TestResultDao dao = TestDBHelper.getTestResultDao();
        // Deleting the battery class removes 4 rows, so 16 - 4 = 12 remain. All 12 also come back
        // under the online test type, and the one-argument delete then empties the car.
        dao.deleteTestResult("CAR9", "电池类");
        assertTrue(dao.loadTestResultByCarClass("电池类", "CAR9").isEmpty());
        assertEquals(12, dao.loadTestResults("CAR9").size());
        assertEquals(12, dao.loadTestResults("CAR9", Constants.TestType.ONLINE).size());
        dao.deleteTestResult("CAR9");
        assertTrue(dao.loadTestResults("CAR9").isEmpty());
    }
}
