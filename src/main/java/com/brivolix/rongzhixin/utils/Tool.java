package com.brivolix.rongzhixin.utils;

/**
 * Text helpers.
 */
public class Tool {
    /** n asterisks (none for n <= 0), to mask part of a name or number. */
    public static String getxing(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append('*');
        }
        return sb.toString();
    }
}
