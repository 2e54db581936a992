/*
 * Formats text in the default locale, so numbers follow the phone's language settings.
 */
package com.garmero.toutceapp.utils;

import java.util.Locale;

public class CalendarUtil {

    /** String.format in the phone's locale. */
    public static String formatString(String format, Object... args) {
        return String.format(Locale.getDefault(), format, args);
    }
}
