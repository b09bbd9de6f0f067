/*
 * Carries a totalRecord count as text, a list of NItemBaseDto items and a categoryTitles list of
 * VipClubListCategory entries on the DataObject base, and declares itself Serializable.
 */
package com.garrinex.buyermob.model.list;

import com.garrinex.buyermob.model.DataObject;
import com.garrinex.buyermob.model.VipClubListCategory;
import com.garrinex.buyermob.model.newdto.NItemBaseDto;

import java.io.Serializable;
import java.util.List;

public class VipClubRecommendListInfo extends DataObject implements Serializable{

    /**
     * The fixed serialVersionUID keeps earlier serialized instances readable after compatible
     * field changes, so it must stay the same unless old serialized forms should be rejected.
     */
    private static final long serialVersionUID = -6804563574504995857L;
    private String totalRecord;
    private List<NItemBaseDto> itemList;
    private List<VipClubListCategory> categoryTitles;

    public List<VipClubListCategory> getCategoryTitles() {
        return categoryTitles;
    }

    public void setCategoryTitles(List<VipClubListCategory> categoryTitles) {
        this.categoryTitles = categoryTitles;
    }

    public List<NItemBaseDto> getItemList() {
        return itemList;
    }

    public void setItemList(List<NItemBaseDto> itemList) {
        this.itemList = itemList;
    }

    public String getTotalRecord() {
        return totalRecord;
    }

    public void setTotalRecord(String totalRecord) {
        this.totalRecord = totalRecord;
    }
}
