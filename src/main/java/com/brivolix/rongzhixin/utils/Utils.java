package com.brivolix.rongzhixin.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Click throttling and time marks.
 */
public class Utils {
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    private static long sLastClickTime;

    /** True when at least one second has passed since the last accepted click. */
    public static boolean isFastClick() {
        boolean ok = false;
        long now = System.currentTimeMillis();
        if (now - sLastClickTime >= MIN_CLICK_DELAY_TIME) {
            ok = true;
            sLastClickTime = now;
        }
        return ok;
    }

    /** Current time as yyyyMMddHHmmssSSS, used in file names. */
    public static String getNowDataMark() {
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA).format(new Date());
    }
}
