/*
 * Pairs a switch value held as text with a list of NLocalPayDto entries, using plain accessors.
 */
package com.garrinex.buyermob.model.newdto;

import com.garrinex.buyermob.model.DataObject;

import java.io.Serializable;
import java.util.List;

public class NAuditVerifyDto extends DataObject implements Serializable {

    /**
     * Kept as a String, so a test on it must compare text, not a boolean.
     */
    private String localPays_Way;//localpay 是否显示
    private List<NLocalPayDto> localPays; //localpay 数据

    public String getLocalPays_Way() {
        return localPays_Way;
    }

    public void setLocalPays_Way(String localPays_Way) {
        this.localPays_Way = localPays_Way;
    }

    public List<NLocalPayDto> getLocalPays() {
        return localPays;
    }

    public void setLocalPays(List<NLocalPayDto> localPays) {
        this.localPays = localPays;
    }
}
