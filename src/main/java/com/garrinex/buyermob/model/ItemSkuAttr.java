/*
 * Describes one attribute entry for ItemDto.pro_Sku_Attr: an Integer id, a name, a list of
 * ItemSkuAttrvalue entries and two Strings, each with plain accessors.
 */
package com.garrinex.buyermob.model;

import java.io.Serializable;
import java.util.List;

public class ItemSkuAttr implements Serializable{

    private Integer attrid;//选定SKUID
    private String attrName;//SKU名
    /**
     * The list is held by reference and may be null. Serializing this object also needs each
     * ItemSkuAttrvalue in it to be Serializable.
     */
    private List<ItemSkuAttrvalue> proSkuAttrList;//SKU属性值列表
    private String specAttr;
    private String customSized;

    public Integer getAttrid() {
        return attrid;
    }

    public void setAttrid(Integer attrid) {
        this.attrid = attrid;
    }

    public String getAttrName() {
        return attrName;
    }

    public void setAttrName(String attrName) {
        this.attrName = attrName;
    }

    public List<ItemSkuAttrvalue> getProSkuAttrList() {
        return proSkuAttrList;
    }

    public void setProSkuAttrList(List<ItemSkuAttrvalue> proSkuAttrList) {
        this.proSkuAttrList = proSkuAttrList;
    }

    public String getSpecAttr() {
        return specAttr;
    }

    public void setSpecAttr(String specAttr) {
        this.specAttr = specAttr;
    }

    public String getCustomSized() {
        return customSized;
    }

    public void setCustomSized(String customSized) {
        this.customSized = customSized;
    }
}
