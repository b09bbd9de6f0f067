/*
 * Describes the reviews attached to one order: rfx id and number, buyer and seller performance
 * reviews, per-item reviews, and supplier and buyer ids. Unlike most classes here, it does not
 * extend DataObject.
 */
package com.garrinex.buyermob.model;

import java.util.List;

public class ReviewOrderDto {
    /**
     * rfxId and rfxNo are kept as separate strings, and neither is derived from the other.
     */
    private String rfxId;
    private String rfxNo;

    /**
     * Buyer and seller performance share the type ReviewDetailDto but are separate fields and can
     * be null independently.
     */
    private ReviewDetailDto buyerOrderPerform;

    private ReviewDetailDto sellerOrderPerform;

    /**
     * Per-item reviews use ReviewDetailItemDto rather than ReviewDetailDto, and the list reference
     * is stored as given.
     */
    private List<ReviewDetailItemDto> itemReviews;

    /**
     * Supplier and buyer ids are plain strings with no link to the rfx fields.
     */
    private  String supplierId;
    private String buyerId;

    public String getBuyerId() {
        return buyerId;
    }

    public void setBuyerId(String buyerId) {
        this.buyerId = buyerId;
    }

    public String getSupplierId() {
        return supplierId;
    }

    public void setSupplierId(String supplierId) {
        this.supplierId = supplierId;
    }

    public String getRfxId() {
        return rfxId;
    }

    public void setRfxId(String rfxId) {
        this.rfxId = rfxId;
    }

    public String getRfxNo() {
        return rfxNo;
    }

    public void setRfxNo(String rfxNo) {
        this.rfxNo = rfxNo;
    }

    public ReviewDetailDto getBuyerOrderPerform() {
        return buyerOrderPerform;
    }

    public void setBuyerOrderPerform(ReviewDetailDto buyerOrderPerform) {
        this.buyerOrderPerform = buyerOrderPerform;
    }

    public ReviewDetailDto getSellerOrderPerform() {
        return sellerOrderPerform;
    }

    public void setSellerOrderPerform(ReviewDetailDto sellerOrderPerform) {
        this.sellerOrderPerform = sellerOrderPerform;
    }

    public List<ReviewDetailItemDto> getItemReviews() {
        return itemReviews;
    }

    public void setItemReviews(List<ReviewDetailItemDto> itemReviews) {
        this.itemReviews = itemReviews;
    }
}
