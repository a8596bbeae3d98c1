/*
 * Date helpers: a check that a time falls in the seven days starting today, and the weekday name
 * of a date.
 */
package com.bradero.utils;

import com.bradero.main.App;

import java.text.DateFormatSymbols;
import java.util.Calendar;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

public class DateRangeUtils {

	public static boolean isWithinWeekWindow(DateTime date) {
		DateTime today = DateTime.now();
		LocalDate thisWeek = today.toLocalDate();
		LocalDate nextWeek = thisWeek.plusWeeks(1);

		DateTime firstDay = thisWeek.toDateTimeAtStartOfDay(today.getZone());
		DateTime lastDay = nextWeek.toDateTimeAtStartOfDay(today.getZone());

		// Both ends are exclusive: midnight today itself fails, as does anything from midnight
		// seven days on.
		return date.isAfter(firstDay) && date.isBefore(lastDay);
	}

	public static String getWeekdayName(DateTime date) {
		DateFormatSymbols symbols = new DateFormatSymbols();
		return symbols.getWeekdays()[date.toCalendar(App.getLocale()).get(Calendar.DAY_OF_WEEK)];
	}

}
