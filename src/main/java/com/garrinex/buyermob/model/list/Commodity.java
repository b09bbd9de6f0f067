/*
 * Carries a commodity's id, title, price range and unit text, minimum order size, sales volume,
 * favourite and free-post flags, thumbnail URL, icon codes and a local price and unit, plus nested
 * Seller and PromInfo objects. It extends Info typed with CommodityInfo, so one instance carries
 * both these item fields and whatever the Info base adds. All state is plain fields passed through
 * paired getters and setters with no checks, so any field may be null or default until set.
 */
package com.garrinex.buyermob.model.list;

import com.garrinex.buyermob.model.Info;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable without a serialVersionUID, so the JVM derives one from the class shape;
 * adding, removing or retyping a member changes it and earlier serialized instances no longer read
 * back.
 */
public class Commodity extends Info<CommodityInfo> implements Serializable {

    /**
     * Fields with no modifier are package-private, so other classes in this package can read or
     * write them directly and bypass the setters; only is_vip_pro is private.
     */
    String                      item_id;
    String                      item_title;
    String                      unit;
    String                      price_range;
    /**
     * volume reads 0 and the booleans read false when never set, so an unset value looks the same
     * as a real zero or false.
     */
    int                         volume;
    boolean                     is_addToFav;
    /**
     * min_ordersize is text rather than a number, so callers doing arithmetic must parse it and
     * handle null or non-numeric values themselves.
     */
    String                      min_ordersize;
    private String              is_vip_pro;
    boolean                     post_free;
    Seller                      seller;
    String                      thumbnail_pic_url;
    /**
     * item_icons holds integer codes whose meaning is set outside this class; the list reference
     * is stored and returned as given, not copied.
     */
    List<Integer>               item_icons;
    PromInfo                    promInfo;
    /**
     * localPriceRange and localUnit are stored apart from price_range and unit, and no setter
     * keeps the two pairs in step, so updating one pair leaves the other unchanged.
     */
    String localPriceRange;
    String localUnit;

    public boolean isIs_addToFav() {
        return is_addToFav;
    }

    public void setIs_addToFav(boolean is_addToFav) {
        this.is_addToFav = is_addToFav;
    }

    public String getThumbnail_pic_url() {
        return thumbnail_pic_url;
    }

    public void setThumbnail_pic_url(String thumbnail_pic_url) {
        this.thumbnail_pic_url = thumbnail_pic_url;
    }

    public List<Integer> getItem_icons() {
        return item_icons;
    }

    public void setItem_icons(List<Integer> item_icons) {
        this.item_icons = item_icons;
    }

    public PromInfo getPromInfo() {
        return promInfo;
    }

    public void setPromInfo(PromInfo promInfo) {
        this.promInfo = promInfo;
    }

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public String getItem_title() {
        return item_title;
    }

    public void setItem_title(String item_title) {
        this.item_title = item_title;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getPrice_range() {
        return price_range;
    }

    public void setPrice_range(String price_range) {
        this.price_range = price_range;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public String getMin_ordersize() {
        return min_ordersize;
    }

    public void setMin_ordersize(String min_ordersize) {
        this.min_ordersize = min_ordersize;
    }

    public Seller getSeller() {
        return seller;
    }

    public void setSeller(Seller seller) {
        this.seller = seller;
    }

    public boolean isPost_free() {
        return post_free;
    }

    public void setPost_free(boolean post_free) {
        this.post_free = post_free;
    }

    public String getIs_vip_pro() {
        return is_vip_pro;
    }

    public void setIs_vip_pro(String is_vip_pro) {
        this.is_vip_pro = is_vip_pro;
    }

    public String getLocalPriceRange() {
        return localPriceRange;
    }

    public void setLocalPriceRange(String localPriceRange) {
        this.localPriceRange = localPriceRange;
    }

    public String getLocalUnit() {
        return localUnit;
    }

    public void setLocalUnit(String localUnit) {
        this.localUnit = localUnit;
    }
}
