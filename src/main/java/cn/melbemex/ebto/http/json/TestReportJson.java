/*
 * Has no fields or methods, so Gson would fill nothing in it.
 */
package cn.melbemex.ebto.http.json;

public class TestReportJson {
}
