package com.lanvoro.androidaaa.util;

import android.text.TextUtils;

/**
 * Small text helpers for counts, optional values and comma-separated lists.
 */
public class StringUtil {

    /**
     * A count for display: empty shows "0", 10000 and more show as "1.2万" (one decimal, ".0"
     * dropped). Text that is not a number is returned as it is.
     */
    public static String formatCount(String count) {
        if (TextUtils.isEmpty(count)) {
            return "0";
        }
        long value;
        try {
            value = Long.parseLong(count.trim());
        } catch (NumberFormatException e) {
            return count;
        }
        if (value < 10000) {
            return String.valueOf(value);
        }
        long tenths = value / 1000;
        if (tenths % 10 == 0) {
            return tenths / 10 + "万";
        }
        return tenths / 10 + "." + tenths % 10 + "万";
    }

    /** value, or "" when it is null, empty or the text "null". */
    public static String getDisplayValue(String value) {
        if (TextUtils.isEmpty(value) || "null".equals(value)) {
            return "";
        }
        return value;
    }

    /** The first item of a comma-separated list; an empty value is returned as it is. */
    public static String getFirstCsvItem(String csv) {
        if (TextUtils.isEmpty(csv)) {
            return csv;
        }
        int comma = csv.indexOf(',');
        return comma < 0 ? csv : csv.substring(0, comma);
    }
}
