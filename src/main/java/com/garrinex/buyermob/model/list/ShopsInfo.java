/*
 * Describes one supplier shop in a shop list: ids, name, logo URL, coupon and focus flags,
 * activity type, a ShopItemDto product list and an NNtalkerDto. ShopsListDto keeps these in its
 * resultList and ShopsListInfo wraps that DTO, so data flows from ShopsListInfo to ShopsListDto to
 * ShopsInfo to each ShopItemDto.
 */
package com.garrinex.buyermob.model.list;

import com.garrinex.buyermob.model.ShopItemDto;
import com.garrinex.buyermob.model.newdto.NNtalkerDto;

import java.util.List;

public class ShopsInfo {

    private String supplierId;
    private String supplierName;
    /**
     * hasCoupon and isFocus are flags held as Strings, so callers must compare their text, and a
     * null or unexpected value passes through unchanged.
     */
    private String hasCoupon;
    private String isFocus;
    private String activityType;
    private String supplierLogoUrl;
    /**
     * prodList and ntalker start null and are stored and returned by reference, so callers
     * iterating prodList need a null check first.
     */
    private List<ShopItemDto> prodList;
    private NNtalkerDto ntalker;
    private String supplierSeq;
    /**
     * systemuserId, supplierId and supplierSeq are three separate identifiers; no accessor derives
     * one from another.
     */
    private String systemuserId;

    public String getSupplierId() {
        return supplierId;
    }

    public void setSupplierId(String supplierId) {
        this.supplierId = supplierId;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public String getHasCoupon() {
        return hasCoupon;
    }

    public void setHasCoupon(String hasCoupon) {
        this.hasCoupon = hasCoupon;
    }

    public String getIsFocus() {
        return isFocus;
    }

    public void setIsFocus(String isFocus) {
        this.isFocus = isFocus;
    }

    public String getActivityType() {
        return activityType;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public String getSupplierLogoUrl() {
        return supplierLogoUrl;
    }

    public void setSupplierLogoUrl(String supplierLogoUrl) {
        this.supplierLogoUrl = supplierLogoUrl;
    }

    public List<ShopItemDto> getProdList() {
        return prodList;
    }

    public void setProdList(List<ShopItemDto> prodList) {
        this.prodList = prodList;
    }

    public NNtalkerDto getNtalker() {
        return ntalker;
    }

    public void setNtalker(NNtalkerDto ntalker) {
        this.ntalker = ntalker;
    }

    public String getSupplierSeq() {
        return supplierSeq;
    }

    public void setSupplierSeq(String supplierSeq) {
        this.supplierSeq = supplierSeq;
    }

    public String getSystemuserId() {
        return systemuserId;
    }

    public void setSystemuserId(String systemuserId) {
        this.systemuserId = systemuserId;
    }
}
