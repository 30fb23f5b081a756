/*
 * Formats, parses and shifts dates, either from the system clock or from a given Date. Calendar
 * does day, minute and month arithmetic, LocalDate handles year and month-boundary lookups, and
 * SimpleDateFormat converts to and from strings. Every formatting call builds its own
 * SimpleDateFormat, starting from "yyyy-MM-dd HH:mm:ss" and switching to the caller's pattern when
 * it is not blank. The day, month and date-string helpers all funnel through format or strToDate.
 * getShowFormatMS and getRunTime split a millisecond count using the SECOND, MINUTE and HOUR
 * constants, which are the only state the methods share.
 */
package one.mgl.core.utils;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Month;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.time.temporal.TemporalQuery;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;

/**
 * 日期转换工具类
 *
 */
public class MGL_TimeUtils {

	// Number of milliseconds in a second
	private static final long SECOND = 1000;
	// Number of milliseconds in a minute
	private static final long MINUTE = SECOND * 60;
	// Number of milliseconds in an hour
	private static final long HOUR = MINUTE * 60;
	// Default format for output
	private static final String FORMAT_DEFAULT = "%02d:%02d:%02d";
	// Default format for output with milliseconds
	private static final String FORMAT_DEFAULT_MILLISECOND = "%02d:%02d:%02d.%03d";

	/**
	 * These pattern strings can be passed to format, getCurrentTime and strToDate, and getYear,
	 * getMonth, getDay and the month-boundary methods use them internally.
	 */
	public static final String YYYY = "yyyy";
	public static final String YYYY_MM = "yyyy-MM";
	public static final String YYYY_MM_DD = "yyyy-MM-dd";
	public static final String YYYYMMDDHHMMSS = "yyyyMMddHHmmss";
	public static final String YYYYMMDDHHMM = "yyyyMMddHHmm";
	public static final String YYYY_MM_DD_HH_MM_SS = "yyyy-MM-dd HH:mm:ss";

	/**
	 * A null or blank pattern falls back to "yyyy-MM-dd HH:mm:ss", and a fresh formatter is built
	 * on every call.
	 */
	public synchronized static String getCurrentTime(String pattern) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		if (StringUtils.isNotBlank(pattern)) {
			sdf.applyPattern(pattern);
		} else {
			sdf.applyPattern("yyyy-MM-dd HH:mm:ss");
		}
		return sdf.format(new Date());
	}

	public synchronized static String getCurrentTime() {
		return getCurrentTime("");
	}

	/**
	 * Gives HH:mm:ss output with no milliseconds part.
	 */
	public synchronized static String getShowFormatMS(Long ms) {
		return getShowFormatMS(ms, null, false);
	}

	/**
	 * Uses successive division and remainder, so 3,723,456 ms gives h=1, min=2, s=3 and smo=456,
	 * printed "01:02:03" or "01:02:03.456". Hours are not wrapped at 24: 90,000,000 ms prints
	 * "25:00:00". A null ms throws NullPointerException when it is unboxed.
	 */
	public synchronized static String getShowFormatMS(Long ms, String symbol, boolean showMs) {
		long h = ms / HOUR;
		long hmo = ms % HOUR;

		long min = hmo / MINUTE;
		long mmo = hmo % MINUTE;
		long s = mmo / SECOND;
		long smo = mmo % SECOND;

		return showMs ? String.format(FORMAT_DEFAULT_MILLISECOND, h, min, s, smo)
				: String.format(FORMAT_DEFAULT, h, min, s);

	}

	/**
	 * This demo prints sample results to standard output. Because it parses getCurrentTime() back
	 * with the same default pattern, it has to catch ParseException.
	 */
	public static void main(String[] args) {

		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			System.out.println(sdf.parse(getCurrentTime()));
			System.out.println(MGL_TimeUtils.getShowFormatMS(21000L));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		System.out.println(getCurrentTime("yyyy-MM-dd"));
		System.out.println(getCurrentTime());
		// 获取15天后时间
		System.out.println(getDateAfter(new Date(), 15));
		// 获取50分钟前的时间,月min hour sec前推后推
		System.out.println(getTime(new Date(), Calendar.MINUTE, -50));
		// 获取下个月
		System.out.println(getMonth(1));
		// 获取当前月
		System.out.println(getMonth(0));
		System.out.println(getMonth(-5));

		Calendar c = Calendar.getInstance();
		c.setFirstDayOfWeek(Calendar.MONDAY);
		System.out.println(c.get(Calendar.WEEK_OF_MONTH));
		System.out.println("------------------------");
		// 获取上 n下 n天数时间
		for (int i = 0; i < 12; i++) {
			int no = (1 + i);
			System.out.println("上" + no + "个天:" + getDay(-(no)));
			System.out.println("下" + no + "个天:" + getDay(no));
		}
		System.out.println("------------------------");
		System.out.println(MGL_TimeUtils.getYear(0));

	}

	/**
	 *
	 * @param d
	 * @param day
	 * @return 给定日期后xx天的日期
	 *
	 */
	public static Date getDateAfter(Date d, int day) {
		Calendar now = Calendar.getInstance();
		now.setTime(d);
		// The Calendar is lenient, so a DATE past the month's end rolls forward: the 25th plus 15
		// sets DATE 40, which resolves to the 9th of the next month when the month has 31 days.
		// The time of day is kept.
		now.set(Calendar.DATE, now.get(Calendar.DATE) + day);
		return now.getTime();
	}

	/**
	 *
	 * @param d
	 * @param day
	 * @return 给定日期前xx天的日期
	 *
	 */
	public static Date getDateBefore(Date d, int day) {
		Calendar now = Calendar.getInstance();
		now.setTime(d);
		// DATE values at or below zero fall back into the previous month: the 3rd of March minus 5
		// sets DATE -2, which is 26 February in a non-leap year. A negative day moves the date
		// forward instead.
		now.set(Calendar.DATE, now.get(Calendar.DATE) - day);
		return now.getTime();
	}

	/***
	 *
	 * @param d
	 * @param calendarVal
	 *            Calendar的对应的枚举的常量
	 * @param value
	 *            大于0 为往后计算时间 小于0为往前计算时间
	 *
	 * @return Date
	 */
	public static Date getTime(Date d, int calendarVal, int value) {
		// A null d leaves the calendar at the current time, which is how getTime(int, int) reuses
		// this method. add carries overflow into larger fields, so 10:20 with MINUTE -50 gives
		// 09:30.
		Calendar now = Calendar.getInstance();
		if (d != null) {
			now.setTime(d);
		}
		now.add(calendarVal, value);
		return now.getTime();
	}

	/**
	 * 获取系统的时间
	 *
	 * @param value
	 * @return
	 */
	public static String getMonth(int value) {
		// add carries across years, so from month 11 a value of 3 returns month 02 of the next
		// year, in "yyyy-MM" form.
		Calendar now = Calendar.getInstance();
		now.add(Calendar.MONTH, value);
		return format(now.getTime(), YYYY_MM);
	}

	public static int getQuarter(int month) {
		// A month of 0 means the current month, and 1 to 12 picks that month in the current year.
		// Any other value makes Month.of throw DateTimeException. The result is QuarterOfYearQuery
		// applied to the first day of that month.
		LocalDate date = (0 == month) ? LocalDate.now().with(TemporalAdjusters.firstDayOfMonth())
				: LocalDate.now().with(Month.of(month)).with(TemporalAdjusters.firstDayOfMonth());
		TemporalQuery<Integer> quarterOfYearQuery = new QuarterOfYearQuery();
		return date.query(quarterOfYearQuery);
	}

	public static int getNumber(int type) {
		Calendar now = Calendar.getInstance();
		// type is a Calendar field constant, such as Calendar.YEAR, read from the current time.
		return now.get(type);
	}

	public static int getMonthNumber() {
		// Calendar.MONTH counts from 0 for January, so 1 is added to get 1 to 12.
		return getNumber(Calendar.MONTH) + 1;
	}

	/**
	 * 获取系统的时间
	 *
	 * @param value
	 * @return
	 */
	public static String getYear(int value) {
		LocalDate now = LocalDate.now();
		// A value of zero returns the current year. Any other value, negative ones included, goes
		// through plusYears, so -2 gives the year two before.
		if (Math.abs(value) == 0) {
			return now.format(DateTimeFormatter.ofPattern(YYYY));

		}
		if (Math.abs(value) > 0) {
			return now.plusYears(value).format(DateTimeFormatter.ofPattern(YYYY));
		}
		return now.minusYears(Math.abs(value)).format(DateTimeFormatter.ofPattern(YYYY));
	}

	/**
	 * 获取系统的时间
	 *
	 * @param value
	 * @return
	 */
	public static String getDay(int value) {
		Calendar now = Calendar.getInstance();
		now.add(Calendar.DAY_OF_MONTH, value);
		return format(now.getTime(), YYYY_MM_DD);
	}

	/**
	 * 获取系统的时间
	 *
	 * @param month
	 * @return
	 */
	public static String getLastDayOfMonth(int month) {
		// A month of 1 to 12 selects that month in the current year, and any other value, 0
		// included, uses the current month. lastDayOfMonth follows month length and leap years, so
		// month 2 in a leap year ends on day 29.
		LocalDate now = LocalDate.now();
		if (0 < month && month <= 12) {
			return now.with(Month.of(month)).with(TemporalAdjusters.lastDayOfMonth())
					.format(DateTimeFormatter.ofPattern(YYYY_MM_DD));
		}
		return now.with(TemporalAdjusters.lastDayOfMonth()).format(DateTimeFormatter.ofPattern(YYYY_MM_DD));

	}

	public static String getFirstDayOfMonth(int month) {
		LocalDate now = LocalDate.now();
		if (0 < month && month <= 12) {
			return now.with(Month.of(month)).with(TemporalAdjusters.firstDayOfMonth())
					.format(DateTimeFormatter.ofPattern(YYYY_MM_DD));
		}
		// Uses the same month selection as getLastDayOfMonth, so the day is always 01.
		return now.with(TemporalAdjusters.firstDayOfMonth()).format(DateTimeFormatter.ofPattern(YYYY_MM_DD));

	}

	public static int getWeekOfMonth() {
		Calendar now = Calendar.getInstance();
		// WEEK_OF_MONTH depends on the first day of the week, so Monday is set first to make weeks
		// split at Monday.
		now.setFirstDayOfWeek(Calendar.MONDAY);
		return now.get(Calendar.WEEK_OF_MONTH);
	}

	/**
	 * A null or blank pattern keeps "yyyy-MM-dd HH:mm:ss". A new formatter is used per call.
	 */
	public synchronized static String format(Date time, String pattern) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		if (StringUtils.isNotBlank(pattern)) {
			sdf.applyPattern(pattern);
		}
		return sdf.format(time);
	}

	public synchronized static String format(Date time) {
		return format(time, null);
	}

	/**
	 * 获取系统的时间
	 *
	 * @param calendarVal
	 * @param value
	 * @return
	 */
	public static Date getTime(int calendarVal, int value) {
		return getTime(null, calendarVal, value);
	}

	/**
	 * 判断两个时间相差的天数(前 --后)
	 *
	 * @param start
	 * @param end
	 * @return 相差天数
	 */
	public static long differentDays(String start, String end) {
		// Both strings are parsed with "yyyy-MM-dd", and the difference is divided by 86,400,000
		// ms with truncation. An unparseable string makes strToDate return null, which then throws
		// NullPointerException here.
		return (strToDate(end).getTime() - strToDate(start).getTime()) / (1000 * 60 * 60 * 24);
	}

	public static long differentHours(String start, String end) {
		// Both strings are parsed with the date-only default pattern, so the result is a multiple
		// of 24: dates two days apart give 48.
		return (strToDate(end).getTime() - strToDate(start).getTime()) / HOUR;
	}

	/**
	 * 按照yyyy-MM-dd格式解析字符串为date
	 * 
	 * @param strDate
	 * @return 返回Date
	 */
	public static Date strToDate(String strDate) {
		return strToDate(strDate, null);
	}

	/**
	 * 按照指定格式(默认yyyy-MM-dd)解析字符串为date
	 * 
	 * @param strDate
	 * @return 返回Date
	 */
	public static Date strToDate(String strDate, String pattern) {
		SimpleDateFormat formatter;
		if (StringUtils.isNotBlank(pattern)) {
			formatter = new SimpleDateFormat(pattern);
		} else {
			formatter = new SimpleDateFormat("yyyy-MM-dd");
		}
		// With a ParsePosition, a parse failure returns null instead of throwing. Parsing stops
		// after the pattern is matched, so trailing text, such as a time after "yyyy-MM-dd", is
		// ignored.
		ParsePosition pos = new ParsePosition(0);
		return formatter.parse(strDate, pos);
	}

	/**
	 * 获取某日期指定日期后获取天的结尾时间
	 *
	 * @param date ：给定的日期
	 * @param days ：指定日期后的天数
	 * @return
	 */
	public static Date getAppointDayOfEndTime(Date date, Integer days) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// A negative days value moves back. The time is then forced to 23:59:59.000 in the default
		// time zone.
		c.add(Calendar.DAY_OF_MONTH, days);
		c.set(Calendar.HOUR_OF_DAY, 23);
		c.set(Calendar.MINUTE, 59);
		c.set(Calendar.SECOND, 59);
		c.set(Calendar.MILLISECOND, 000);
		return c.getTime();
	}

	/**
	 * 获取指定日期后的当前时间
	 *
	 * @param date ：给定的日期
	 * @param days ：指定日期后的天数
	 * @return
	 */
	public static Date getAppointDayCurrentTime(Date date, Integer days) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.add(Calendar.DAY_OF_MONTH, days);
		// The time of day is kept, and only the milliseconds are zeroed.
		c.set(Calendar.MILLISECOND, 000);
		return c.getTime();
	}

	/**
	 * 获取程序的运行时间
	 *
	 * @param startTime
	 * @return
	 */
	public static String getRunTime(long startTime) {
		// startTime must be a System.currentTimeMillis value. A unit is printed only when it or a
		// larger unit is nonzero, and milliseconds always print: 3,723,456 ms gives "1h2m3s456ms",
		// 61,000 gives "1m1s0ms" and 456 gives "456ms".
		long tempTime = System.currentTimeMillis() - startTime;
		String runTime = (tempTime / (1000 * 24 * 60 * 60) > 0) ? (tempTime / (1000 * 24 * 60 * 60) + "d") : "";
		runTime = runTime
				.concat((tempTime / (1000 * 24 * 60 * 60) <= 0 && tempTime % (24 * 60 * 60 * 1000) / HOUR <= 0) ? ""
						: (tempTime % (24 * 60 * 60 * 1000) / HOUR + "h"));
		runTime = runTime
				.concat((tempTime / HOUR <= 0 && tempTime % HOUR / MINUTE <= 0) ? ""
						: (tempTime % HOUR / MINUTE + "m"));
		runTime = runTime.concat((tempTime / MINUTE <= 0 && tempTime % MINUTE / SECOND <= 0) ? ""
				: (tempTime % MINUTE / SECOND + "s"));
		runTime = runTime.concat((tempTime % SECOND) + "ms");
		return runTime;
	}

}
