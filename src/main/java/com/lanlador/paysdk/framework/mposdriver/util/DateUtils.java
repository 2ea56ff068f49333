/*
 * Converts between Date values and text in fixed patterns, and adds small calendar helpers built
 * on the same patterns. Each pattern is held in one static SimpleDateFormat made with Locale.CHINA
 * and shared by all callers. SimpleDateFormat keeps mutable state while formatting or parsing, so
 * every method that touches a shared formatter is static synchronized. They all take the same
 * class lock and run one at a time. Methods that only use a fresh Calendar, such as date
 * comparison, day addition and duration text, skip the lock. Times are read and written in the JVM
 * default time zone, which both Calendar.getInstance and the formatters use.
 */
package com.lanlador.paysdk.framework.mposdriver.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具类.
 */
public class DateUtils {

    /** 日期时间格式 2017-08-18 13:45:11. */
    public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    /** 时间戳格式 20170818134511. */
    public static final SimpleDateFormat timestampFormat = new SimpleDateFormat(
            "yyyyMMddHHmmss", Locale.CHINA);

    /** 日期时间格式 2017_08_18 13_45_11. */
    private static final SimpleDateFormat underscoreDateTimeFormat = new SimpleDateFormat(
            "yyyy_MM_dd HH_mm_ss", Locale.CHINA);

    /** 短时间戳格式 170818134511. */
    private static final SimpleDateFormat shortTimestampFormat = new SimpleDateFormat(
            "yyMMddHHmmss", Locale.CHINA);

    /** 分钟时间戳格式 2017-08-18 13:45. */
    private static final SimpleDateFormat minuteFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm", Locale.CHINA);

    /** 简短日期格式 20170818. */
    private static final SimpleDateFormat compactDateFormat = new SimpleDateFormat(
            "yyyyMMdd", Locale.CHINA);

    /** 日期格式 2017-08-18. */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyy-MM-dd", Locale.CHINA);

    /** 斜线分隔日期格式 2017/08/18. */
    private static final SimpleDateFormat slashDateFormat = new SimpleDateFormat(
            "yyyy/MM/dd", Locale.CHINA);

    /** 月日时间戳格式 08/18 13:45:11. */
    private static final SimpleDateFormat monthDaySecondFormat = new SimpleDateFormat(
            "MM/dd HH:mm:ss", Locale.CHINA);

    /** 月日时间戳格式 08/18 13:45. */
    private static final SimpleDateFormat monthDayMinuteFormat = new SimpleDateFormat(
            "MM/dd HH:mm", Locale.CHINA);

    /** 月日时间戳格式 08-18 13:45. */
    private static final SimpleDateFormat monthDayMinuteDashFormat = new SimpleDateFormat(
            "MM-dd HH:mm", Locale.CHINA);

    /** 年月简短格式 201703. */
    private static final SimpleDateFormat yearMonthCompactFormat = new SimpleDateFormat(
            "yyyyMM", Locale.CHINA);

    /** 年月格式 2017-03. */
    private static final SimpleDateFormat yearMonthFormat = new SimpleDateFormat(
            "yyyy-MM", Locale.CHINA);

    /** 年月日简短格式. */
    private static final SimpleDateFormat shortDateCompactFormat = new SimpleDateFormat(
            "yyMMdd", Locale.CHINA);

    /** 时分秒简短格式. */
    private static final SimpleDateFormat timeCompactFormat = new SimpleDateFormat(
            "HHmmss", Locale.CHINA);

    /** 时分秒格式 20:25:00. */
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat(
            "HH:mm:ss", Locale.CHINA);

    /** 分秒中文格式 03分01秒. */
    private static final SimpleDateFormat minuteSecondChineseFormat = new SimpleDateFormat(
            "mm分ss秒", Locale.CHINA);

    /** 时分格式. */
    private static final SimpleDateFormat hourMinuteFormat = new SimpleDateFormat(
            "HH:mm", Locale.CHINA);

    /** 星期格式. */
    private static final SimpleDateFormat weekdayFormat = new SimpleDateFormat(
            "E", Locale.CHINA);

    /**
     * 格式化时间戳(年月日时分秒).
     * 
     * @param date
     *            日期
     * @return 字符串
     */
    public static synchronized String formatTimestamp(Date date) {
        // Gives the 14-digit year-to-second form, e.g. 2017-08-18 13:45:11 becomes 20170818134511;
        // the lock is the class itself, shared with every other synchronized method here.
        return timestampFormat.format(date);
    }

    /**
     * 解析时间戳(年月日时分秒).
     * 
     * @param str
     *            字符串
     * @return 日期
     * @throws ParseException
     *             解析异常
     */
    public static synchronized Date parseTimestamp(String str) throws ParseException {
        // Inverse of formatTimestamp; throws ParseException when the start of the text does not
        // match, and the formatter's default lenient mode rolls out-of-range fields over instead
        // of rejecting them.
        return timestampFormat.parse(str);
    }

    /**
     * 格式化日期时间(年月日 时分秒).
     * 
     * @param date
     *            日期
     * @return 字符串
     */
    public static synchronized String formatDateTime(Date date) {
        // Dash and colon form, e.g. 2017-08-18 13:45:11, using the same instance as the public
        // dateTimeFormat field.
        return dateTimeFormat.format(date);
    }

    /**
     * 解析日期时间(年月日 时分秒).
     * 
     * @param str
     *            字符串
     * @return 日期
     * @throws ParseException
     *             解析异常
     */
    public static synchronized Date parseDateTime(String str) throws ParseException {
        // Expects the dash and colon form; a mismatch reaches the caller as ParseException, unlike
        // parseMinuteToMillis, which catches it.
        return dateTimeFormat.parse(str);
    }

    /**
     * 格式化日期时间(下划线分隔).
     * 
     * @param date
     *            日期
     * @return 字符串
     */
    public static synchronized String formatUnderscoreDateTime(Date date) {
        return underscoreDateTimeFormat.format(date);
    }

    /**
     * 短时间戳.
     * 
     * @param date
     *            日期
     * @return 字符串
     */
    public static synchronized String formatShortTimestamp(Date date) {
        // Two-digit year, so 2017-08-18 13:45:11 gives 170818134511 and the century is dropped.
        return shortTimestampFormat.format(date);
    }

    /**
     * 格式化时间(分钟).
     * 
     * @param date
     *            日期
     * @return String
     */
    public static synchronized String formatMinute(Date date) {

        return minuteFormat.format(date);
    }

    /**
     * 格式化紧凑日期(年月日).
     * 
     * @param date
     *            日期
     * @return 字符串
     */
    public static synchronized String formatCompactDate(Date date) {
        return compactDateFormat.format(date);
    }

    /**
     * 格式化日期(年月日).
     * 
     * @param date
     *            日期
     * @return 字符串
     */
    public static synchronized String formatDate(Date date) {
        return dateFormat.format(date);
    }

    /**
     * 格式化斜线分隔日期(年月日).
     *
     * @param date
     *            日期
     * @return 字符串
     */
    public static synchronized String formatSlashDate(Date date) {
        return slashDateFormat.format(date);
    }

    /**
     * 格式化月日时分秒.
     *
     * @param date
     *            日期
     * @return 字符串
     */
    public static synchronized String formatMonthDaySecond(Date date) {
        return monthDaySecondFormat.format(date);
    }

    /**
     * 格式化月日时分(斜线分隔).
     *
     * @param date
     *            日期
     * @return 字符串
     */
    public static synchronized String formatMonthDayMinute(Date date) {
        return monthDayMinuteFormat.format(date);
    }

    /**
     * 格式化月日时分(横线分隔).
     *
     * @param date
     *            日期
     * @return 字符串
     */
    public static synchronized String formatMonthDayMinuteDash(Date date) {
        return monthDayMinuteDashFormat.format(date);
    }

    /**
     * 解析日期(年月日).
     *
     * @param str
     *            字符串
     * @return 日期
     * @throws ParseException
     *             解析异常
     */
    public static synchronized Date parseDate(String str) throws ParseException {
        // Uses the same dateFormat instance as formatDate and compareMonths, which is why it also
        // holds the class lock.
        return dateFormat.parse(str);
    }

    /**
     * 格式化紧凑年月(年月).
     * 
     * @param date
     *            日期
     * @return 字符串
     */
    public static synchronized String formatYearMonthCompact(Date date) {
        return yearMonthCompactFormat.format(date);
    }

    /**
     * 格式化日期(年月).
     * 
     * @param date
     *            日期
     * @return 字符串
     */
    public static synchronized String formatYearMonth(Date date) {
        return yearMonthFormat.format(date);
    }

    /**
     * 格式化紧凑日期.
     * 
     * @param date
     *            日期
     * @return 字符串
     */
    public static synchronized String formatShortDate(Date date) {
        // Two-digit year with no separators, e.g. 2017-08-18 gives 170818.
        return shortDateCompactFormat.format(date);
    }

    /**
     * 格式化紧凑时间(时分秒).
     * 
     * @param date
     *            日期
     * @return 字符串
     */
    public static synchronized String formatTimeCompact(Date date) {
        return timeCompactFormat.format(date);
    }

    /**
     * 格式化时间(时分秒).
     * 
     * @param date
     *            日期
     * @return 字符串
     */
    public static synchronized String formatTime(Date date) {
        return timeFormat.format(date);
    }

    /**
     * 格式化分秒(分秒).
     * 
     * @param date
     *            日期
     * @return 字符串
     */
    public static synchronized String formatMinuteSecond(Date date) {
        // Prints only the minute and second fields of the clock time and drops the hour, so
        // 20:03:01 gives 03分01秒; formatDuration is the method that turns a count of seconds into
        // text.
        return minuteSecondChineseFormat.format(date);
    }

    /**
     * 格式化时间(时分).
     */
    public static synchronized String formatHourMinute(Date date) {
        return hourMinuteFormat.format(date);
    }

    /**
     * 分钟解析, 解析失败返回0.
     * 
     * @param str
     *            字符串
     */
    public static synchronized long parseMinuteToMillis(String str) {
        // Starts at 0, so text that fails to parse yields 0, the epoch instant, after the stack
        // trace is printed.
        long millis = 0;
        try {
            // Needs yyyy-MM-dd HH:mm text, e.g. 2017-08-18 13:45; the result is milliseconds since
            // the epoch for that wall-clock time in the default zone.
            Date date = minuteFormat.parse(str);
            millis = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return millis;
    }

    /**
     * 格式化星期.
     */
    public static synchronized String formatWeekday(Date date) {
        // Locale.CHINA weekday text from pattern E; the two methods below depend on its last
        // character being the Chinese day numeral.
        return weekdayFormat.format(date);
    }

    /**
     * 获得week中文表达.
     * 
     * @param date
     *            日期
     */
    public static synchronized String getWeekdayChar(Date date) {
        String now = weekdayFormat.format(date);
        // Keeps only the final character, e.g. 一 for Monday and 日 for Sunday.
        return now.substring(now.length() - 1, now.length());
    }

    /**
     * 获得数字代码week表达.
     * 
     * @param date
     *            日期
     */
    public static synchronized int getWeekdayNumber(Date date) {
        String now = weekdayFormat.format(date);
        String week = now.substring(now.length() - 1, now.length());

        // 0 is the result when the last character is none of the seven expected ones.
        int result = 0;
        if ("一".equals(week)) {
            result = 1;
        } else if ("二".equals(week)) {
            result = 2;
        } else if ("三".equals(week)) {
            result = 3;
        } else if ("四".equals(week)) {
            result = 4;
        } else if ("五".equals(week)) {
            result = 5;
        } else if ("六".equals(week)) {
            result = 6;
        } else if ("日".equals(week)) {
            // Sunday maps to 7, giving Monday=1 through Sunday=7, unlike Calendar.DAY_OF_WEEK,
            // where Sunday is 1.
            result = 7;
        }
        return result;
    }

    /**
     * 日期比较.
     * 
     * @param now
     *            : 当前时间
     * @param time
     *            ：待比较的时间
     * @return int: -1,now在time之后; 0:相等; 1:now在time之前
     */
    public static int compareDates(Date now, Date time) {

        // Both instants are wrapped in calendars so that Calendar.compareTo can compare their
        // millisecond instants, time of day included.
        Calendar nowCal = Calendar.getInstance();
        nowCal.setTime(now);

        Calendar timeCal = Calendar.getInstance();
        timeCal.setTime(time);

        // time is the receiver, so the sign is the reverse of now versus time: now 10:00 and time
        // 11:00 gives 1, now after time gives -1, and equal instants give 0.
        return timeCal.compareTo(nowCal);
    }

    /**
     * 日期加减天数.
     * 
     * @param date
     *            日期
     * @param add
     *            加几天
     * @return Date
     */
    public static Date addDays(Date date, int add) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // A negative add moves back; Calendar.add carries into month and year, e.g. 2017-08-30
        // plus 3 gives 2017-09-02 with the time of day kept.
        cal.add(Calendar.DATE, add);
        return cal.getTime();
    }

    /**
     * @param start
     *            start
     * @param end
     *            end
     *            <p>
     *            0: start end同一月；
     *            </p>
     *            <p>
     *            1: start end不同月；
     *            </p>
     *            <p>
     *            2：end < start; 结束时间 < 开始时间
     *            </p>
     */
    public static synchronized int compareMonths(String start, String end) {

        // Stays 0 when both dates share month and year in order, and also when either string fails
        // to parse, so a 0 alone does not show that the input parsed.
        int flag = 0;
        try {
            Date stParse = dateFormat.parse(start);
            Date endParse = dateFormat.parse(end);

            // The month and year test comes first, so a reversed pair across months gives 1, not
            // 2: start 2017-09-01 and end 2017-08-31 gives 1.
            if (stParse.getMonth() != endParse.getMonth()
                    || stParse.getYear() != endParse.getYear()) {
                flag = 1;
            } else {
                // Reached only within one month: 2017-08-18 to 2017-08-10 gives 2, while equal
                // dates stay 0.
                if (endParse.getTime() < stParse.getTime()) {
                    flag = 2;
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 格式化秒数.
     * 
     * @param secs
     *            秒
     * @return String 格式化结果
     */
    public static String formatDuration(long secs) {

        String result = "";

        // Picks the largest unit needed; below 60, negative input included, the raw number is
        // printed, e.g. 45 gives 45秒.
        if (secs < 60) {
            result = secs + "秒";
        } else if (secs < 60 * 60) {
            result = ((int) (secs / 60)) + "分" + ((int) (secs % 60))
                    + "秒";
        } else if (secs < 60 * 60 * 24) {
            // Example 3725: 3725/3600 is 1 hour, 3725/60%60 is 2 minutes and 3725%60 is 5 seconds,
            // giving 1时2分5秒; zero units are still printed, so 3600 gives 1时0分0秒.
            result = ((int) (secs / 60 / 60)) + "时" + ((int) (secs / 60 % 60))
                    + "分" + ((int) (secs % 60)) + "秒";
        } else {
            // At a day or more all four units appear, e.g. 90061 gives 1天1时1分1秒.
            result = ((int) (secs / 60 / 60 / 24)) + "天"
                    + ((int) (secs / 60 / 60 % 24)) + "时"
                    + ((int) (secs / 60 % 60)) + "分"
                    + ((int) (secs % 60)) + "秒";
        }
        return result;
    }

    /**
     * 时间范围判断.
     * 
     * @param timeRange
     *            格式：08:00-16:00
     * @param currentTime
     *            格式：09:40
     * @return boolean
     */
    public static synchronized boolean isInTimeRange(String timeRange, String currentTime) {

        boolean isIn = false;

        // Checks only that the separators are present, not the full HH:mm-HH:mm shape; badly
        // formed parts are caught later, when parsing fails.
        if (timeRange == null || !timeRange.contains("-")
                || !timeRange.contains(":")) {

            throw new IllegalArgumentException("Illegal Argument arg:" + timeRange);
        }

        if (currentTime == null || !currentTime.contains(":")) {

            throw new IllegalArgumentException("Illegal Argument arg:" + currentTime);
        }

        // The first part is the start and the second the end; both, like currentTime, are parsed
        // with HH:mm, so they become instants on the same base day and compare as times of day.
        String[] split = timeRange.split("-");
        long current = 0;
        long start = 0;
        long end = 0;
        try {
            current = hourMinuteFormat.parse(currentTime).getTime();
            start = hourMinuteFormat.parse(split[0]).getTime();
            end = hourMinuteFormat.parse(split[1]).getTime();
            if (split[1].equals("00:00")) { //针对24:00 用户会设置为 00:00的这种 case
                split[1] = "24:00";
            }
        } catch (ParseException e) {
            e.printStackTrace();
            // Any parse failure is rethrown as IllegalArgumentException quoting timeRange,
            // whichever of the three strings failed.
            throw new IllegalArgumentException("Illegal Argument arg:" + timeRange);
        }

        /**
         * 针对时间不在同一天的，比如：
         * 
         * <pre>
         * ----19:00||||||06:00---------
         * 
         * |代表非法值
         * -代表合法值
         * </pre>
         */
        if (end < start) {
            // The range wraps midnight, so the excluded window is [end, start): with 19:00-06:00,
            // 05:59 gives true and 12:00 gives false. An end of 00:00 also lands here: 08:00-00:00
            // excludes [00:00, 08:00), so it acts as 08:00 to midnight.
            if (current >= end && current < start) {
                isIn = false;
            } else {
                isIn = true;
            }
            /**
             * 对于同一天，就简单很多了。
             */
        } else {
            // Half-open [start, end): 08:00-16:00 includes 08:00 but not 16:00, and when start
            // equals end nothing matches, so the result is false.
            if (current >= start && current < end) {
                isIn = true;
            } else {
                isIn = false;

            }
        }

        return isIn;
    }

    /**
     * 获取月份开始时间字符串.
     * 
     * @param month
     *            获取的月份数
     * @return String 日期字符串
     */
    public static synchronized String firstDayOfMonth(SimpleDateFormat format, int curYear, int month) {
        Calendar calendar = Calendar.getInstance();
        // Calendar months count from 0, hence month - 1; hour, minute and second are zeroed, and
        // the day starts as today's day of month before it is replaced.
        calendar.set(curYear, month - 1, calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        // The day is then set to the calendar's actual minimum, which is 1 in the Gregorian
        // calendar.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
        return format.format(calendar.getTime());
    }

    /**
     * 获取月份结束时间字符串.
     * 
     * @param month
     *            获取的月份数
     * @return String 日期字符串
     */
    public static synchronized String lastDayOfMonth(SimpleDateFormat format, int curYear, int month) {
        Calendar calendar = Calendar.getInstance();
        // Day 1 is set first, so getActualMaximum is worked out for the requested month; the time
        // is fixed at 23:59:59.
        calendar.set(curYear, month - 1, 1, 23, 59, 59);
        // Example: curYear 2016 and month 2 give day 29, so 2016-02-29 23:59:59 in whatever
        // pattern format holds.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        return format.format(calendar.getTime());
    }
}
