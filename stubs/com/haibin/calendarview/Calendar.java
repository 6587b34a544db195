/* Stand-in for the haibin CalendarView (com.haibin.calendarview), not served by any registry: one day, with its scheme
 * mark and its Chinese lunar date (from android.icu's ChineseCalendar). Festivals and solar terms are not computed
 * (null). */
package com.haibin.calendarview;

import android.icu.util.ChineseCalendar;

import java.util.GregorianCalendar;

public class Calendar {
    private static final String[] MONTHS = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] TENS = {"初", "十", "廿"};
    private static final String[] DIGITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};
    private int year, month, day, schemeColor, leapMonth;
    private String scheme;
    private Calendar lunar;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
        lunar = null;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
        lunar = null;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
        lunar = null;
    }

    public int getSchemeColor() {
        return schemeColor;
    }

    public void setSchemeColor(int schemeColor) {
        this.schemeColor = schemeColor;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public Calendar getLunarCalendar() {
        if (lunar == null) {
            ChineseCalendar c = new ChineseCalendar(new GregorianCalendar(year, month - 1, day).getTime());
            lunar = new Calendar();
            lunar.year = year - (c.get(ChineseCalendar.MONTH) > month - 1 ? 1 : 0);
            lunar.month = c.get(ChineseCalendar.MONTH) + 1;
            lunar.day = c.get(ChineseCalendar.DAY_OF_MONTH);
            leapMonth = c.get(ChineseCalendar.IS_LEAP_MONTH) == 1 ? lunar.month : 0;
        }
        return lunar;
    }

    /** The lunar month when this day falls in a leap month, else 0. */
    public int getLeapMonth() {
        getLunarCalendar();
        return leapMonth;
    }

    /** The lunar day, e.g. 初五; the first day of a lunar month shows the month, e.g. 正月. */
    public String getLunar() {
        int d = getLunarCalendar().day;
        if (d == 1) return (leapMonth != 0 ? "闰" : "") + MONTHS[lunar.month - 1] + "月";
        return d == 20 ? "二十" : d == 30 ? "三十" : TENS[(d - 1) / 10] + DIGITS[(d - 1) % 10];
    }

    public String getGregorianFestival() {
        return null;
    }

    public String getTraditionFestival() {
        return null;
    }

    public String getSolarTerm() {
        return null;
    }

    boolean sameDay(Calendar o) {
        return o != null && o.year == year && o.month == month && o.day == day;
    }

    static Calendar of(int year, int month, int day) {
        Calendar c = new Calendar();
        c.year = year;
        c.month = month;
        c.day = day;
        return c;
    }

    @Override
    public String toString() {
        return year + (month < 10 ? "0" : "") + month + (day < 10 ? "0" : "") + day;
    }
}
