/*
 * Summarises reviews with long totals for all reviews, image reviews and a score, plus a list of
 * ReviewOrderDto entries.
 */
package com.garrinex.buyermob.model;

import java.util.List;

public class ReviewInfo extends DataObject {
    private long reviewCount;
    private long imgReviewCount;
    /**
     * reviewScore is a long, so a fractional average cannot be stored here.
     */
    private long reviewScore;
    private List<ReviewOrderDto> reviews;

    public long getReviewCount() {
        return reviewCount;
    }

    public void setReviewCount(long reviewCount) {
        this.reviewCount = reviewCount;
    }

    public long getImgReviewCount() {
        return imgReviewCount;
    }

    public void setImgReviewCount(long imgReviewCount) {
        this.imgReviewCount = imgReviewCount;
    }

    public long getReviewScore() {
        return reviewScore;
    }

    public void setReviewScore(long reviewScore) {
        this.reviewScore = reviewScore;
    }

    /**
     * The list may hold fewer entries than reviewCount, since nothing here ties the two together.
     */
    public List<ReviewOrderDto> getReviews() {
        return reviews;
    }

    public void setReviews(List<ReviewOrderDto> reviews) {
        this.reviews = reviews;
    }
}
