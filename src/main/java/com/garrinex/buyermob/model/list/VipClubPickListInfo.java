/*
 * On top of DataObject, carries a totalRecord count as text, a list of NItemBaseDto items and a
 * potenCategory list of VipClubListCategory entries. It matches VipClubRecommendListInfo except
 * for the category field's name and not being declared Serializable.
 */
package com.garrinex.buyermob.model.list;

import com.garrinex.buyermob.model.DataObject;
import com.garrinex.buyermob.model.VipClubListCategory;
import com.garrinex.buyermob.model.newdto.NItemBaseDto;

import java.util.List;

public class VipClubPickListInfo  extends DataObject {
    /**
     * totalRecord is a String, and nothing checks it against itemList's size.
     */
    private String totalRecord;
    private List<NItemBaseDto> itemList;
    private List<VipClubListCategory> potenCategory;

    public List<VipClubListCategory> getPotenCategory() {
        return potenCategory;
    }

    public void setPotenCategory(List<VipClubListCategory> potenCategory) {
        this.potenCategory = potenCategory;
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
