/*
 * Holds a seller home display window name and the list of SellerCommodity items shown in it.
 */
package com.garrinex.buyermob.model;

import com.garrinex.buyermob.model.list.SellerCommodity;

import java.io.Serializable;
import java.util.List;

/**
 * Type:卖家的主页相关信息
 */
public class SellerHomeInfo extends DataObject implements Serializable {
    private String displayWinName;
    /**
     * The list reference passes straight through the accessors with no copy and no null
     * replacement.
     */
    private List<SellerCommodity> itemWinList;

    public String getDisplayWinName() {
        return displayWinName;
    }

    public void setDisplayWinName(String displayWinName) {
        this.displayWinName = displayWinName;
    }

    public List<SellerCommodity> getItemWinList() {
        return itemWinList;
    }

    public void setItemWinList(List<SellerCommodity> itemWinList) {
        this.itemWinList = itemWinList;
    }
}
