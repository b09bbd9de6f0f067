package com.garrinex.buyermob.model.newdto;

import com.garrinex.buyermob.model.DataObject;

/**
 * Model-物流信息
 *
 */
public class NShippingMethodDto extends DataObject {

    /**
     * 物流id
     */
    private  String shippingTypeId;

    /**
     * 物流方式英文
     */
    private String carriersName;

    /**
     * 物流方式中文
     */
    private String carriersNameCn;

    /**
     * 物流周期
     */
    private String freightCycle;

    /**
     * 运费
     */
    private double freightAmountRealFinal;

    /**
     * 是否当前选择的物流方式
     */
    private boolean selected;

    public String getShippingTypeId() {
        return shippingTypeId;
    }

    public void setShippingTypeId(String shippingTypeId) {
        this.shippingTypeId = shippingTypeId;
    }

    public String getCarriersName() {
        return carriersName;
    }

    public void setCarriersName(String carriersName) {
        this.carriersName = carriersName;
    }

    public String getCarriersNameCn() {
        return carriersNameCn;
    }

    public void setCarriersNameCn(String carriersNameCn) {
        this.carriersNameCn = carriersNameCn;
    }

    public String getFreightCycle() {
        return freightCycle;
    }

    public void setFreightCycle(String freightCycle) {
        this.freightCycle = freightCycle;
    }

    public double getFreightAmountRealFinal() {
        return freightAmountRealFinal;
    }

    public void setFreightAmountRealFinal(double freightAmountRealFinal) {
        this.freightAmountRealFinal = freightAmountRealFinal;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
