/*
 * Formats a millisecond timestamp in GMT with a pattern chosen by the caller.
 */
package com.cyronex.andybain.cineeyeversion1.CineEye3UI.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class TimeFormatUtils {
    /**
     * 时间格式化（GMT时区）
     * @param timeTampA 毫秒时间戳
     * @param mStringFormat 格式
     * @return 格式化后的时间字符串
     */
    public static String ConvertToTimeTampString(long timeTampA, String mStringFormat) {
        // A new formatter is built on each call, so no instance is shared between threads; an
        // invalid pattern throws IllegalArgumentException.
        SimpleDateFormat format = new SimpleDateFormat(mStringFormat);
        // GMT makes the output independent of the device time zone; e.g. 3600000 with "HH:mm"
        // gives "01:00".
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date(timeTampA));
    }
}
