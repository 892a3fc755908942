/*
 * Builds a fixed sample series for a line chart: twelve points with x running from 0 to 110 in
 * steps of 10, each tagged with a clock-time label.
 */
package cn.melbemex.ebto.ui.activity;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.PointValue;

public class LineChartDummyData {

    /**
     * Creates a new list on every call, so a caller may modify it without affecting later calls;
     * for example the fifth point has x 40, y 64 and label 05:30.
     */
    public static List<PointValue> getFirstChart(){
        List<PointValue> pointValues = new ArrayList<>();
        PointValue p1 = new PointValue(0f, 40);
        p1.setLabel("00:00");
        pointValues.add(p1);
        PointValue p2 = new PointValue(10f, 62);
        p2.setLabel("06:00");
        pointValues.add(p2);
        PointValue p3 = new PointValue(20f, 60);
        p3.setLabel("09:40");
        pointValues.add(p3);
        PointValue p4 = new PointValue(30f, 69);
        p4.setLabel("20:00");
        pointValues.add(p4);
        PointValue p5 = new PointValue(40f, 64);
        p5.setLabel("05:30");
        pointValues.add(p5);
        PointValue p6 = new PointValue(50f, 71);
        p6.setLabel("09:00");
        pointValues.add(p6);
        PointValue p7 = new PointValue(60f, 82);
        p7.setLabel("15:40");
        pointValues.add(p7);
        PointValue p8 = new PointValue(70f, 60);
        p8.setLabel("22:00");
        pointValues.add(p8);
        PointValue p9 = new PointValue(80f, 50);
        p9.setLabel("06:00");
        pointValues.add(p9);
        PointValue p10 = new PointValue(90f, 80);
        p10.setLabel("08:50");
        pointValues.add(p10);
        PointValue p11 = new PointValue(100f, 85);
        p11.setLabel("14:50");
        pointValues.add(p11);
        PointValue p12 = new PointValue(110f, 63);
        p12.setLabel("23:30");
        pointValues.add(p12);
        return pointValues;
    };

}
