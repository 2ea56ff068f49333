/*
 * Checks whether a value holds content. A string must have non-blank text that is not the literal
 * "null", and a collection or map must have at least one entry.
 */
package com.brivolix.rongzhixin.utils;

import java.util.Collection;
import java.util.Map;

/**
 * Emptiness checks.
 */
public class Is {
    public static boolean isNoEmpty(String s) {
        // The "null" test compares the untrimmed text, so "null" is rejected but " null " is
        // accepted.
        return s != null && s.trim().length() > 0 && !"null".equals(s);
    }

    /** Not null; a String, collection or map must also hold something. */
    public static boolean isNoEmptyAll(Object o) {
        if (o == null) {
            return false;
        }
        if (o instanceof CharSequence) {
            return isNoEmpty(o.toString());
        }
        if (o instanceof Collection) {
            return !((Collection<?>) o).isEmpty();
        }
        if (o instanceof Map) {
            return !((Map<?, ?>) o).isEmpty();
        }
        // Any other non-null object, such as a number or an array, counts as not empty.
        return true;
    }
}
