/*
 * Formats the clock, calendar dates and lunar dates that the screens show, and decides day or
 * night from the local hour; each call reads the current time afresh.
 */
package dorvidor.app.pureweather.parser;

import android.content.Context;
import android.icu.util.ChineseCalendar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time and date helpers.
 */
public class AppUtils {
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus 1: SUNDAY is 1 and maps to 周日 at index 0, and
     * SATURDAY, 7, maps to 周六 at index 6.
     */
    private static final String[] WEEK_TEXTS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    private static final String LUNAR_MONTHS = "正二三四五六七八九十冬腊";
    private static final String DIGITS = "一二三四五六七八九十";

    /**
     * Day runs from 6:00 to 18:00 local time; the skies, icons and the notification follow it.
     */
    public static boolean isDaytime(Context context) {
        // Uses the default time zone; 6:00 already counts as day and 18:00 as night.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        return hour >= 6 && hour < 18;
    }

    /**
     * The time of day as HH:mm, which the notification and widgets show as the update time.
     */
    public static String getCurrentTime() {
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
    }

    /**
     * Today as 6月12日.
     */
    public static String getDateText() {
        return new SimpleDateFormat("M月d日", Locale.CHINA).format(new Date());
    }

    /**
     * The week text of a Calendar.DAY_OF_WEEK, in the form the forecasts store (周日 for SUNDAY), so
     * that today can be found among them.
     */
    public static String getWeekText(int dayOfWeek) {
        return WEEK_TEXTS[dayOfWeek - 1];
    }

    /**
     * Today in the Chinese lunar calendar, such as 五月初七 or 闰四月廿一.
     */
    public static String getLunarDate() {
        ChineseCalendar lunar = new ChineseCalendar(new Date());
        int day = lunar.get(ChineseCalendar.DAY_OF_MONTH);
        // Days 1 to 10 take 初 (10 gives 初十), 11 to 19 take 十 plus a digit, 20 is 二十, 21 to 29 take
        // 廿, and 30 is 三十; e.g. day 23 gives 廿 plus DIGITS at index 2, that is 廿三.
        String dayText = day <= 10 ? "初" + DIGITS.charAt(day - 1)
                : day < 20 ? "十" + DIGITS.charAt(day - 11)
                : day == 20 ? "二十"
                : day < 30 ? "廿" + DIGITS.charAt(day - 21) : "三十";
        // MONTH counts from 0, so month 0 picks 正 and month 11 picks 腊.
        return (lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 1 ? "闰" : "")
                + LUNAR_MONTHS.charAt(lunar.get(ChineseCalendar.MONTH)) + "月" + dayText;
    }
}
