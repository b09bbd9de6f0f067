/*
 * Groups a supplier store's ids, name, logo, feedback percentage and two boolean flags with a list
 * of NewCommodityProDto products. It has no superclass and does not implement Serializable, unlike
 * Commodity, so Java serialization of an instance throws NotSerializableException.
 */
package com.garrinex.buyermob.model.list;

import com.garrinex.buyermob.model.newsearch.NewCommodityProDto;

import java.util.List;

public class FavoritesStoreInfo {
    /**
     * As in Commodity, these package-private fields are open to direct access from this package,
     * and the booleans read false until set.
     */
    boolean                      hasStorePromo;
    boolean                      haveStore;
    /**
     * supplierId and supplierSeq are separate values; nothing here links or checks one against the
     * other.
     */
    String                       supplierId;
    String                       supplierSeq;
    String                       storeName;
    String                       storeLogo;
    /**
     * feedbackPercent is text, so any numeric comparison needs a null check and parsing first.
     */
    String                       feedbackPercent;
    /**
     * productList is held by reference: the setter keeps the caller's list and the getter hands
     * back that same list.
     */
    List<NewCommodityProDto>     productList;

    public boolean isHasStorePromo() {
        return hasStorePromo;
    }

    public void setHasStorePromo(boolean hasStorePromo) {
        this.hasStorePromo = hasStorePromo;
    }

    public boolean isHaveStore() {
        return haveStore;
    }

    public void setHaveStore(boolean haveStore) {
        this.haveStore = haveStore;
    }

    public String getSupplierId() {
        return supplierId;
    }

    public void setSupplierId(String supplierId) {
        this.supplierId = supplierId;
    }

    public String getSupplierSeq() {
        return supplierSeq;
    }

    public void setSupplierSeq(String supplierSeq) {
        this.supplierSeq = supplierSeq;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getStoreLogo() {
        return storeLogo;
    }

    public void setStoreLogo(String storeLogo) {
        this.storeLogo = storeLogo;
    }

    public String getFeedbackPercent() {
        return feedbackPercent;
    }

    public void setFeedbackPercent(String feedbackPercent) {
        this.feedbackPercent = feedbackPercent;
    }

    public List<NewCommodityProDto> getProductList() {
        return productList;
    }

    public void setProductList(List<NewCommodityProDto> productList) {
        this.productList = productList;
    }
}
