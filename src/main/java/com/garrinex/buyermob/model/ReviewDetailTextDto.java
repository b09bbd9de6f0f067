/*
 * Holds one review text or reply with its author, attachments, time and vote counts, all
 * read-only.
 */
package com.garrinex.buyermob.model;

import java.util.List;

/**
 * One review text or reply.
 */
public class ReviewDetailTextDto {

	private String reviewerId;
	/**
	 * Stars, 0 when none.
	 */
	private int score;
	private String content;
	private List<TextViewDto> reviewAttachs;
	/**
	 * Milliseconds, 0 when absent.
	 */
	private long createdDate;
	/**
	 * Vote counts are ints, so an answer without them reads as 0, the same as no votes.
	 */
	private int helpfulCount;
	private int helplessCount;

	public String getReviewerId() {
		return reviewerId;
	}

	public int getScore() {
		return score;
	}

	public String getContent() {
		return content;
	}

	public List<TextViewDto> getReviewAttachs() {
		return reviewAttachs;
	}

	public long getCreatedDate() {
		return createdDate;
	}

	public int getHelpfulCount() {
		return helpfulCount;
	}

	public int getHelplessCount() {
		return helplessCount;
	}
}
