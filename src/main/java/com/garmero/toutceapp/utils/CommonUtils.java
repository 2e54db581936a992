/*
 * Treats a null list as empty, the same as one of size zero.
 */
package com.garmero.toutceapp.utils;

import java.util.List;

public class CommonUtils {

    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
