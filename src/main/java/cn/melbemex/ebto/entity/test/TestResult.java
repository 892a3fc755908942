/*
 * Plain holder for a test unit's ids, imei, status and dates. endDate, startDate, name and remark
 * are untyped Objects, and tasks and testFlags are lists of unknown element type.
 */
package cn.melbemex.ebto.entity.test;

import java.util.List;

public class TestResult {
    public int brandId;
    public String carId;
    public Object endDate;
    public int frequency;
    public int id;
    public String imei;
    public Object name;
    public Object remark;
    public Object startDate;
    public String status;
    public int sysuserId;
    public List<?> tasks;
    public List<?> testFlags;
}
