/*
 * Carries one logged event: event name, page, module and session identifiers, timing values and
 * user parameters as strings, plus the user-activity times and counters copied in by
 * setUserActivity. DHDBManager writes every field except eventId into a row of the event table,
 * reads rows back into new instances, and matches on most fields when deleting. Most string fields
 * start as empty strings, while userid and both visit times start as null. eventId is only set on
 * objects read back from the database.
 */
package com.garrinex.log.android.event;

public class DHEvent {
	/**
	 * current event name
	 */
	private String currentEvent = "";
	/**
	 * is first visit
	 */
	private String isFirst = "";
	/**
	 * event time
	 */
	private String eventTime = "";
	/**
	 * event duration
	 */
	private String duration = "";
	/**
	 * different pages have different defineid
	 */
	private String defineId = "";
	/**
	 * session id
	 */
	private String sessionId = "";
	/**
	 * database primary key id
	 */
	private int eventId;
	/**
	 * user defined params
	 */
	private String params = "";
	/**
	 * pageid of currrent page
	 */
	private String pageid = "";
	/**
	 * page duration, time staying on current page
	 */
	private String pagedur = "";
	/**
	 * pageid of previous page
	 */
	private String prepageid = "";
	/**
	 * moduleid of current module
	 */
	private String moduleid = "";
	/**
	 * content of current module
	 */
	private String modulecnt = "";
	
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
	 * total user click count
	 */
	private int totalClick;
	/**
	 * session click count
	 */
	private int sessionClick;
	
	/**
	 * Unlike most string fields it starts as null; it fills the userid column and is one of the
	 * values delete matches on.
	 */
	private String userid;
	
	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getCurrentEvent() {
		return currentEvent;
	}

	/**
	 * Starts as null; filled by setUserActivity or from the firstvisittime column when read back.
	 */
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

	public void setCurrentEvent(String currentEvent) {
		this.currentEvent = currentEvent;
	}

	public String getIsFirst() {
		return isFirst;
	}

	public void setIsFirst(String isFirst) {
		this.isFirst = isFirst;
	}

	public String getEventTime() {
		return eventTime;
	}

	public void setEventTime(String eventTime) {
		this.eventTime = eventTime;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getDefineId() {
		return defineId;
	}

	public void setDefineId(String defineId) {
		this.defineId = defineId;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	/**
	 * Stays 0 on events that were never read from the database, since only DHDBManager.query sets
	 * it from the eventid column.
	 */
	public int getEventId() {
		return eventId;
	}

	public void setEventId(int eventId) {
		this.eventId = eventId;
	}

	public String getParams() {
		return params;
	}

	public void setParams(String params) {
		this.params = params;
	}

	public String getPageid() {
		return pageid;
	}

	public void setPageid(String pageid) {
		this.pageid = pageid;
	}

	public String getPagedur() {
		return pagedur;
	}

	public void setPagedur(String pagedur) {
		this.pagedur = pagedur;
	}

	public String getPrepageid() {
		return prepageid;
	}

	public void setPrepageid(String prepageid) {
		this.prepageid = prepageid;
	}

	public String getModuleid() {
		return moduleid;
	}

	public void setModuleid(String moduleid) {
		this.moduleid = moduleid;
	}

	public String getModulecnt() {
		return modulecnt;
	}

	public void setModulecnt(String modulecnt) {
		this.modulecnt = modulecnt;
	}

	/**
	 * set user activity info
	 * @param userActivityHis
	 */
	public void setUserActivity (DHUserActivityHis userActivityHis) {
		// Copies the two visit times and four counters but not the session id, which the event
		// keeps from setSessionId; a null argument throws NullPointerException here.
		setFirstVisitTime(userActivityHis.getFirstVisitTime());
		setLastVisitTime(userActivityHis.getLastVisitTime());
		setTotalPageViewCnt(userActivityHis.getTotalPageViewCnt());
		setSessionPageViewCnt(userActivityHis.getSessionPageViewCnt());
		setTotalClick(userActivityHis.getTotalClick());
		setSessionClick(userActivityHis.getSessionClick());
	}
	
	/**
	 * return formated event info
	 */
	@Override
	public String toString () {
		// Prints all twenty fields on one line; null strings appear as "null".
		String ret = "event: " + getCurrentEvent() +
				",defineid: " + getDefineId() +
				",duration: " + getDuration() +
				",eventtime: " + getEventTime() +
				",isfirst: " + getIsFirst() +
				",modulecnt: " + getModulecnt() +
				",moduleid: " + getModuleid() +
				",pagedur: " + getPagedur() +
				",pageid:" + getPageid() +
				",params: " +getParams() +
				",prepageid: " + getPrepageid() +
				",sessionid: " + getSessionId() +
				",eventid: " + getEventId() +
				",userActivity: " +
						"firstvisittime: " + getFirstVisitTime() +
						", lastvisittime: " + getLastVisitTime() +
						", totalpvcount: " + getTotalPageViewCnt() +
						", sessionpvcount: " + getSessionPageViewCnt() +
						", totalclick: " + getTotalClick() +
						", sessionclick: " + getSessionClick() +
						", userid: " + getUserid();
		return ret;
	}
}
