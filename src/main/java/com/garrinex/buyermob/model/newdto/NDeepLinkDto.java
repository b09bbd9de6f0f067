/*
 * Holds seventeen named values as Strings: message, payment state, order numbers, amounts, store,
 * title, key, category, country, item code, URL and a few extra keys. Every field has a plain
 * getter and setter. Nothing is parsed or checked, so an unset field reads as null and every
 * numeric or yes/no value arrives as text.
 */
package com.garrinex.buyermob.model.newdto;

import com.garrinex.buyermob.model.DataObject;

public class NDeepLinkDto extends DataObject{

    private String message;
    /**
     * A String rather than a boolean, so compare it with equals on its text and guard for null,
     * since nothing sets it by default.
     */
    private String paySuccess;
    private String orderNos;
    /**
     * amount and other_amount are text. Turning them into numbers with Double.parseDouble throws
     * NumberFormatException on non-numeric input and NullPointerException on null.
     */
    private String amount;
    private String other_amount;
    private String storeId;
    private String title;
    private String key;
    private String category;
    private String country;
    /**
     * itemcode is a String here, while NItemBaseDto.itemCode is a long. Matching the two needs
     * Long.parseLong, which rejects empty or non-digit text.
     */
    private String itemcode;
    private String webUrl;
    private String d1code;
    private String des;
    private String linkBusiness;
    private String extension;
    /**
     * Like paySuccess, this state is text, so a caller must compare it with the string "1", not
     * the number.
     */
    private String thirdPayState;//1 为美国无限金额的支付卡

    public String getD1code() {
        return d1code;
    }

    public void setD1code(String d1code) {
        this.d1code = d1code;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getItemcode() {
        return itemcode;
    }

    public void setItemcode(String itemcode) {
        this.itemcode = itemcode;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }


    public String getCountry() {
        return country;
    }

    public String getOrderNos() {
        return orderNos;
    }

    public void setOrderNos(String orderNos) {
        this.orderNos = orderNos;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getOther_amount() {
        return other_amount;
    }

    public void setOther_amount(String other_amount) {
        this.other_amount = other_amount;
    }

    public String getPaySuccess() {
        return paySuccess;
    }

    public void setPaySuccess(String paySuccess) {
        this.paySuccess = paySuccess;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
    public void setCountry(String country) {
        this.country = country;
    }



    public String getThirdPayState() {
        return thirdPayState;
    }

    public void setThirdPayState(String thirdPayState) {
        this.thirdPayState = thirdPayState;
    }

    public String getLinkBusiness() {
        return linkBusiness;
    }

    public void setLinkBusiness(String linkBusiness) {
        this.linkBusiness = linkBusiness;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
}
