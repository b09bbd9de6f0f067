package com.garrinex.buyermob.model.newdto;

import com.garrinex.buyermob.model.DataObject;

import java.io.Serializable;

public class NSupplierInfoDto extends DataObject implements Serializable {
    private String activityType;
    private String supplierid;
    private String suppliername;
    private String systemuserid;
    private String contactpersondomainname;
    private String grade;
    private long servlevel;
    private String showpercentum;
    private Long cofirmorderAccumulated;
    private String verify;
    private String levelId;
    private Integer year;
    private String sponsor;
    private String isFocus;
    private Long supplierSeq;
    //supplier有店
    private boolean ishaveStore;

    public String getActivityType() {
        return activityType;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }
    public String getSupplierid() {
        return supplierid;
    }

    public void setSupplierid(String supplierid) {
        this.supplierid = supplierid;
    }

    public String getSuppliername() {
        return suppliername;
    }

    public void setSuppliername(String suppliername) {
        this.suppliername = suppliername;
    }

    public String getSystemuserid() {
        return systemuserid;
    }

    public void setSystemuserid(String systemuserid) {
        this.systemuserid = systemuserid;
    }

    public String getContactpersondomainname() {
        return contactpersondomainname;
    }

    public void setContactpersondomainname(String contactpersondomainname) {
        this.contactpersondomainname = contactpersondomainname;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public long getServlevel() {
        return servlevel;
    }

    public void setServlevel(long servlevel) {
        this.servlevel = servlevel;
    }

    public String getVerify() {
        return verify;
    }

    public void setVerify(String verify) {
        this.verify = verify;
    }

    public String getLevelId() {
        return levelId;
    }

    public void setLevelId(String levelId) {
        this.levelId = levelId;
    }

    public Long getSupplierSeq() {
        return supplierSeq;
    }

    public void setSupplierSeq(Long supplierSeq) {
        this.supplierSeq = supplierSeq;
    }

    public String getShowpercentum() {
        return showpercentum;
    }

    public void setShowpercentum(String showpercentum) {
        this.showpercentum = showpercentum;
    }

    public Long getCofirmorderAccumulated() {
        return cofirmorderAccumulated;
    }

    public void setCofirmorderAccumulated(Long cofirmorderAccumulated) {
        this.cofirmorderAccumulated = cofirmorderAccumulated;
    }

    public boolean isIshaveStore() {
        return ishaveStore;
    }

    public void setIshaveStore(boolean ishaveStore) {
        this.ishaveStore = ishaveStore;
    }

    public Integer getYear() {
        return year;
    }

    public void setYear(Integer year) {
        this.year = year;
    }

    public String getSponsor() {
        return sponsor;
    }

    public void setSponsor(String sponsor) {
        this.sponsor = sponsor;
    }

    public String getIsFocus() {
        return isFocus;
    }

    public void setIsFocus(String isFocus) {
        this.isFocus = isFocus;
    }
}
