/*
 * Holds one row of the TEST_RESULT table as a plain bean: a no-argument constructor for empty
 * instances, a full constructor for rows read back, and a getter and setter per column. No field
 * is checked or derived, and every field may be null.
 */
package cn.melbemex.ebto.db;

/**
 * Entity mapped to table "TEST_RESULT". The table has no primary key; id is an ordinary column.
 */
public class TestResult {

    /**
     * A Long, unlike the Integer id of the other two entities, so an unset id stays null rather
     * than 0.
     */
    private Long id;
    private String carId;
    private String classes;
    private String content;
    private String result;
    /**
     * Integer rather than int, so a column with no value reads as null and unboxing it throws.
     */
    private Integer status;
    private Integer type;

    public TestResult() {
    }

    /** Argument order matches the column order read by TestResultDao.readEntity. */
    public TestResult(Long id, String carId, String classes, String content, String result, Integer status, Integer type) {
        // Stores each argument as given, with no copy or check.
        this.id = id;
        this.carId = carId;
        this.classes = classes;
        this.content = content;
        this.result = result;
        this.status = status;
        this.type = type;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getClasses() {
        return classes;
    }

    public void setClasses(String classes) {
        this.classes = classes;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

}
