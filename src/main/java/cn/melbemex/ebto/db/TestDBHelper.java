/*
 * Lazily creates one DaoMaster and one DaoSession over a writable database opened with the
 * application context, and caches both in static fields. It hands out the three table DAOs from
 * that single session. Every accessor goes through getDaoSession, so the first call of any of them
 * opens the database.
 */
package cn.melbemex.ebto.db;

import android.content.Context;

import cn.melbemex.ebto.app.AppContext;

/**
 * 测试数据助手
 */
public class TestDBHelper {

    private static DaoSession daoSession;
    private static DaoMaster daoMaster;

    /**
     * 获得数据session
     */
    public static DaoSession getDaoSession() {
        if (daoSession==null){
            if(daoMaster == null){
               // getDaoMaster also sets the field itself, so this check only skips a redundant
               // call.
               daoMaster = getDaoMaster(AppContext.getInstance());
            }
            daoSession = daoMaster.newSession();
        }

        return daoSession;
    }

    private static DaoMaster getDaoMaster(Context ctx){

        if(daoMaster == null){
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(ctx);
            // getWritableDatabase opens the database file, creating it if needed.
            daoMaster = new DaoMaster(helper.getWritableDatabase());
        }
        return daoMaster;
    }

    // 数据库表操作 ==========================================

    /** 测试任务表 */
    public static TestTaskDao getTestTaskDao() {
        return TestDBHelper.getDaoSession().getTestTaskDao();
    }

    /** 测试方法表 */
    public static TestMethodDao getTestMethodDao() {
        return TestDBHelper.getDaoSession().getTestMethodDao();
    }

    /** 测试结果表 */
    public static TestResultDao getTestResultDao() {
        return TestDBHelper.getDaoSession().getTestResultDao();
    }

    // 功能方法 =============================================
    
    /** 清空会话缓存 */
    public static void clear() {
        // Only empties the session's entity caches; no database rows are deleted.
        TestDBHelper.getDaoSession().clear();
    }
}
