/*
 * Holds user-activity state: first and last visit time, a session id, and page-view and click
 * counters kept both in total and per session. DHDBManager stores one instance as the single
 * dhuser_activity row and reads it back, and DHEvent.setUserActivity copies its times and
 * counters, but not the session id, onto events.
 */
package com.garrinex.log.android.event;

public class DHUserActivityHis {
	/**
	 * session id
	 */
	private String sessionId;
	/**
	 * first visit time
	 */
	private String firstVisitTime = null;
	/**
	 * last visit time
	 */
	private String lastVisitTime = null;
	/**
	 * total page view count
	 */
	private int totalPageViewCnt;
	/**
	 * session page view count
	 */
	private int sessionPageViewCnt;
	/**
	 * total click count
	 */
	private int totalClick;
	/**
	 * session click count
	 */
	private int sessionClick;
	
	/**
	 * Stored in the sessionid column of dhuser_activity.
	 */
	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getFirstVisitTime() {
		return firstVisitTime;
	}

	public void setFirstVisitTime(String firstVisitTime) {
		this.firstVisitTime = firstVisitTime;
	}

	public String getLastVisitTime() {
		return lastVisitTime;
	}

	public void setLastVisitTime(String lastVisitTime) {
		this.lastVisitTime = lastVisitTime;
	}

	public int getTotalPageViewCnt() {
		return totalPageViewCnt;
	}

	public void setTotalPageViewCnt(int totalPageViewCnt) {
		this.totalPageViewCnt = totalPageViewCnt;
	}

	public int getSessionPageViewCnt() {
		return sessionPageViewCnt;
	}

	public void setSessionPageViewCnt(int sessionPageViewCnt) {
		this.sessionPageViewCnt = sessionPageViewCnt;
	}

	public int getTotalClick() {
		return totalClick;
	}

	public void setTotalClick(int totalClick) {
		this.totalClick = totalClick;
	}

	public int getSessionClick() {
		return sessionClick;
	}

	public void setSessionClick(int sessionClick) {
		this.sessionClick = sessionClick;
	}

	/**
	 * total page view count + 1
	 */
	public void addTotalPVCnt () {
		// Counters are plain ints, so an increment at Integer.MAX_VALUE wraps to
		// Integer.MIN_VALUE; the other add methods behave the same.
		totalPageViewCnt = getTotalPageViewCnt() + 1;
	}
	
	/**
	 * session page view count + 1
	 */
	public void addSessionPVCnt () {
		sessionPageViewCnt = getSessionPageViewCnt() + 1;
	}
	
	/**
	 * total click count + 1
	 */
	public void addTotalClick () {
		totalClick = getTotalClick() + 1;
	}
	
	/**
	 * session click count + 1
	 */
	public void addSessionClick () {
		sessionClick = getSessionClick() + 1;
	}
	
	@Override
	public String toString() {
		// Leaves out the session id, unlike DHEvent.toString, which also prints the event's own
		// fields.
		String ret = "firstvisittime: " + getFirstVisitTime() +
				", lastvisittime: " + getLastVisitTime() +
				", totalpvcount: " + getTotalPageViewCnt() +
				", sessionpvcount: " + getSessionPageViewCnt() +
				", totalclick: " + getTotalClick() +
				", sessionclick: " + getSessionClick();
		return ret;
	}
}
