/*
 * Value holding a year, a month and a day, plus a mutable highlighted flag; equals and hashCode
 * use only the three date fields.
 */
package com.baidu.commonkit.ui.calendarview;

public class CalDate {

    public final int year;
    public final int month;
    public final int day;
    /**
     * Set and cleared by the month grid while drawing; ignored by equals and hashCode.
     */
    public boolean highlighted;

    public CalDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    @Override
    public boolean equals(Object o) {
        CalDate c = (CalDate)o;
        return c.year == year && c.month == month && c.day == day;
    }

    @Override
    public int hashCode() {
        // Packs the fields into decimal digits, e.g. year 12, month 3, day 4 gives 120304.
        return year * 10000 + month * 100 + day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public int getYearMonth() {
        return year * 100 + month;
    }
}
