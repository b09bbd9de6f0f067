package com.garrinex.buyermob.model.newdto;

import com.garrinex.buyermob.model.DataObject;

import java.io.Serializable;

/**
 * Model-vip状态
 *
 *
 */
public class NVipStateDto extends DataObject implements Serializable {

    /**
     * 买家id
     */
    private  String buyerId;

    /**
     * 累计消费
     */
    private  double vipnowmoneytotal;

    /**
     * 差额
     */
    private  double rest;

    /**
     * vip开始日期
     */
    private long vipstartdate;

    /**
     * vip结束日期时间戳
     */
    private long vipenddate;

    /**
     * 联系邮箱
     */
    private String vipemail;

    /**
     * vip等级
     */
    private String viplevel;

    public String getBuyerId() {
        return buyerId;
    }

    public void setBuyerId(String buyerId) {
        this.buyerId = buyerId;
    }

    public double getVipnowmoneytotal() {
        return vipnowmoneytotal;
    }

    public void setVipnowmoneytotal(double vipnowmoneytotal) {
        this.vipnowmoneytotal = vipnowmoneytotal;
    }

    public double getRest() {
        return rest;
    }

    public void setRest(double rest) {
        this.rest = rest;
    }

    public long getVipstartdate() {
        return vipstartdate;
    }

    public void setVipstartdate(long vipstartdate) {
        this.vipstartdate = vipstartdate;
    }

    public long getVipenddate() {
        return vipenddate;
    }

    public void setVipenddate(long vipenddate) {
        this.vipenddate = vipenddate;
    }

    public String getVipemail() {
        return vipemail;
    }

    public void setVipemail(String vipemail) {
        this.vipemail = vipemail;
    }

    public String getViplevel() {
        return viplevel;
    }

    public void setViplevel(String viplevel) {
        this.viplevel = viplevel;
    }
}
