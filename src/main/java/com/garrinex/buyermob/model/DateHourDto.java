package com.garrinex.buyermob.model;

/**
 * A duration split into hours, minutes and seconds; hours are not wrapped into days.
 */
public class DateHourDto {

	private long hour;
	private long minute;
	private long second;

	public long getHour() {
		return hour;
	}

	public void setHour(long hour) {
		this.hour = hour;
	}

	public long getMinute() {
		return minute;
	}

	public void setMinute(long minute) {
		this.minute = minute;
	}

	public long getSecond() {
		return second;
	}

	public void setSecond(long second) {
		this.second = second;
	}
}
