/*
 * Describes one attribute value of an item: attribute and value ids as longs, a value name, a
 * custom size string, a picture URL and an int flag, all with plain accessors.
 */
package com.garrinex.buyermob.model.newdto;

import com.garrinex.buyermob.model.DataObject;

public class NItemAttrvalDto extends DataObject{

    /**
     * Primitive ids default to 0 when missing, so a 0 id cannot be told apart from an absent one.
     */
    private long attrId;
    private String attrValName;
    private long attrValueId;
    private String customSize;
    private String picUrl;
    /**
     * An int rather than a boolean, so tests must compare numbers, and it defaults to 0.
     */
    private int islinkImg;

    public long getAttrId() {
        return attrId;
    }

    public void setAttrId(long attrId) {
        this.attrId = attrId;
    }

    public String getAttrValName() {
        return attrValName;
    }

    public void setAttrValName(String attrValName) {
        this.attrValName = attrValName;
    }

    public long getAttrValueId() {
        return attrValueId;
    }

    public void setAttrValueId(long attrValueId) {
        this.attrValueId = attrValueId;
    }

    public String getCustomSize() {
        return customSize;
    }

    public void setCustomSize(String customSize) {
        this.customSize = customSize;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public int getIslinkImg() {
        return islinkImg;
    }

    public void setIslinkImg(int islinkImg) {
        this.islinkImg = islinkImg;
    }
}
