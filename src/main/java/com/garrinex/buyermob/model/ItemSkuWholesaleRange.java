/*
 * Links one SKU id to a retail price, an inventory count and a list of ItemWholesaleRange entries.
 * This is the same range type that ItemDto uses in pro_Wholesale_Range.
 */
package com.garrinex.buyermob.model;

import java.io.Serializable;
import java.util.List;

public class ItemSkuWholesaleRange implements Serializable{
    private long skuId;
    private double retailPrice;//零售价
    /**
     * inventory is boxed, so it can be null, whereas skuId and retailPrice start at 0. Unboxing an
     * unset inventory throws NullPointerException.
     */
    private Integer inventory;//库存
    private List<ItemWholesaleRange> wholesaleQtyRangeList;

    public long getSkuId() {
        return skuId;
    }

    public void setSkuId(long skuId) {
        this.skuId = skuId;
    }

    public double getRetailPrice() {
        return retailPrice;
    }

    public void setRetailPrice(double retailPrice) {
        this.retailPrice = retailPrice;
    }

    public Integer getInventory() {
        return inventory;
    }

    public void setInventory(Integer inventory) {
        this.inventory = inventory;
    }

    public List<ItemWholesaleRange> getWholesaleQtyRangeList() {
        return wholesaleQtyRangeList;
    }

    public void setWholesaleQtyRangeList(List<ItemWholesaleRange> wholesaleQtyRangeList) {
        this.wholesaleQtyRangeList = wholesaleQtyRangeList;
    }

}
