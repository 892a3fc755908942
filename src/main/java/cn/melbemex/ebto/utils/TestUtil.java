/*
 * Builds and checks per-car test records in the TestDBHelper database. createTestResults reads
 * three parallel resource arrays (class names, per-class item arrays and per-class result arrays)
 * and inserts one TestResult row per item in a single call. getTestResult later loads one class's
 * rows for one car and reports whether that class passed.
 */
package cn.melbemex.ebto.utils;

import android.content.Context;
import android.content.res.TypedArray;

import cn.melbemex.ebto.R;
import cn.melbemex.ebto.constant.Constants;
import cn.melbemex.ebto.db.TestDBHelper;
import cn.melbemex.ebto.db.TestResult;

import java.util.ArrayList;
import java.util.List;

public class TestUtil {
    /**
     * 获取测试结果*/
    public static boolean getTestResult(String testClass, String carId){
        boolean result = false;
        List<TestResult> results = TestDBHelper.getTestResultDao().loadTestResultByCarClass(testClass, carId);
        // A class with no rows for this car counts as not passed.
        if (results.size() == 0){
            result =  false;
        }else {
            for (TestResult r : results) {
                // Stops at the first row whose status is not 0; status must be non-null, since
                // equals is called on it.
                if (!r.getStatus().equals(0)){
                    return false;
                }
            }
            result = true;
        }
        return result;
    }

    /**
     * 新建测试项*/
    public static void createTestResults(Context context, String carId){

        String[] classes = context.getResources().getStringArray(R.array.test_classes);
        TypedArray typedContentArray = context.getResources().obtainTypedArray(R.array.test_classes_content);
        // Turns each entry into its own string-array resource id; index i lines up with
        // classes[i], and an entry that is not a resource yields 0.
        int[] tca = new int[typedContentArray.length()];
        for (int i = 0; i < typedContentArray.length(); i++){
            tca[i] = typedContentArray.getResourceId(i, 0);
        }
        // The ids are copied out before recycle, because a TypedArray must not be read after it is
        // recycled.
        typedContentArray.recycle();
        TypedArray typedResultArray = context.getResources().obtainTypedArray(R.array.test_classes_result);
        int[] tra = new int[typedResultArray.length()];
        for (int i = 0; i < typedResultArray.length(); i++){
            tra[i] = typedResultArray.getResourceId(i, 0);
        }
        typedResultArray.recycle();

        List<TestResult> results = new ArrayList<>();
        for (int i = 0; i < classes.length; i++) {
            String clazz = classes[i];
            //各项测试项目
            String[] contents = context.getResources().getStringArray(tca[i]);
            // Every class except the last two has a matching result array; e.g. with 5 classes,
            // indices 0 to 2 take this branch, and 3 and 4 use the item text as the result.
            if (i < classes.length-2){
                //对应结果
                String[] result = context.getResources().getStringArray(tra[i]);
                for (int j = 0; j < contents.length; j++) {
                    String content = contents[j];
                    // result[j] requires the result array to be at least as long as the contents
                    // array.
                    String r = result[j];
                    TestResult dbResult = new TestResult();
                    dbResult.setCarId(carId);
                    dbResult.setContent(content);
                    dbResult.setResult(r);
                    dbResult.setClasses(clazz);
                    // Rows with a separate expected result start at -1 (no result yet), and rows
                    // whose result is the item itself start at 0. getTestResult passes a class only
                    // when every row is 0, so a class with a row still at -1 does not pass.
                    dbResult.setStatus(-1);
                    dbResult.setType(Constants.TestType.ONLINE.ordinal());
                    results.add(dbResult);
                }
            }else {
                //结果即测试项本身
                for (int j = 0; j < contents.length; j++) {
                    String content = contents[j];
                    TestResult dbResult = new TestResult();
                    dbResult.setCarId(carId);
                    dbResult.setContent(content);
                    dbResult.setResult(content);
                    dbResult.setClasses(clazz);
                    dbResult.setStatus(0);
                    dbResult.setType(Constants.TestType.ONLINE.ordinal());
                    results.add(dbResult);
                }
            }
        }
        TestDBHelper.getTestResultDao().insertInTx(results);
    }
}
