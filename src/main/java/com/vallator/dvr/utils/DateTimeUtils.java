/*
 * Converts timestamp strings in the yyyy-MM-dd HH:mm:ss form into shorter displays, and produces
 * the current date or date-time in that same form, so output from currentDateTime can be passed
 * back into the format methods. Parsing uses SimpleDateFormat with the default locale and output
 * uses Android's DateFormat.format. The relative formatter relies on isSameYear and dayDifference
 * to choose its pattern.
 */
package com.vallator.dvr.utils;

import android.text.format.DateFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtils {

    /**
     * These are 86,400,000, 3,600,000 and 60,000 milliseconds; ONE_HOUR_MS / 6 below gives the
     * ten-minute threshold of 600,000 ms.
     */
    public static final long ONE_DAY_MS = 24 * 60 * 60 * 1000L;
    public static final long ONE_HOUR_MS = 60 * 60 * 1000L;
    public static final long ONE_MINUTE_MS = 60 * 1000L;

    public static String formatHourMinute(String time) {
        String result = "";
        try {

            SimpleDateFormat oldFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

            java.util.Date date = oldFmt.parse(time);
            result = DateFormat.format("HH:mm", date).toString();
        } catch (Exception e) {
            // Any exception from parsing, such as a string that does not match the pattern, falls
            // through to return the empty string.
            e.printStackTrace();
        }
        return result;
    }

    public static String formatHourMinuteSecond(String time) {
        String result = "";
        try {

            SimpleDateFormat oldFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

            java.util.Date date = oldFmt.parse(time);
            result = DateFormat.format("HH:mm:ss", date).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String formatRelativeTime(String time) {

        // Null input and a parse failure both return null, unlike the other formatters, which
        // return an empty string.
        if (time == null)
        {
            return null;
        }
        SimpleDateFormat oldFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        java.util.Date date;
        String result = "";
        try {
            date = oldFmt.parse(time);

            java.util.Date now = new java.util.Date();
            long diff = now.getTime() - date.getTime();
            // dayDiff is the day of year of date minus that of now, so yesterday gives -1 and
            // earlier days of the same year give less than -1.
            int dayDiff = dayDifference(date, now);
            // The first four branches (within 600,000 ms, within an hour, same day of year,
            // previous day) all yield the empty string, and a future time has a negative diff and
            // lands in the first. A timestamp three days back in this year falls through to MM-dd
            // HH:mm, and one from an earlier year to yyyy-MM-dd.
            if (diff <= ONE_HOUR_MS / 6) {
                result = "";
            } else if (diff < ONE_HOUR_MS) {
                result = "";
            } else if (dayDiff == 0) {
                result = "";
            } else if (dayDiff == -1) {
                result = "";
            } else if (isSameYear(date, now) && dayDiff < -1) {
                result = DateFormat.format("MM-dd HH:mm", date).toString();
            } else {
                result = DateFormat.format("yyyy-MM-dd", date).toString();
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }

        return result;
    }

    public static String formatTimeWithPattern(String time, String pattern) {
        String result = "";
        try {
            SimpleDateFormat oldFmt = new SimpleDateFormat(pattern, Locale.getDefault());
            java.util.Date date = oldFmt.parse(time);
            // Only the input pattern varies; the output is always hours, minutes and seconds.
            result = DateFormat.format("HH:mm:ss", date).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static boolean isSameYear(java.util.Date day1, java.util.Date day2) {
        Calendar calendarDay1 = Calendar.getInstance();
        calendarDay1.setTime(day1);
        int year1 = calendarDay1.get(Calendar.YEAR);
        Calendar calendarDay2 = Calendar.getInstance();
        calendarDay2.setTime(day2);
        int year2 = calendarDay2.get(Calendar.YEAR);
        return year1 == year2;
    }

    /**
     * Compares only Calendar.DAY_OF_YEAR and ignores the year: January 1 against December 31 of a
     * preceding non-leap year gives 1 - 365 = -364.
     */
    public static int dayDifference(java.util.Date day1, java.util.Date day2) {
        Calendar calendarDay1 = Calendar.getInstance();
        calendarDay1.setTime(day1);
        int dayOfYear1 = calendarDay1.get(Calendar.DAY_OF_YEAR);
        Calendar calendarDay2 = Calendar.getInstance();
        calendarDay2.setTime(day2);
        int dayOfYear2 = calendarDay2.get(Calendar.DAY_OF_YEAR);
        return dayOfYear1 - dayOfYear2;
    }

    public static String currentDate() {
        final Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(date);
    }

    public static String currentDateTime() {
        final Date date = new Date(System.currentTimeMillis());
        // Uses the default locale implicitly; the pattern matches the input that the format
        // methods above parse.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return dateFormat.format(date);
    }
}
