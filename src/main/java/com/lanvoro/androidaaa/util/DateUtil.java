package com.lanvoro.androidaaa.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the server sends them: "yyyy-MM-dd HH:mm:ss" (also "yyyy-MM-dd HH:mm" or
 * "yyyy-MM-dd"), or a number string of seconds (10 digits or fewer) or milliseconds since the
 * epoch.
 */
public class DateUtil {

    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /** Parses a server date, or returns null when the text is empty or not a date. */
    private static Date parse(String date) {
        if (TextUtils.isEmpty(date)) {
            return null;
        }
        String text = date.trim();
        if (text.matches("\\d+")) {
            long value = Long.parseLong(text);
            return new Date(text.length() <= 10 ? value * 1000L : value);
        }
        for (String pattern : PATTERNS) {
            try {
                return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        return null;
    }

    /** date re-written with pattern; text that is not a date is returned as it is (null as ""). */
    public static String formatDate(String date, String pattern) {
        Date parsed = parse(date);
        if (parsed == null) {
            return date == null ? "" : date;
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(parsed);
    }

    /**
     * How long ago date was: "刚刚" under a minute, then "N分钟前", "N小时前", "N天前" up to 30
     * days, and the day ("yyyy-MM-dd") after that.
     */
    public static String getRelativeTime(String date) {
        Date parsed = parse(date);
        if (parsed == null) {
            return date == null ? "" : date;
        }
        long diff = System.currentTimeMillis() - parsed.getTime();
        if (diff < MINUTE) {
            return "刚刚";
        } else if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        } else if (diff < DAY) {
            return diff / HOUR + "小时前";
        } else if (diff < 30 * DAY) {
            return diff / DAY + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(parsed);
    }

    /** Whole years from date until now, an age from a birth date; 0 for an empty, unparsable or future date. */
    public static int getYearsSince(String date) {
        Date parsed = parse(date);
        if (parsed == null) {
            return 0;
        }
        Calendar birth = Calendar.getInstance();
        birth.setTime(parsed);
        Calendar now = Calendar.getInstance();
        int years = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) * 100 + now.get(Calendar.DAY_OF_MONTH)
                < birth.get(Calendar.MONTH) * 100 + birth.get(Calendar.DAY_OF_MONTH)) {
            years--;
        }
        return Math.max(years, 0);
    }

    /** Today as "yyyy-MM-dd". */
    public static String getToday() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    /** Now as "MM-dd HH:mm", the format chat messages are shown in. */
    public static String getCurrentMonthDayTime() {
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date());
    }
}
