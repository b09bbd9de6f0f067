/*
 * Bundles a list of NewCommodityProDto entries with a newKeyword and a totalItems figure; the
 * accessors store and return values as given.
 */
package com.garrinex.buyermob.model.newsearch;

import com.garrinex.buyermob.model.DataObject;

import java.io.Serializable;
import java.util.List;

public class NewCommodityZeroDto extends DataObject implements Serializable {

    private List<NewCommodityProDto> zeroProductinfoList;

    private String newKeyword;

    /**
     * Kept as a string and set independently, so it is not derived from the list size and may
     * differ from it.
     */
    private String totalItems;

    public String getNewKeyword() {
        return newKeyword;
    }

    public void setNewKeyword(String newKeyword) {
        this.newKeyword = newKeyword;
    }

    public List<NewCommodityProDto> getZeroProductinfoList() {
        return zeroProductinfoList;
    }

    public void setZeroProductinfoList(List<NewCommodityProDto> zeroProductinfoList) {
        this.zeroProductinfoList = zeroProductinfoList;
    }

    public String getTotalItems() {
        return totalItems;
    }

    public void setTotalItems(String totalItems) {
        this.totalItems = totalItems;
    }
}
