/*
 * Groups one ordered product's name and image with its review texts. All fields are read-only, and
 * reviews stays null when the answer omits it.
 */
package com.garrinex.buyermob.model;

import java.util.List;

/**
 * The reviews of one product of an order.
 */
public class ReviewDetailItemDto {

	private String productImageUrl;
	private String productName;
	private List<ReviewDetailTextDto> reviews;

	public String getProductImageUrl() {
		return productImageUrl;
	}

	public String getProductName() {
		return productName;
	}

	public List<ReviewDetailTextDto> getReviews() {
		return reviews;
	}
}
