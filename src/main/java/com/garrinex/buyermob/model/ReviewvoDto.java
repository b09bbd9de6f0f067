/*
 * Holds a star-rating summary: an average shown as text, a total count, counts for each of the
 * five stars, and int percentage widths for each star level and for the average. Every value is
 * set by callers. The class computes nothing, so it never checks that the five star counts add up
 * to reviewCount or that the widths stay between 0 and 100. Getters and setters follow a different
 * order from the fields, but each one maps directly to its field.
 */
package com.garrinex.buyermob.model;

public class ReviewvoDto extends DataObject {

	/**
	 * Kept as a string, so formatting such as one decimal place is up to whoever sets it.
	 */
	private String averageTitle;//平均评分例如4.2
	/**
	 * An int, unlike the long counts in ReviewInfo, so copying a larger long into it needs a
	 * narrowing cast.
	 */
	private int reviewCount;//评分总人数
	private int widthOne;//百分比
	private int widthTwo;//百分比
	private int widthThree;//百分比
	private int widthFour;//百分比
	private int widthFive;//百分比
	/**
	 * Stored separately from averageTitle, so the two can disagree unless callers keep them in
	 * step.
	 */
	private int widthAverageScore;//百分比
	private int reviewCountFive;//五星评分人数
	private int reviewCountFour;//四星级评分人数
	private int reviewCountOne;//一星级评分人数
	private int reviewCountThree;//三星评分人数
	private int reviewCountTwo;//二星评分人数

	public String getAverageTitle() {
		return averageTitle;
	}

	public void setAverageTitle(String averageTitle) {
		this.averageTitle = averageTitle;
	}

	public int getReviewCount() {
		return reviewCount;
	}

	public void setReviewCount(int reviewCount) {
		this.reviewCount = reviewCount;
	}

	public int getReviewCountFive() {
		return reviewCountFive;
	}

	public void setReviewCountFive(int reviewCountFive) {
		this.reviewCountFive = reviewCountFive;
	}

	public int getReviewCountFour() {
		return reviewCountFour;
	}

	public void setReviewCountFour(int reviewCountFour) {
		this.reviewCountFour = reviewCountFour;
	}

	public int getReviewCountOne() {
		return reviewCountOne;
	}

	public void setReviewCountOne(int reviewCountOne) {
		this.reviewCountOne = reviewCountOne;
	}

	public int getReviewCountThree() {
		return reviewCountThree;
	}

	public void setReviewCountThree(int reviewCountThree) {
		this.reviewCountThree = reviewCountThree;
	}

	public int getReviewCountTwo() {
		return reviewCountTwo;
	}

	public void setReviewCountTwo(int reviewCountTwo) {
		this.reviewCountTwo = reviewCountTwo;
	}

	/**
	 * Returns the stored value as-is; it is not recalculated from the star counts or widths.
	 */
	public int getWidthAverageScore() {
		return widthAverageScore;
	}

	public void setWidthAverageScore(int widthAverageScore) {
		this.widthAverageScore = widthAverageScore;
	}

	public int getWidthFive() {
		return widthFive;
	}

	public void setWidthFive(int widthFive) {
		this.widthFive = widthFive;
	}

	public int getWidthFour() {
		return widthFour;
	}

	public void setWidthFour(int widthFour) {
		this.widthFour = widthFour;
	}

	public int getWidthOne() {
		return widthOne;
	}

	public void setWidthOne(int widthOne) {
		this.widthOne = widthOne;
	}

	public int getWidthThree() {
		return widthThree;
	}

	public void setWidthThree(int widthThree) {
		this.widthThree = widthThree;
	}

	public int getWidthTwo() {
		return widthTwo;
	}

	public void setWidthTwo(int widthTwo) {
		this.widthTwo = widthTwo;
	}

}
