package com.lanvoro.androidaaa.util;

import java.util.regex.Pattern;

/**
 * Checks mobile numbers and cleans up text typed by the user before it is sent.
 */
public class PhoneValidator {

    /** An 11-digit mainland China mobile number: 1 followed by ten digits. */
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

    public static boolean isPhoneValid(String phone) {
        return phone != null && PHONE.matcher(phone.trim()).matches();
    }

    /**
     * Drops characters outside the Basic Multilingual Plane (emoji and other 4-byte characters)
     * and trims the result. null stays null.
     */
    public static String normalize(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); ) {
            int codePoint = text.codePointAt(i);
            if (Character.charCount(codePoint) == 1 && !Character.isSurrogate((char) codePoint)) {
                sb.append((char) codePoint);
            }
            i += Character.charCount(codePoint);
        }
        return sb.toString().trim();
    }

    /** Text for one line (a danmaku): normalized, with line breaks turned into spaces. */
    public static String filterText(String text) {
        String normalized = normalize(text);
        if (normalized == null) {
            return null;
        }
        return normalized.replaceAll("[\\r\\n]+", " ");
    }
}
