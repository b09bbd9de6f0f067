/*
 * Carries the result of a review-lottery spin: a count, link and rule texts, an optional
 * PrizeWinDto, a list of record strings, a message and an on/off flag. Each method reads or writes
 * one field, and nothing here checks or derives a value.
 */
package com.garrinex.buyermob.model;

import java.util.List;

public class AddReviewSpinResultDto extends DataObject {

	/**
	 * Primitive int, so it reads 0 until setTimes is called.
	 */
	private int times;

	private String lotteryUrl;

	private String lotteryTurntableRule;

	private PrizeWinDto prizeWin;

	private List<String> reacords;

	private String message;

	private String ruleUrl;
	
	/**
	 * Primitive flag, false until set.
	 */
	private boolean lotteryDrawOn;

	public int getTimes() {
		return times;
	}

	public void setTimes(int times) {
		this.times = times;
	}

	public String getLotteryUrl() {
		return lotteryUrl;
	}

	public void setLotteryUrl(String lotteryUrl) {
		this.lotteryUrl = lotteryUrl;
	}

	public String getLotteryTurntableRule() {
		return lotteryTurntableRule;
	}

	public void setLotteryTurntableRule(String lotteryTurntableRule) {
		this.lotteryTurntableRule = lotteryTurntableRule;
	}

	public PrizeWinDto getPrizeWin() {
		return prizeWin;
	}

	public void setPrizeWin(PrizeWinDto prizeWin) {
		this.prizeWin = prizeWin;
	}

	public List<String> getReacords() {
		return reacords;
	}

	/**
	 * Keeps the caller's list itself rather than a copy, so later edits to that list show through
	 * getReacords.
	 */
	public void setReacords(List<String> reacords) {
		this.reacords = reacords;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getRuleUrl() {
		return ruleUrl;
	}

	public void setRuleUrl(String ruleUrl) {
		this.ruleUrl = ruleUrl;
	}

	public boolean isLotteryDrawOn() {
		return lotteryDrawOn;
	}

	public void setLotteryDrawOn(boolean lotteryDrawOn) {
		this.lotteryDrawOn = lotteryDrawOn;
	}

}
