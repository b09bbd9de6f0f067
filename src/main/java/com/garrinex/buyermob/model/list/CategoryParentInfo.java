/*
 * Holds the item_cats list of CategoryParent entries; the field stays null until setItem_cats is
 * called.
 */
package com.garrinex.buyermob.model.list;

import java.util.List;

public class CategoryParentInfo {
    private List<CategoryParent> item_cats;

    public List<CategoryParent> getItem_cats() {
        return item_cats;
    }

    public void setItem_cats(List<CategoryParent> item_cats) {
        this.item_cats = item_cats;
    }
}
