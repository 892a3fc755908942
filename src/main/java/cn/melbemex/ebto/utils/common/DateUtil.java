package cn.melbemex.ebto.utils.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Times here are seconds since the epoch.
 */
public class DateUtil {

    public static String formatDate(long seconds, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(seconds * 1000));
    }

    /** Seconds of the given date, or 0 when it does not match the pattern. */
    public static long stringToLong(String date, String pattern) {
        try {
            return new SimpleDateFormat(pattern).parse(date).getTime() / 1000;
        } catch (ParseException e) {
            LogUtil.e("bad date " + date);
            return 0;
        }
    }
}
