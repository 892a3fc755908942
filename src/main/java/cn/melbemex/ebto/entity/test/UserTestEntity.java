/*
 * Holds one test record for a user, including car, imei, status, dates and lastReportId. brandId
 * is a long here, unlike the int used by the other test classes.
 */
package cn.melbemex.ebto.entity.test;

public class UserTestEntity {
    public long brandId;
    public String carId;
    public Object endDate;
    public int frequency;
    public int id;
    public String imei;
    public int lastReportId;
    public String name;
    public String startDate;
    public String status;
    public int sysuserId;
}
