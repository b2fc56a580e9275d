/*
 * Provides static helpers for dates and times. They format a chosen date and the moment 30 days
 * from now, and turn a message timestamp into a chat label relative to a given current time. They
 * also format a duration in seconds as minutes and seconds, or hours, minutes and seconds. Dates
 * are computed with Calendar in the default time zone and locale.
 */
package com.galleza.lovepiggy;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class getListPopupWindow {

    private static final String[] WEEK_NAMES = {
            "日", "一", "二", "三", "四", "五", "六"
    };

    /**
     * Shared by every call to the single-date formatter.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * 按 yyyy-MM-dd 格式化指定日期
     *
     * @param month 月份从0开始
     */
    public static String cancel(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // set changes only year, month and day, so the current time of day remains but is not
        // printed; month 0 prints as 01, and out-of-range values roll over under Calendar's
        // lenient default.
        calendar.set(year, month, day);
        Date date = calendar.getTime();
        return dateFormat.format(date);
    }

    /**
     * 30天后的时间格式化
     */
    @SuppressLint("SimpleDateFormat")
    public static String cancelAll() {

        Calendar calendar = Calendar.getInstance();
        // Adding days rolls the month and year forward when needed.
        calendar.add(Calendar.DAY_OF_MONTH, 30);
        Date date = calendar.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(date);
    }

    /**
     * 30天后的时间戳
     */
    public static long INotificationSideChannel() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, 30);
        return calendar.getTime().getTime();
    }

    private static String weekdayName(Calendar target) {
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes
        // WEEK_NAMES, whose first entry is Sunday.
        return "星期" + WEEK_NAMES[target.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * 根据系统时间返回当前label
     *
     * @param systemTime 系统当前时间
     * @param lastTime 校验时间
     */
    public static String cancelAll(@SuppressWarnings("SameParameterValue") long systemTime, long lastTime) {
        // 位数较少时视为秒级时间戳，统一转换为毫秒
        if(String.valueOf(lastTime).length() < String.valueOf(systemTime).length()){
            // A 13-digit systemTime compared with a 10-digit lastTime makes lastTime 1000 times
            // larger, for example seconds turned into milliseconds.
            lastTime = lastTime *1000;
        }

        try {
            Calendar currentCalendar = Calendar.getInstance();
            currentCalendar.setTimeInMillis(systemTime);
            Calendar target = Calendar.getInstance();
            target.setTimeInMillis(lastTime);

            // The checks go from narrowest to widest, so a time of day on the same day wins over
            // yesterday, yesterday wins over weekday, and only older times get the full date
            // format.
            if (isSameDay(currentCalendar, target)) {
                return formatTimeOfDay(target);
            }
            if (isYesterday(systemTime, lastTime)) {
                return ApplicationContextHolder.getResString(com.quavatro.cyvozo.common.R.string.sinxi_time_yesterday);
            }
            if (isWithinSevenDays(systemTime, lastTime)) {
                return weekdayName(target);
            } else {
                String format = ApplicationContextHolder.getResString(com.quavatro.cyvozo.common.R.string.sixin_time_date_format);
                SimpleDateFormat dateFormat = new SimpleDateFormat(format);
                return dateFormat.format(target.getTime());
            }

        } catch (Exception e) {
            // Any failure, such as a bad format resource, falls back to the just-now label.
            e.printStackTrace();
            return ApplicationContextHolder.getResString(com.quavatro.cyvozo.common.R.string.chat_time_justnow);
        }
    }

    private static boolean isWithinSevenDays(long systemTime, long lastTime) {
        Calendar currentCalendar = Calendar.getInstance();
        currentCalendar.setTimeInMillis(systemTime);
        Calendar lastCalendar = Calendar.getInstance();
        lastCalendar.setTimeInMillis(lastTime);
        // A message from 3 days ago plus 7 days lands 4 days after now, so the comparison returns
        // true; one from 8 days ago lands a day before now and returns false.
        lastCalendar.add(Calendar.DAY_OF_MONTH, 7);
        return lastCalendar.compareTo(currentCalendar) > 0;
    }

    private static boolean isYesterday(long now, long target) {
        Calendar currentCalendar = Calendar.getInstance();
        currentCalendar.setTimeInMillis(now);
        Calendar yesterday = Calendar.getInstance();
        yesterday.setTimeInMillis(target);
        // Shifting the target forward a day and comparing calendar fields handles month and year
        // boundaries, where the previous day's day-of-month is not simply one smaller.
        yesterday.add(Calendar.DAY_OF_MONTH, 1);
        return isSameDay(currentCalendar, yesterday);
    }

    private static boolean isSameDay(Calendar source, Calendar target) {

        // All three fields are compared, because the same day-of-month in another month or year is
        // not the same day.
        return target.get(Calendar.YEAR) == source.get
                (Calendar.YEAR) &&
                target.get(Calendar.MONTH) == source
                        .get(Calendar.MONTH)
                &&
                target.get(Calendar.DAY_OF_MONTH) == source
                        .get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 两个时间毫秒值，确定是否是同一天。
     */
    public static boolean GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(long l, long l1) {

        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(l);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(l1);
        // Both times are read as calendar days in the default time zone, so times a few minutes
        // apart across midnight are different days.
        return isSameDay(c1, c2);
    }

    /**
     * 按当天时间的格式显示
     */

    private static String formatTimeOfDay(Calendar calendar) {
        int hour = calendar.get(Calendar.HOUR_OF_DAY);

        // The pattern comes from string resources, so the displayed time format depends on the
        // resource in use.
        String format = ApplicationContextHolder.getResString(com.quavatro.cyvozo.common.R.string.chat_time_format_today_zero);
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        return dateFormat.format(calendar.getTime());
    }

    /**
     * 时长：按时间长短变换小时、分、秒显示
     *
     * @param duration 秒
     */
    public static String GiftWishUploadImageAdapter(@SuppressWarnings("SameParameterValue") long duration) {
        if (duration <= 0) {
            // This early return is not zero-padded, unlike every other result.
            return "0:0";
        }
        String des = "";
        long seconds;
        // For 125 seconds, minutes is 2 and seconds is 5, giving "02:05".
        long minutes = duration / 60;
        if (minutes < 60) {
            seconds = duration % 60;
            des = INotificationSideChannel(minutes) + ":" + INotificationSideChannel(seconds);
        } else {
            long hours = minutes / 60;
            // More than 99 hours, meaning 360000 seconds or more, is shown as the fixed cap;
            // exactly 99 hours still formats normally.
            if (hours > 99) {
                return "99:59:59";
            }
            minutes = minutes % 60;
            // For 3725 seconds, minutes is 62, so hours is 1, minutes becomes 2 and seconds is
            // 3725 - 3600 - 120 = 5, giving "01:02:05".
            seconds = duration - (hours * 3600) - (minutes * 60);
            if (hours == 0) {
                des = INotificationSideChannel(minutes) + ":" + INotificationSideChannel(seconds);
            } else {
                des = INotificationSideChannel(hours) + ":" + INotificationSideChannel(minutes) + ":" + INotificationSideChannel(seconds);
            }
        }
        return des;
    }

    /***
     * 如果数字在0到9之间，在前面补一个0
     */
    public static String INotificationSideChannel(long num) {
        // Only 0 to 9 get a leading zero; negative numbers and numbers of two or more digits are
        // returned as they are.
        if (num >= 0 && num < 10) {
            return "0" + Long.toString(num);
        }
        return "" + num;
    }

    /**
     * 判断时间是否早于当前时间往前推 days 天
     */
    public static boolean GiftWishUploadImageAdapter(final Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(System.currentTimeMillis()));
        // The cut-off is now minus days, and the result is true only when date falls strictly
        // before it.
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        return calendar.getTime().getTime() > date.getTime();
    }
}
