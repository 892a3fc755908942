/*
 * One chart point: an x position with speed, mileage, i and v values and a problem count, all
 * starting at zero.
 */
package cn.melbemex.ebto.entity.test;

public class TestChartEntry {
    public float x;
    public float speed;
    public float mileage;
    public float i;
    public float v;
    public int problemCount;

    public TestChartEntry() {
        x = 0;
        speed = 0;
        mileage = 0;
        i = 0;
        v = 0;
        problemCount = 0;
    }

}
