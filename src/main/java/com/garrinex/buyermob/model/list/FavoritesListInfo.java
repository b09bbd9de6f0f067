/*
 * Carries a list of FavoritesInfo entries and a totalSize count on top of the DataObject base.
 */
package com.garrinex.buyermob.model.list;

import com.garrinex.buyermob.model.DataObject;

import java.util.List;

public class FavoritesListInfo extends DataObject {
    private List<FavoritesInfo> favoriteProductDTOList;
    /**
     * totalSize is a String, so it is never checked against the list's length and must be parsed
     * before any numeric use.
     */
    private String totalSize;

    public List<FavoritesInfo> getFavoriteProductDTOList() {
        return favoriteProductDTOList;
    }

    public void setFavoriteProductDTOList(List<FavoritesInfo> favoriteProductDTOList) {
        this.favoriteProductDTOList = favoriteProductDTOList;
    }

    public String getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(String totalSize) {
        this.totalSize = totalSize;
    }
}
