/*
 * Formats epoch milliseconds and parses date strings in one configurable time zone, using four
 * shared static SimpleDateFormat objects of different precision. Every method first resets its
 * formatter's zone from the timeZone field, so a setTimeZone call takes effect on the next call of
 * any method. Long overloads treat -1 as the current time, and string overloads treat an empty
 * string the same way. Date-returning variants format and then parse, so the result is cut to the
 * precision of the pattern.
 */
package com.jalridex.olislibrary_v3.tool;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 *  global time 的相關處理
 * */
public class GlobalTimeTool {

    /**
     * Public and shared by all callers; any code can alter these formatters, and each method
     * re-applies the configured zone before using one.
     */
    public static SimpleDateFormat dateFormatCST_sss = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
    public static SimpleDateFormat dateFormatCST = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static SimpleDateFormat dateFormatCST_date = new SimpleDateFormat("yyyy-MM-dd");
    public static SimpleDateFormat dateFormatCST_time = new SimpleDateFormat("HH:mm");
    /**
     * Passed to TimeZone.getTimeZone, which falls back to GMT for an ID it does not recognise.
     */
    private static String timeZone="GMT+8:00";


    /** 設置時區*/
    public static void setTimeZone(String timeZone_newone){
        // Not validated; it takes effect only when a method next reads it.
        timeZone = timeZone_newone;
    }



    /** 獲得GlobalTimeString */
    public static String getGlobalTimesss(long time) {
        dateFormatCST_sss.setTimeZone(TimeZone.getTimeZone(timeZone));
        // Only -1 means now; any other negative value is formatted as a time before the epoch.
        if (time != -1)
            return dateFormatCST_sss.format(time);
        return dateFormatCST_sss.format(new Date());

    }
    /** 獲得GlobalTime */
    public static Date getGlobalTimeDatesss(String timeString) {
        dateFormatCST_sss.setTimeZone(TimeZone.getTimeZone(timeZone));

        Date date = null;
        // An empty string yields the current time to the millisecond. A null string throws
        // NullPointerException, and unparsable text returns null.
        try {
            if (!timeString.equals(""))
                date = dateFormatCST_sss.parse(timeString);
            else {
                date = dateFormatCST_sss.parse(dateFormatCST_sss.format(new Date()));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /** 獲得GlobalTimeString */
    public static String getGlobalTime(long time) {
        // Same as getGlobalTimesss but cut to whole seconds.
        dateFormatCST.setTimeZone(TimeZone.getTimeZone(timeZone));
        if (time != -1)
            return dateFormatCST.format(time);
        return dateFormatCST.format(new Date());

    }
    /** 獲得GlobalTime */
    public static String getGlobalTime(String timeString) {
        dateFormatCST.setTimeZone(TimeZone.getTimeZone(timeZone));
        // Parses with the seconds pattern via getGlobalTimeDate and reformats; unparsable text
        // yields null from that call, and formatting null throws.
        if (!timeString.equals(""))
            return dateFormatCST.format(getGlobalTimeDate(timeString));
        return dateFormatCST.format(new Date());
    }
    /** 獲得GlobalTime */
    public static Date getGlobalTimeDate(String timeString) {
        dateFormatCST.setTimeZone(TimeZone.getTimeZone(timeZone));

        Date date = null;
        try {
            // SimpleDateFormat.parse may stop before the end of the text, so a string that also
            // carries milliseconds parses with them dropped.
            if (!timeString.equals(""))
                date = dateFormatCST.parse(timeString);
            else {
                date = dateFormatCST.parse(dateFormatCST.format(new Date()));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }
    /** 獲得GlobalTime */
    public static Date getGlobalTimeDate(long time) {
        dateFormatCST.setTimeZone(TimeZone.getTimeZone(timeZone));
        Date date = null;
        try {
            // The round trip drops milliseconds, so the result is truncated to the second in the
            // configured zone.
            if (time != -1)
                date = dateFormatCST.parse(dateFormatCST.format(new Date(time)));
            else {
                date = dateFormatCST.parse(dateFormatCST.format(new Date()));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /** 獲得GlobalTime_time */
    public static String getGlobalTime_time(long time) {
        dateFormatCST_time.setTimeZone(TimeZone.getTimeZone(timeZone));
        // For example, 0 ms in GMT+8:00 gives "08:00".
        if (time != -1)
            return dateFormatCST_time.format(time);
        return dateFormatCST_time.format(new Date());

    }
    /** 獲得GlobalTime_time */
    public static String getGlobalTime_time(String timeString) {
        dateFormatCST_time.setTimeZone(TimeZone.getTimeZone(timeZone));
        // The input must be a full "yyyy-MM-dd HH:mm:ss" string, because it is parsed by
        // getGlobalTimeDate before only hour and minute are written.
        if (!timeString.equals(""))
            return dateFormatCST_time.format(getGlobalTimeDate(timeString));
        return dateFormatCST_time.format(new Date());
    }
    /** 獲得GlobalTime_time */
    public static Date getGlobalTimeDate_time(String timeString) {
        dateFormatCST_time.setTimeZone(TimeZone.getTimeZone(timeZone));

        Date date = null;
        try {
            // The pattern has no date fields, so the Date falls on the epoch day: "08:30" in
            // GMT+8:00 parses to 1,800,000 ms.
            if (!timeString.equals(""))
                date = dateFormatCST_time.parse(timeString);
            else {
                date = dateFormatCST_time.parse(dateFormatCST_time.format(new Date()));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }
    /** 獲得GlobalTime_time */
    public static Date getGlobalTimeDate_time(long time) {
        dateFormatCST_time.setTimeZone(TimeZone.getTimeZone(timeZone));
        Date date = null;
        try {
            // Only hour and minute survive, so the original day is lost and the result falls on
            // the epoch day.
            if (time != -1)
                date = dateFormatCST_time.parse(dateFormatCST_time.format(new Date(time)));
            else {
                date = dateFormatCST_time.parse(dateFormatCST_time.format(new Date()));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /** 獲得GlobalTime_date */
    public static String getGlobalTime_date(long time) {
        dateFormatCST_date.setTimeZone(TimeZone.getTimeZone(timeZone));
        if (time != -1)
            return dateFormatCST_date.format(time);
        return dateFormatCST_date.format(new Date());

    }
    /** 獲得GlobalTime_date */
    public static String getGlobalTime_date(String timeString) {
        dateFormatCST_date.setTimeZone(TimeZone.getTimeZone(timeZone));
        // Like getGlobalTime_time(String), this needs a full date-time string, not a bare date.
        if (!timeString.equals(""))
            return dateFormatCST_date.format(getGlobalTimeDate(timeString));
        return dateFormatCST_date.format(new Date());
    }
    /** 獲得GlobalTime_date */
    public static Date getGlobalTimeDate_date(String timeString) {
        dateFormatCST_date.setTimeZone(TimeZone.getTimeZone(timeZone));
       Date date = null;
        try {
            // A bare "yyyy-MM-dd" parses to midnight of that day in the configured zone.
            if (!timeString.equals(""))
                date = dateFormatCST_date.parse(timeString);
            else {
                date = dateFormatCST_date.parse(dateFormatCST_date.format(new Date()));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }
    /** 獲得GlobalTime_date */
    public static Date getGlobalTimeDate_date(long time) {
        dateFormatCST_date.setTimeZone(TimeZone.getTimeZone(timeZone));
        Date date = null;
        try {
            // The result is midnight of that day in the configured zone.
            if (time != -1)
                date = dateFormatCST_date.parse(dateFormatCST_date.format(new Date(time)));
            else {
                date = dateFormatCST_date.parse(dateFormatCST_date.format(new Date()));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Maps the calendar's weekday to a one-character Chinese day name, using the calendar's own
     * zone rather than the timeZone field.
     */
    public static String getDayOfWeek(Calendar calendar){
        switch (calendar.get(Calendar.DAY_OF_WEEK)){
            case Calendar.SUNDAY:
                return "日";
            case Calendar.MONDAY:
                return "一";
            case Calendar.TUESDAY:
                return "二";
            case Calendar.WEDNESDAY:
                return "三";
            case Calendar.THURSDAY:
                return "四";
            case Calendar.FRIDAY:
                return "五";
            case Calendar.SATURDAY:
                return "六";

            default:
                return "";
        }
    }
}
