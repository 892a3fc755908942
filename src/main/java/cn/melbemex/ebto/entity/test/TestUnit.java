/*
 * Holds a paged list of test units. _embedded.testUnits carries the items, each with self and
 * testUnit href links. _links.self is the list's own href, and page gives the size, total element
 * count, total pages and current number. All fields are public with no logic, so a missing part
 * stays null or 0.
 */
package cn.melbemex.ebto.entity.test;

import java.util.List;

public class TestUnit {

    public EmbeddedBean _embedded;
    public LinksBeanX _links;
    public PageBean page;

    public static class EmbeddedBean {
        public List<TestUnitsBean> testUnits;

        /**
         * Same fields as TestResult, plus _links, with name typed as String and startDate as
         * String here.
         */
        public static class TestUnitsBean {
            public LinksBean _links;
            public int brandId;
            public String carId;
            public Object endDate;
            public int frequency;
            public int id;
            public String imei;
            public String name;
            public Object remark;
            public String startDate;
            public String status;
            public int sysuserId;
            public List<?> tasks;
            public List<?> testFlags;

            public static class LinksBean {
                public SelfBean self;
                public TestUnitBean testUnit;

                public static class TestUnitBean {
                    public String href;
                }

                public static class SelfBean {
                    public String href;
                }
            }
        }
    }

    public static class LinksBeanX {
        public SelfBeanX self;

        public static class SelfBeanX {
            public String href;
        }
    }

    /**
     * These four counts are read as given; nothing here checks that they agree with the length of
     * testUnits.
     */
    public static class PageBean {
        public int size;
        public int totalElements;
        public int totalPages;
        public int number;
    }
}
