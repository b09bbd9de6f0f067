package com.garrinex.buyermob.model.newdto;

import com.garrinex.buyermob.model.DataObject;

/**
 * Model-头部网络请求合并接口
 * 首页等列表"购物车条目数统计、消息未读条目数统计、优惠券可领取数量"
 *
 *
 */
public class NUnreadDto extends DataObject {

    /**
     * 购物车条目数
     */
    private  int cartSize;

    /**
     *  优惠券可领取数量
     */
    private int couponAvailNum;

    /**
     * 消息未读条目数
     */
    private int msgUnreadNum;

    /**
     * 是否需要邮箱验证
     */
    private boolean needEDMEmailConfirm =true;

    public int getCartSize() {
        return cartSize;
    }

    public void setCartSize(int cartSize) {
        this.cartSize = cartSize;
    }

    public int getCouponAvailNum() {
        return couponAvailNum;
    }

    public void setCouponAvailNum(int couponAvailNum) {
        this.couponAvailNum = couponAvailNum;
    }

    public int getMsgUnreadNum() {
        return msgUnreadNum;
    }

    public void setMsgUnreadNum(int msgUnreadNum) {
        this.msgUnreadNum = msgUnreadNum;
    }

    public boolean isNeedEDMEmailConfirm() {
        return needEDMEmailConfirm;
    }

    public void setNeedEDMEmailConfirm(boolean needEDMEmailConfirm) {
        this.needEDMEmailConfirm = needEDMEmailConfirm;
    }
}
