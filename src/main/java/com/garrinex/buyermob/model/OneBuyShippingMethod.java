/*
 * Describes one shipping option for one-step buying: stock and destination country ids, a country
 * name, an express type, and date and time bounds, with every value held as a string. Because
 * cost, dates and times are strings, nothing here parses them, compares lower with upper, or
 * checks that min is at most max. The class is Serializable without a declared serialVersionUID,
 * so Java derives one from the class shape, and adding or removing fields changes it for any
 * stored serialized copies.
 */
package com.garrinex.buyermob.model;

import java.io.Serializable;

public class OneBuyShippingMethod extends DataObject implements Serializable {
    private String stockCountryId;
    private String lowerDate;
    private String upperDate;
    private String leadingTime;
    private String shipcost;
    private String shipcostShow;
    private String countryName;
    private String countryId;
    private String expressType;
    private String deliveryTime;
    private String shipTimeMax;
    private String shipTimeMin;

    /**
     * shipcostShow is kept separately from shipcost, and neither is computed from the other in
     * this class.
     */
    public String getShipcostShow() {
        return shipcostShow;
    }

    public void setShipcostShow(String shipcostShow) {
        this.shipcostShow = shipcostShow;
    }

    /**
     * countryId and stockCountryId are two distinct ids with separate setters, so setting one
     * never updates the other.
     */
    public String getCountryId() {
        return countryId;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public void setDeliveryTime(String deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public String getExpressType() {
        return expressType;
    }

    public void setExpressType(String expressType) {
        this.expressType = expressType;
    }

    public String getLeadingTime() {
        return leadingTime;
    }

    public void setLeadingTime(String leadingTime) {
        this.leadingTime = leadingTime;
    }

    /**
     * lowerDate and upperDate form a range, but the pair is stored as text with no ordering check.
     */
    public String getLowerDate() {
        return lowerDate;
    }

    public void setLowerDate(String lowerDate) {
        this.lowerDate = lowerDate;
    }

    /**
     * shipTimeMax and shipTimeMin are independent strings, and leadingTime and deliveryTime add
     * two more timing values alongside them.
     */
    public String getShipTimeMax() {
        return shipTimeMax;
    }

    public void setShipTimeMax(String shipTimeMax) {
        this.shipTimeMax = shipTimeMax;
    }

    public String getShipTimeMin() {
        return shipTimeMin;
    }

    public void setShipTimeMin(String shipTimeMin) {
        this.shipTimeMin = shipTimeMin;
    }

    public String getShipcost() {
        return shipcost;
    }

    public void setShipcost(String shipcost) {
        this.shipcost = shipcost;
    }

    public String getStockCountryId() {
        return stockCountryId;
    }

    public void setStockCountryId(String stockCountryId) {
        this.stockCountryId = stockCountryId;
    }

    public String getUpperDate() {
        return upperDate;
    }

    public void setUpperDate(String upperDate) {
        this.upperDate = upperDate;
    }
}
