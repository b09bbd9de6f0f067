package com.garrinex.buyermob.model.newdto;

import com.garrinex.buyermob.model.DataObject;

import java.io.Serializable;
import java.util.List;

/**
 * Model-vipclub
 *
 *
 */
public class NVipClubDto extends DataObject implements Serializable {

    /**
     * vip状态
     */
    private NVipStateDto vipState;

    /**
     * 界面上的补充信息
     */
    private String telphone;
    private String mailAddress;

    /**
     * ntalker数据
     */
    private NNtalkerDto ntalker;

    /**
     * 主要分类
     */
    private NVipMainCategoryDto mainCategory;

    /**
     * 次级分类
     */
    private NVipMainCategoryDto otherCategory;

    /**
     * 编辑精选
     */
    private NVipMainCategoryDto editorPicks;
    private List<NItemBaseDto> recentPurchase;


    public NVipStateDto getVipState() {
        return vipState;
    }

    public void setVipState(NVipStateDto vipState) {
        this.vipState = vipState;
    }

    public NVipMainCategoryDto getMainCategory() {
        return mainCategory;
    }

    public void setMainCategory(NVipMainCategoryDto mainCategory) {
        this.mainCategory = mainCategory;
    }

    public NVipMainCategoryDto getOtherCategory() {
        return otherCategory;
    }

    public void setOtherCategory(NVipMainCategoryDto otherCategory) {
        this.otherCategory = otherCategory;
    }


    public NVipMainCategoryDto getEditorPicks() {
        return editorPicks;
    }

    public void setEditorPicks(NVipMainCategoryDto editorPicks) {
        this.editorPicks = editorPicks;
    }

    public List<NItemBaseDto> getRecentPurchase() {
        return recentPurchase;
    }

    public void setRecentPurchase(List<NItemBaseDto> recentPurchase) {
        this.recentPurchase = recentPurchase;
    }

    public String getTelphone() {
        return telphone;
    }

    public void setTelphone(String telphone) {
        this.telphone = telphone;
    }

    public String getMailAddress() {
        return mailAddress;
    }

    public void setMailAddress(String mailAddress) {
        this.mailAddress = mailAddress;
    }

    public NNtalkerDto getNtalker() {
        return ntalker;
    }

    public void setNtalker(NNtalkerDto ntalker) {
        this.ntalker = ntalker;
    }
}
