/*
 * Holds one row of the TEST_TASK table, keyed by the string carId, with the car's brand, series
 * and imei, the user, and the timing and state columns. The full constructor rebuilds a row and
 * the setters fill or change one; the bean enforces nothing itself, so keeping carId non-null is
 * left to whoever saves it.
 */
package cn.melbemex.ebto.db;

/**
 * Entity mapped to table "TEST_TASK". carId is the primary key.
 */
public class TestTask {

    /**
     * The primary key, so a task is found by its car id; the numeric id below is an ordinary
     * column.
     */
    private String carId;
    private Integer id;
    private String brand;
    private String series;
    private String imei;
    /**
     * Every numeric field is a wrapper type, so a column left unset reads back as null and
     * unboxing it into an int or long throws.
     */
    private Integer sysuserId;
    private Long createTime;
    private Integer spendTime;
    private Integer status;
    private Integer report;

    public TestTask() {
    }

    /** Argument order matches the column order read by TestTaskDao.readEntity. */
    public TestTask(String carId, Integer id, String brand, String series, String imei, Integer sysuserId, Long createTime, Integer spendTime, Integer status, Integer report) {
        // Stores each argument unchanged; a null carId is accepted here even though the column
        // must not be null.
        this.carId = carId;
        this.id = id;
        this.brand = brand;
        this.series = series;
        this.imei = imei;
        this.sysuserId = sysuserId;
        this.createTime = createTime;
        this.spendTime = spendTime;
        this.status = status;
        this.report = report;
    }

    /** Not-null value. */
    public String getCarId() {
        return carId;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setCarId(String carId) {
        this.carId = carId;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getSeries() {
        return series;
    }

    public void setSeries(String series) {
        this.series = series;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public Integer getSysuserId() {
        return sysuserId;
    }

    public void setSysuserId(Integer sysuserId) {
        this.sysuserId = sysuserId;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Integer getSpendTime() {
        return spendTime;
    }

    public void setSpendTime(Integer spendTime) {
        this.spendTime = spendTime;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getReport() {
        return report;
    }

    public void setReport(Integer report) {
        this.report = report;
    }

}
