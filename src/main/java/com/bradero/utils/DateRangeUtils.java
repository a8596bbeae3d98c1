package com.bradero.utils;

import com.bradero.main.App;

import java.text.DateFormatSymbols;
import java.util.Calendar;

import org.a.a.b_2;
import org.a.a.s;

public class DateRangeUtils {

	public static boolean isWithinWeekWindow(b_2 date) {
		b_2 today = b_2.a();
		s thisWeek = today.o_();
		s nextWeek = thisWeek.b(1);

		b_2 firstDay = thisWeek.a(today.q());
		b_2 lastDay = nextWeek.a(today.q());

		return date.c(firstDay) && date.a(lastDay);
	}

	public static String getWeekdayName(b_2 date) {
		DateFormatSymbols symbols = new DateFormatSymbols();
		// getWeekdays() is indexed directly by Calendar.DAY_OF_WEEK (SUNDAY = 1 to SATURDAY = 7).
		// The names come from the default locale.
		return symbols.getWeekdays()[date.a(App.getLocale()).get(Calendar.DAY_OF_WEEK)];
	}

}
