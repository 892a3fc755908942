/*
 * Builds the requests for car lookup, cloud test tasks, test-type dictionaries and test-unit
 * control, and sends each one through the GET, POST and PUT helpers inherited from HttpApi with
 * the caller's listener. Bodies are JSON objects wrapped in a StringEntity, and the control calls
 * take the user id from UserUtil rather than from a parameter. Uploading local results combines
 * the stored TestTask for a car with that car's CUSTOMER-type TestResult rows, both read through
 * TestDBHelper. When an exception is thrown inside a try, it is printed and no request is sent, so
 * the listener gets no callback.
 */
package cn.melbemex.ebto.http.impl;

import cn.melbemex.ebto.constant.Constants;
import cn.melbemex.ebto.constant.UrlConst;
import cn.melbemex.ebto.db.TestDBHelper;
import cn.melbemex.ebto.db.TestResult;
import cn.melbemex.ebto.db.TestTask;
import cn.melbemex.ebto.http.api.HttpApi;
import cn.melbemex.ebto.http.api.HttpRequestListener;
import cn.melbemex.ebto.utils.UserUtil;
import cn.melbemex.ebto.utils.common.LogUtil;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HttpSysApi extends HttpApi {

    /**
     * 获取车辆信息
     *
     * @param carId
     * @param handler
     */
    public static void getUserEcar(String carId, HttpRequestListener handler) {
        // carId is appended directly to the path, with no separator or encoding.
        onHttpGet(UrlConst.UrlEcar.ECAR_INFO + carId, handler);
    }


    /**
     * 发送车辆到云端去检测
     *
     * @param sysuserId
     * @param carId
     * @param handler
     */
    public static void appTestTask(int sysuserId, String carId, String
            strPlateNo, HttpRequestListener handler) {
        try {
            JSONObject json = new JSONObject();
            json.put("sysuserId", sysuserId);
            json.put("carId", carId);

            HttpEntity entity = new StringEntity(json.toString());
            onPost(UrlConst.UrlEcar.APPTESTTASKS, entity, handler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取数据字典表
     *
     * @param testType
     * @param handler
     */
    public static void findByTestmethod(int testType, HttpRequestListener handler) {
        onHttpGet(UrlConst.UrlEcar.FINDBYTESTMETHOD + testType, handler);
    }


    public static void appTestTask(String carId, HttpRequestListener handler) {
        // If this lookup throws, the exception reaches the caller; if it returns null, the
        // NullPointerException on the next lines is caught and no request is sent.
        TestTask testTask = TestDBHelper.getTestTaskDao().loadTestTasks(carId);
        try {
            JSONObject json = new JSONObject();
            json.put("sysuserId", testTask.getSysuserId());
            json.put("carId", testTask.getCarId());
            json.put("id", testTask.getId());
            // The array built from the locally stored results becomes the body's result field.
            json.put("result", getTestResult(carId));
            LogUtil.e("--->" + json.toString());

            // Passing UTF-8 encodes the body in that charset rather than the entity default used
            // by the other requests here.
            HttpEntity entity = new StringEntity(json.toString(), "UTF-8");
            onPut(UrlConst.UrlEcar.APPTESTTASKS, entity, handler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps each stored CUSTOMER result to an object holding id, result (from content) and code
     * (from status); for example, two stored rows give a two-element array. No rows give an empty
     * array, and an exception part-way returns only the items added so far.
     */
    private static JSONArray getTestResult(String carId) {
        JSONArray json = new JSONArray();
        try {
            List<TestResult> results = TestDBHelper.getTestResultDao().loadTestResults(carId, Constants.TestType.CUSTOMER);
            for (TestResult result : results) {
                JSONObject j = new JSONObject();
                j.put("id", result.getId());
                j.put("result", result.getContent());
                j.put("code", result.getStatus());
                json.put(j);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return json;
    }


    public static void findByCarId(String carId, HttpRequestListener handler) {
        // Only tests in DONE status are requested for the car.
        onHttpGet(UrlConst.UrlTest.FINDBYCARID + "?carId=" + carId + "&status=DONE", handler);
    }

    /**
     * 测试列表
     *
     * @param unitId
     * @param handler
     */
    public static void findMultiUnitData(long unitId, HttpRequestListener
            handler) {
        onHttpGet(UrlConst.UrlTest.FINDCURRENTUNITDATA + unitId, handler);
    }

    /**
     * 开始测试
     *
     * @param handler
     */
    public static void testStart(String carId, int frequency, HttpRequestListener
            handler) {
        try {
            JSONObject json = new JSONObject();
            // The body sent here is testResume's body without an id.
            json.put("sysuserId", UserUtil.getUserId());
            json.put("carId", carId);
            json.put("frequency", frequency);
            json.put("status", "RUNNING");

            HttpEntity entity = new StringEntity(json.toString());
            onHttpPost(UrlConst.UrlTest.TEST_START, entity, handler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void testResume(int unitId, String carId, int
            frequency, HttpRequestListener
                                          handler) {
        try {
            JSONObject json = new JSONObject();
            // The only difference from testStart's body is this id; both calls post to the start
            // endpoint with RUNNING status.
            json.put("id", unitId);
            json.put("sysuserId", UserUtil.getUserId());
            json.put("carId", carId);
            json.put("frequency", frequency);
            json.put("status", "RUNNING");
            LogUtil.e("--->" + json.toString());
            HttpEntity entity = new StringEntity(json.toString());
            onHttpPost(UrlConst.UrlTest.TEST_START, entity, handler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 暂停测试
     *
     * @param handler
     */
    public static void testPause(long unitId, String carId, int
            frequency, HttpRequestListener
                                         handler) {
        try {
            JSONObject json = new JSONObject();
            json.put("sysuserId", UserUtil.getUserId());
            json.put("carId", carId);
            json.put("id", unitId);
            json.put("frequency", frequency);
            // Pause reports PAUSE, while start and resume send RUNNING and stop sends DONE.
            json.put("status", "PAUSE");
            HttpEntity entity = new StringEntity(json.toString());
            onHttpPost(UrlConst.UrlTest.TEST_PAUSE, entity, handler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止
     *
     * @param handler
     */
    public static void testStop(long unitId, String carId, int
            frequency, HttpRequestListener
                                        handler) {
        try {
            JSONObject json = new JSONObject();
            json.put("sysuserId", UserUtil.getUserId());
            json.put("carId", carId);
            json.put("id", unitId);
            json.put("frequency", frequency);
            json.put("status", "DONE");
            HttpEntity entity = new StringEntity(json.toString());
            onHttpPost(UrlConst.UrlTest.TEST_STOP, entity, handler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止
     *
     * @param handler
     */
    public static void testRemove(long unitId, String carId, int
            frequency, HttpRequestListener
                                          handler) {
        // Sends exactly the body and endpoint that testStop sends, including DONE status.
        try {
            JSONObject json = new JSONObject();
            json.put("sysuserId", UserUtil.getUserId());
            json.put("carId", carId);
            json.put("id", unitId);
            json.put("frequency", frequency);
            json.put("status", "DONE");
            HttpEntity entity = new StringEntity(json.toString());
            onHttpPost(UrlConst.UrlTest.TEST_STOP, entity, handler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取测试场景
     *
     * @param handler
     */
    public static void testScenes(HttpRequestListener handler) {
        try {
            // The user id is appended directly to the path.
            onHttpGet(UrlConst.UrlTest.testScenes + UserUtil.getUserId(), handler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
