package com.garrinex.buyermob.model;

import java.util.List;

/**
 * One side's review of an order (ReviewOrderDto buyer/seller perform).
 */
public class ReviewDetailDto {

	/**
	 * "1", "0" or "-1".
	 */
	private String score;
	private List<ReviewDetailTextDto> reviews;

	public String getScore() {
		return score;
	}

	public List<ReviewDetailTextDto> getReviews() {
		return reviews;
	}
}
