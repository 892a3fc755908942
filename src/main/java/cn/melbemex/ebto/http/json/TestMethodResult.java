/*
 * Gson target for the test-type dictionary response, which nests its records in a HAL-style
 * layout: _embedded.testTypes holds the list and _links holds the hyperlinks. Field names,
 * underscores included, must match the JSON keys, since no naming annotations are used.
 */
package cn.melbemex.ebto.http.json;

import java.util.List;

public class TestMethodResult {

    public EmbeddedBean _embedded;
    public LinksBeanX _links;

    public static class EmbeddedBean {
        public List<TestType> testTypes;

        public static class TestType {
            /**
             * id : 3
             * classes : 检测项
             * content : 车辆技术状况检测
             * testmethod : 2
             * remark : null
             * standards : 综合评分≧60
             * _links : {"self":{"href":"http://203.0.113.10:9080/api/testTypes/3"},"testType":{"href":"http://203.0.113.10:9080/api/testTypes/3"}}
             */

            public int id;
            public String classes;
            public String content;
            public int testmethod;
            /**
             * remark is Object, so any JSON value, null included, can be mapped into it.
             */
            public Object remark;
            public String standards;
            public LinksBean _links;

            /**
             * Each link object holds only an href, so SelfBean and TestTypeBean have the same
             * shape but remain separate types.
             */
            public static class LinksBean {
                /**
                 * self : {"href":"http://203.0.113.10:9080/api/testTypes/3"}
                 * testType : {"href":"http://203.0.113.10:9080/api/testTypes/3"}
                 */

                public SelfBean self;
                public TestTypeBean testType;

                public static class SelfBean {
                    /**
                     * href : http://203.0.113.10:9080/api/testTypes/3
                     */

                    public String href;
                }

                public static class TestTypeBean {
                    /**
                     * href : http://203.0.113.10:9080/api/testTypes/3
                     */

                    public String href;
                }
            }
        }
    }

    /**
     * Links for the whole response, separate from each record's LinksBean.
     */
    public static class LinksBeanX {
        /**
         * self : {"href":"http://203.0.113.10:9080/api/testTypes/search/findByTestmethod?testmethod=2"}
         */

        public SelfBeanX self;

        public static class SelfBeanX {
            /**
             * href : http://203.0.113.10:9080/api/testTypes/search/findByTestmethod?testmethod=2
             */

            public String href;
        }
    }
}
