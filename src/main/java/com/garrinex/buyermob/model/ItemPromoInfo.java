/*
 * Groups promotion data that ItemDto.promInfo refers to: two names, a start and an end Long, a
 * class name, a discount rate and three Integer fields. Each field sits behind a plain getter and
 * setter.
 */
package com.garrinex.buyermob.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape. Adding or
 * removing a field changes that value, and bytes serialized earlier then fail to deserialize.
 */
public class ItemPromoInfo implements Serializable {

    private String name;
    private String promName;
    /**
     * Every field is boxed and starts null. Unboxing an unset value, such as getPromEndDate() into
     * a long, throws NullPointerException, and nothing checks that the start comes before the end.
     */
    private Long promStartDate;
    private Long promEndDate;
    private String className;
    private Double discountRate;
    private Integer dynamicType;
    private Integer targetBuyer;
    private Integer promoTypeId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPromName() {
        return promName;
    }

    public void setPromName(String promName) {
        this.promName = promName;
    }

    public Long getPromStartDate() {
        return promStartDate;
    }

    public void setPromStartDate(Long promStartDate) {
        this.promStartDate = promStartDate;
    }

    public Long getPromEndDate() {
        return promEndDate;
    }

    public void setPromEndDate(Long promEndDate) {
        this.promEndDate = promEndDate;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public Double getDiscountRate() {
        return discountRate;
    }

    public void setDiscountRate(Double discountRate) {
        this.discountRate = discountRate;
    }

    public Integer getDynamicType() {
        return dynamicType;
    }

    public void setDynamicType(Integer dynamicType) {
        this.dynamicType = dynamicType;
    }

    public Integer getTargetBuyer() {
        return targetBuyer;
    }

    public void setTargetBuyer(Integer targetBuyer) {
        this.targetBuyer = targetBuyer;
    }

    public Integer getPromoTypeId() {
        return promoTypeId;
    }

    public void setPromoTypeId(Integer promoTypeId) {
        this.promoTypeId = promoTypeId;
    }


}
