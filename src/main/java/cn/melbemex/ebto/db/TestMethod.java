package cn.melbemex.ebto.db;

/**
 * Entity mapped to table "TEST_METHOD". The table has no primary key; id is an ordinary column.
 */
public class TestMethod {

    private Integer id;
    private Integer testmethod;
    private String classes;
    private String content;

    public TestMethod() {
    }

    /** Argument order matches the column order read by TestMethodDao.readEntity. */
    public TestMethod(Integer id, Integer testmethod, String classes, String content) {
        this.id = id;
        this.testmethod = testmethod;
        this.classes = classes;
        this.content = content;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getTestmethod() {
        return testmethod;
    }

    public void setTestmethod(Integer testmethod) {
        this.testmethod = testmethod;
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

}
