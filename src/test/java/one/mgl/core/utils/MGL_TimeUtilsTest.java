/*
 * Checks MGL_TimeUtils: quarter from month, millisecond durations as clock text, formatting and
 * parsing with default and given patterns, day and hour differences, day offsets, end-of-day
 * times, run-time text and month boundaries. Cases that depend on the current time compute their
 * expected value from the clock when they run.
 */
package one.mgl.core.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalDate;
import java.time.Year;
import java.util.Date;

import org.junit.jupiter.api.Test;

class MGL_TimeUtilsTest {

	/**
	 * Parses with the full date-time pattern so inputs can be written as plain text.
	 */
	private static Date at(String time) {
		return MGL_TimeUtils.strToDate(time, MGL_TimeUtils.YYYY_MM_DD_HH_MM_SS);
	}

	@Test
	void quarterOfEachQuarter() {
		assertEquals(1, MGL_TimeUtils.getQuarter(2));
		assertEquals(2, MGL_TimeUtils.getQuarter(4));
		assertEquals(3, MGL_TimeUtils.getQuarter(9));
		assertEquals(4, MGL_TimeUtils.getQuarter(12));
		// Month 0 falls back to the current month; (month + 2) / 3 maps months 1 to 3 onto 1, 4 to
		// 6 onto 2, and so on.
		assertEquals((LocalDate.now().getMonthValue() + 2) / 3, MGL_TimeUtils.getQuarter(0));
	}

	@Test
	void showFormatOfMilliseconds() {
		// 21000 ms shows as 00:00:21; with the third argument true, 3723004 ms shows 1 hour, 2
		// minutes, 3 seconds and 4 ms.
		assertEquals("00:00:21", MGL_TimeUtils.getShowFormatMS(21000L));
		assertEquals("01:02:03.004", MGL_TimeUtils.getShowFormatMS(3723004L, null, true));
		// Hours do not wrap at 24, so 26 hours shows as 26.
		assertEquals("26:00:00", MGL_TimeUtils.getShowFormatMS(26 * 3600_000L));
	}

	@Test
	void formatAndParse() {
		Date date = at("2024-02-28 13:14:15");
		assertEquals("2024-02-28 13:14:15", MGL_TimeUtils.format(date));
		assertEquals("2024/02/28", MGL_TimeUtils.format(date, "yyyy/MM/dd"));
		// A date-only string parses to midnight.
		assertEquals("2024-02-28 00:00:00", MGL_TimeUtils.format(MGL_TimeUtils.strToDate("2024-02-28")));
		assertEquals("2024-03-01 00:00:00", MGL_TimeUtils.format(MGL_TimeUtils.strToDate("01/03/2024", "dd/MM/yyyy")));
		// Unparseable text returns null rather than throwing.
		assertNull(MGL_TimeUtils.strToDate("not a date"));
	}

	@Test
	void differencesAndOffsets() {
		// 31 days of January plus 29 of a leap February give 60; swapping the arguments gives -60.
		assertEquals(60, MGL_TimeUtils.differentDays("2024-01-01", "2024-03-01"));
		assertEquals(-60, MGL_TimeUtils.differentDays("2024-03-01", "2024-01-01"));
		assertEquals(48, MGL_TimeUtils.differentHours("2024-01-01", "2024-01-03"));
		// Adding 15 days crosses the month end and keeps the time of day.
		assertEquals("2024-02-09 10:00:00", MGL_TimeUtils.format(MGL_TimeUtils.getDateAfter(at("2024-01-25 10:00:00"), 15)));
		assertEquals("2023-12-26 10:00:00", MGL_TimeUtils.format(MGL_TimeUtils.getDateBefore(at("2024-01-25 10:00:00"), 30)));
		// The offset of 2 counts the leap day, so the result falls in March, at the last second of
		// that day.
		assertEquals("2024-03-01 23:59:59", MGL_TimeUtils.format(MGL_TimeUtils.getAppointDayOfEndTime(at("2024-02-28 08:00:00"), 2)));
	}

	@Test
	void runTimeShowsOnlyNeededUnits() {
		// Units that are zero are left out, so 3723004 ms shows hours, minutes, seconds and a
		// millisecond count that can grow with delay, while 500 ms shows only milliseconds.
		assertTrue(MGL_TimeUtils.getRunTime(System.currentTimeMillis() - 3723004).matches("1h2m3s\\d+ms"));
		assertTrue(MGL_TimeUtils.getRunTime(System.currentTimeMillis() - 500).matches("5\\d\\dms"));
	}

	@Test
	void firstAndLastDayOfMonth() {
		int year = Year.now().getValue();
		assertEquals(year + "-02-01", MGL_TimeUtils.getFirstDayOfMonth(2));
		assertEquals(year + "-02-" + (Year.isLeap(year) ? 29 : 28), MGL_TimeUtils.getLastDayOfMonth(2));
		LocalDate now = LocalDate.now();
		assertEquals(now.withDayOfMonth(1).toString(), MGL_TimeUtils.getFirstDayOfMonth(0));
		// Month 13 is out of range and falls back to the current month, like 0 above.
		assertEquals(now.withDayOfMonth(now.lengthOfMonth()).toString(), MGL_TimeUtils.getLastDayOfMonth(13));
	}
}
