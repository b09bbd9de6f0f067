/*
 * Sits at the top of the shop list chain: on the DataObject base it adds a labelIndex String and
 * the ShopsListDto result that holds the paging data and the ShopsInfo list.
 */
package com.garrinex.buyermob.model.list;

import com.garrinex.buyermob.model.DataObject;

public class ShopsListInfo extends DataObject {
    private String labelIndex;
    private ShopsListDto result;

    public String getLabelIndex() {
        return labelIndex;
    }

    public void setLabelIndex(String labelIndex) {
        this.labelIndex = labelIndex;
    }

    public ShopsListDto getResult() {
        return result;
    }

    public void setResult(ShopsListDto result) {
        this.result = result;
    }
}
