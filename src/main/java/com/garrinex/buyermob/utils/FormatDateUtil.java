/*
 * Static helpers for dates and durations. Some turn millisecond durations into short unit strings
 * or into hour, minute and second parts, and one parses "yyyy-MM-dd HH:mm:ss" text into epoch
 * milliseconds. The rest format timestamps or date parts for display. The display methods take
 * their locale from the given Context, from the application instance, or from a fixed English or
 * France locale, and some switch to day-first patterns when the app language is "fr". Each call
 * builds its own SimpleDateFormat, so the date methods share no formatter state.
 */
package com.garrinex.buyermob.utils;

import android.content.Context;
import android.text.TextUtils;

import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.model.DateHourDto;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class FormatDateUtil {
	/**
	 * Two-decimal pattern, so 3.14159 would format as "3.14".
	 */
	static DecimalFormat df = new DecimalFormat("0.00");

	/**
	 * Shows only the two largest nonzero units, with no spaces. For example, 90061000 ms is 90061
	 * s, then 1501 m 1 s, then 25 h 1 m, so day is 1 and hour is 1, giving "1d1h". A null argument
	 * throws NullPointerException when it is unboxed.
	 */
	public static String formatLongToStr(Long res) {
		String resultstr = "";
		// Zero or negative durations give an empty string, as do values under one second, because
		// they fall through every branch below.
		if (res <= 0) {
			resultstr = "";
			return resultstr;
		}
		resultstr = "";
		long second = 0;
		long minute = 0;
		long hour = 0;
		long day = 0;
		second = res / 1000;

		if (second >= 60) {
			minute = second / 60;
			second = second % 60;
		}
		if (minute >= 60) {
			hour = minute / 60;
			minute = minute % 60;
			// Days are only split off when there are at least 60 minutes. Hours are reduced
			// modulo 24 below only when at least one day was found.
			day = hour / 24;
		}
		if (day > 0) {
			hour = hour % 24;
		}

		// Lower units are dropped rather than rounded, so 3725000 ms gives "1h2m" and loses the 5
		// s.
		if (day > 0)
			resultstr = day + "d" + hour + "h";
		else if (hour > 0)
			resultstr = hour + "h" + minute + "m";
		else if (minute > 0)
			resultstr = minute + "m" + second + "s";
		else if (second > 0)
			resultstr = second + "s";

		return resultstr;
	}

	/**
	 * Same split as formatLongToStr but with spaces between units. Only exactly zero is caught
	 * here. A negative value such as -120000 leaves second at -120, which fails every test below,
	 * so it also returns "".
	 */
	public static String formatDateToStr(Long res) {
		String resultstr = "";
		if (res == 0) {
			resultstr = "";
			return resultstr;
		}
		resultstr = "";
		long second = 0;
		long minute = 0;
		long hour = 0;
		long day = 0;
		second = res / 1000;

		if (second >= 60) {
			minute = second / 60;
			second = second % 60;
		}
		if (minute >= 60) {
			hour = minute / 60;
			minute = minute % 60;
			day = hour / 24;
		}
		if (day > 0) {
			hour = hour % 24;
		}

		// For example, 3725000 ms gives "1h 2m".
		if (day > 0)
			resultstr = day + "d " + hour + "h";
		else if (hour > 0)
			resultstr = hour + "h " + minute + "m";
		else if (minute > 0)
			resultstr = minute + "m " + second + "s";
		else if (second > 0)
			resultstr = second + "s";

		return resultstr;
	}

	/**
	 * Hours are not folded into days, so 90061000 ms gives 25 h, 1 m and 1 s. For zero or negative
	 * input the setters are never called.
	 */
	public static DateHourDto formatLongToDate(Long res) {
		long second = 0;
		long minute = 0;
		long hour = 0;
		DateHourDto dhDto = new DateHourDto();
		if (res > 0) {
			second = res / 1000;
			if (second >= 60) {
				minute = second / 60;
				second = second % 60;
			}
			if (minute >= 60) {
				hour = minute / 60;
				minute = minute % 60;
			}
			dhDto.setHour(hour);
			dhDto.setMinute(minute);
			dhDto.setSecond(second);
		}
		return dhDto;
	}

	// yyyy-MM-dd HH:mm:ss 字符串转时间成long
	public static long stringtoDate(String date) {
		long datei = 0;
		try {

			// Parses in the default locale and time zone. A parse failure or null input returns 0,
			// which looks the same as the epoch itself.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			datei = sdf.parse(date).getTime();

		} catch (Exception e) {
			// unparseable input yields 0
		}
		return datei;
	}

	public static String formatDateTimeLocale(Context mContext, long time) {
		Date date = new Date(time);
		String template;
		template = "MMM d, yyyy HH:mm";

		// Month names follow the Context's configured locale, while the time zone is the device
		// default.
		SimpleDateFormat sdf = new SimpleDateFormat(template, mContext.getResources().getConfiguration().locale);
		return sdf.format(date);
	}

	public static String formatDateTimeLocale2(Context mContext, long time) {
		Date date = new Date(time);
		String template;
		template = "MMM d, yyyy";

		SimpleDateFormat sdf = new SimpleDateFormat(template, mContext.getResources().getConfiguration().locale);
		return sdf.format(date);
	}

	public static String formatDateTime(Context mContext, long time) {
		Date date = new Date(time);
		String template = "yyyy-MM-dd HH:mm";

		SimpleDateFormat sdf = new SimpleDateFormat(template, mContext.getResources().getConfiguration().locale);
		return sdf.format(date);
	}

	public static String formatDateTimeLocale(Context mContext, int yy, int mm, int dd) {

		// The deprecated Date constructor counts years from 1900 and months from zero, so mm must
		// be 0–11, with 0 meaning January. getMM returns a one-based month, so its value must be
		// reduced by one before it is passed here.
		Date date = new Date(yy - 1900, mm, dd);
		String template;
		// for French
		if (TextUtils.equals("fr", BuyerApplication.getBuyerAppLanguage())) {
			template = "d MMM, yyyy";
		}
		else {
			template = "MMM d, yyyy";
		}
		SimpleDateFormat sdf = new SimpleDateFormat(template, mContext.getResources().getConfiguration().locale);
		return sdf.format(date);
	}

	public static String formatDate(Context mContext, long time) {
		Date date = new Date(time);
		String template = "MMM d, yyyy";
		SimpleDateFormat sdf = new SimpleDateFormat(template, mContext.getResources().getConfiguration().locale);
		return sdf.format(date);
	}

	/**
	 * 根据传进来的时间和格式转化模板来转化自己想要的时间
	 * 
	 * @param strpattern
	 *            转化模板
	 */
	public static String formatDateTime(String time, String strpattern) {
		// time is read with strpattern. If parsing fails, the stack trace is printed and the
		// current time is formatted instead.
		SimpleDateFormat format1 = new SimpleDateFormat(strpattern);
		Date date = new Date();
		try {
			date = format1.parse(time);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String template;
		if (TextUtils.equals(BuyerApplication.getBuyerAppLanguage(), "fr")) {
			template = "d MMM yyyy HH:mm";
		}
		else {
			template = "MMM d, yyyy HH:mm";
		}
		SimpleDateFormat sdf = new SimpleDateFormat(template, BuyerApplication.getInstance().getResources().getConfiguration().locale);
		return sdf.format(date);
	}

	/**
	 * 时间戳按应用语言格式化；strpattern 只被用来创建一次格式，不影响输出
	 */
	public static String formatDateTime(long time, String strpattern) {
		// strpattern must still be a valid pattern, because the constructor throws
		// IllegalArgumentException otherwise.
		SimpleDateFormat format1 = new SimpleDateFormat(strpattern);
		Date date = new Date(time);

		String template;
		if (TextUtils.equals(BuyerApplication.getBuyerAppLanguage(), "fr")) {
			template = "d MMM yyyy HH:mm";
		}
		else {
			template = "MMM d, yyyy HH:mm";
		}
		SimpleDateFormat sdf = new SimpleDateFormat(template, BuyerApplication.getInstance().getResources().getConfiguration().locale);
		return sdf.format(date);
	}

	/**
	 * 时间戳转化为指定格式的时间
	 */

	public static String formatDataTimeToCoupon(long time) {

		Date date = new Date(time);
		String template;
		// for French
		if (TextUtils.equals("fr", BuyerApplication.getBuyerAppLanguage())) {
			template = "d MMM, yyyy";
		}
		else {
			template = "MMM d, yyyy";
		}
		SimpleDateFormat sdf = new SimpleDateFormat(template, BuyerApplication.getInstance().getResources().getConfiguration().locale);
		return sdf.format(date);
	}

	/**
	 * long时间戳格式化为日期字符串
	 */
	public static String formatDateTime(long time) {
		String template = "MMM d, yyyy HH:mm";
		Date date = new Date(time);
		// The locale comes from the application instance rather than from a passed Context.
		SimpleDateFormat sdf = new SimpleDateFormat(template, BuyerApplication.getInstance().getResources().getConfiguration().locale);
		return sdf.format(date);
	}

	/**
	 * long时间戳格式化为日期字符串
	 */
	public static String formatToEnglishDateTime(long time) {

		// Uses a fixed English locale and has no space after the comma, unlike the locale-driven
		// methods.
		SimpleDateFormat sdf = new SimpleDateFormat("MMM d,yyyy HH:mm", Locale.ENGLISH);
		Date date = new Date(time);//将时间戳转换为时间

		String times = sdf.format(date);
		return times;
	}

	public static String formatToEnglishDate(long time) {

		SimpleDateFormat sdf = new SimpleDateFormat("MMM d,yyyy", Locale.ENGLISH);
		Date date = new Date(time);//将时间戳转换为时间

		String times = sdf.format(date);
		return times;
	}

	public static String formatToFranceDateTime(long time) {

		// Uses French month abbreviations whatever the app language is.
		SimpleDateFormat sdf = new SimpleDateFormat("d MMM,yyyy HH:mm", Locale.FRANCE);
		Date date = new Date(time);//将时间戳转换为时间

		String times = sdf.format(date);
		return times;
	}

	public static String formatToFranceDate(long time) {

		SimpleDateFormat sdf = new SimpleDateFormat("d MMM,yyyy", Locale.FRANCE);
		Date date = new Date(time);//将时间戳转换为时间

		String times = sdf.format(date);
		return times;
	}

	public static String formatToEnglishDateTimeN(long time) {

		// The day is not zero-padded but the month is, so the third day of March starts "3-03-".
		SimpleDateFormat sdf = new SimpleDateFormat("d-MM-yyyy HH:mm");
		Date date = new Date(time);//将时间戳转换为时间

		String times = sdf.format(date);
		return times;
	}

	public static String formatDouble(double d) {

		// Adds grouping commas and keeps at most three fraction digits, so 1234.5678 gives
		// "1,234.568".
		return DecimalFormat.getNumberInstance(Locale.ENGLISH).format(d);
	}

	public static String getDate() {
		Date date = new Date();
		// Uses the current day in the default time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(date);
	}

	/**
	 * 获取当前年份
	 */
	public static int getYY() {
		Calendar cal = Calendar.getInstance();
		int yy = cal.get(Calendar.YEAR);
		return yy;
	}

	/**
	 * 获取当前月份
	 */
	public static int getMM() {
		Calendar cal = Calendar.getInstance();
		// Calendar.MONTH counts from zero, so adding one gives 1–12.
		int mm = cal.get(Calendar.MONTH) + 1;
		return mm;
	}
}
