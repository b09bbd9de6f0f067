package com.garrinex.buyermob.model.newdto;

import com.garrinex.buyermob.model.DataObject;

import java.io.Serializable;
import java.util.List;

/**
 * Model-vip主要的分类
 *
 *
 */
public class NVipMainCategoryDto extends DataObject implements Serializable {
    /**
     * 分类名称
     */
    private String categoryName;

    /**
     * 分类商品
     */
    private List<NItemBaseDto> itemList;

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public List<NItemBaseDto> getItemList() {
        return itemList;
    }

    public void setItemList(List<NItemBaseDto> itemList) {
        this.itemList = itemList;
    }
}
