package com.galleza.lovepiggy;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * A user's birth date ("yyyy-MM-dd", as the profile stores it): parsed into a calendar, and the
 * age and constellation shown on profile cards.
 */
public final class BirthdayUtils {

    private static final String[] CONSTELLATIONS = {
            "摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
            "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座"
    };
    /** The day of each month (January first) on which the next constellation begins. */
    private static final int[] START_DAYS = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

    private BirthdayUtils() {
    }

    /**
     * The birth date as a calendar, or null when it is empty or not "yyyy-MM-dd".
     */
    public static Calendar toCalendar(String birth) {
        if (TextUtils.isEmpty(birth)) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        format.setLenient(false);
        try {
            Calendar calendar = new GregorianCalendar();
            calendar.setTime(format.parse(birth));
            return calendar;
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * The constellation of the birth day, e.g. 1990-03-25 gives 白羊座; "" for a null calendar.
     */
    public static String toConstellation(Calendar birthday) {
        if (birthday == null) {
            return "";
        }
        int month = birthday.get(Calendar.MONTH);
        int day = birthday.get(Calendar.DAY_OF_MONTH);
        int index = day < START_DAYS[month] ? month : (month + 1) % 12;
        return CONSTELLATIONS[index];
    }

    public static String getConstellation(Calendar birthday) {
        return toConstellation(birthday);
    }

    /**
     * Full years from the birth day to today; 0 for a null calendar or a birth day in the future.
     */
    public static int getAge(Calendar birthday) {
        if (birthday == null) {
            return 0;
        }
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - birthday.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < birthday.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == birthday.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < birthday.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return Math.max(age, 0);
    }
}
