/*
 * Serializable filter value made of a days string, a period name and a home-page date id, compared
 * field by field in equals. createToday and createWeek compute days through getTodayDays and
 * getWeekDays and use the DATE_PERIOD codes. The createToday2, createWeek2 and createMonth2
 * variants put the same fixed code into both days and homePageDateId.
 */
package com.baidu.newbridge.entity;

import java.io.Serializable;
import java.util.Calendar;

public class IndicatorFilterTypeWrapper implements Serializable {
	private static final long serialVersionUID = -4157812723446469241L;
	// 月
	public static final String DATE_PERIOD_MONTH = "2";
	// 周
	public static final String DATE_PERIOD_WEEK = "1";
	// 日
	public static final String DATE_PERIOD_TODAY = "0";

	// 今日
	public static final String NAME_PERIOD_TODAY = "今日";
	// 本周
	public static final String NAME_PERIOD_WEEK = "本周";
	// 本月
	public static final String NAME_PERIOD_MONTH = "本月";

	public String days;
	public String periodName;
	public String homePageDateId;

	public IndicatorFilterTypeWrapper(String days, String periodName,
			String homePageDateId) {
		this.days = days;
		this.periodName = periodName;
		this.homePageDateId = homePageDateId;
	}

	/**
	 * Two wrappers are equal only when all three strings match, and instanceof lets a subclass
	 * instance compare equal.
	 */
	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}

		if (o == this) {
			return true;
		}

		if (!(o instanceof IndicatorFilterTypeWrapper)) {
			return false;
		}

		IndicatorFilterTypeWrapper filter = (IndicatorFilterTypeWrapper) o;

		return filter.days.equals(this.days)
				&& filter.periodName.equals(this.periodName)
				&& filter.homePageDateId.equals(this.homePageDateId);
	}

	public static IndicatorFilterTypeWrapper createToday() {
		return new IndicatorFilterTypeWrapper(getTodayDays(),
				NAME_PERIOD_TODAY, DATE_PERIOD_TODAY);
	}

	public static IndicatorFilterTypeWrapper createWeek() {
		return new IndicatorFilterTypeWrapper(getWeekDays(), NAME_PERIOD_WEEK,
				DATE_PERIOD_WEEK);
	}

	public static IndicatorFilterTypeWrapper createToday2() {
		// Uses "1", "2" and "3" as codes, unlike the DATE_PERIOD constants, which run "0" to "2".
		return new IndicatorFilterTypeWrapper("1", NAME_PERIOD_TODAY, "1");
	}

	public static IndicatorFilterTypeWrapper createWeek2() {
		return new IndicatorFilterTypeWrapper("2", NAME_PERIOD_WEEK, "2");
	}

	public static IndicatorFilterTypeWrapper createMonth2() {
		return new IndicatorFilterTypeWrapper("3", NAME_PERIOD_MONTH, "3");
	}

	public static String getTodayDays() {
		return "0";
	}

	// 本周已过去的天数（周一为0，周日为6）
	public static String getWeekDays() {
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), read in the default time zone.
		Calendar calendar = Calendar.getInstance();
		int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
		int days;
		// Sunday maps to 6 and every other day to weekDay minus 2, so Monday (2) gives 0 and
		// Wednesday (4) gives 2.
		if (weekDay == 1) {
			days = 6;
		} else {
			days = (weekDay - 1) - 1;
		}

		return String.valueOf(days);
	}
}
