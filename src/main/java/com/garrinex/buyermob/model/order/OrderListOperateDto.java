/*
 * Carries the set of actions the buyer may take on one order in the list, as one boolean per
 * action. Every flag defaults to false and changes only through its setter. The class neither
 * derives one flag from another nor blocks contradictory combinations, so whatever fills it
 * decides which actions apply.
 */
package com.garrinex.buyermob.model.order;

/**
 * Neither extends DataObject nor implements Serializable; it is a plain bean of flags.
 */
public class OrderListOperateDto {

	//付款
	private boolean proceedToPay;
	//重新下单
	private boolean reOrder;
	//确认收货
	private boolean hasReceived;
	//回评
	private boolean postReview;
	//取消订单
	private boolean cancelOrder;
	//查看物流
	private boolean trackInfoFilled;
	//查看退款
	private boolean viewRefund;
	//退货
	private boolean returnRefund;
	//申请退款
	private boolean requestRefund;
	//开启售后纠纷
	private boolean afterSaleDisputeIsOpen;
	//关闭售后纠纷
	private boolean afterSaleDisputeIsClose;
	//查看退货
	private boolean viewReturnRefund;
	//开启售后纠纷
	private boolean openAfterSaleDispute;
	
	/**
	 * The two after-sale dispute state flags are independent fields, and setting one does not
	 * clear the other.
	 */
	public boolean isAfterSaleDisputeIsClose() {
		return afterSaleDisputeIsClose;
	}
	public void setAfterSaleDisputeIsClose(boolean afterSaleDisputeIsClose) {
		this.afterSaleDisputeIsClose = afterSaleDisputeIsClose;
	}
	public boolean isAfterSaleDisputeIsOpen() {
		return afterSaleDisputeIsOpen;
	}
	public void setAfterSaleDisputeIsOpen(boolean afterSaleDisputeIsOpen) {
		this.afterSaleDisputeIsOpen = afterSaleDisputeIsOpen;
	}
	/**
	 * Setting this flag performs nothing by itself; it only records that the action is allowed.
	 */
	public boolean isCancelOrder() {
		return cancelOrder;
	}
	public void setCancelOrder(boolean cancelOrder) {
		this.cancelOrder = cancelOrder;
	}
	public boolean isHasReceived() {
		return hasReceived;
	}
	public void setHasReceived(boolean hasReceived) {
		this.hasReceived = hasReceived;
	}
	/**
	 * A separate field from afterSaleDisputeIsOpen; the two are read and written independently.
	 */
	public boolean isOpenAfterSaleDispute() {
		return openAfterSaleDispute;
	}
	public void setOpenAfterSaleDispute(boolean openAfterSaleDispute) {
		this.openAfterSaleDispute = openAfterSaleDispute;
	}
	public boolean isPostReview() {
		return postReview;
	}
	public void setPostReview(boolean postReview) {
		this.postReview = postReview;
	}
	public boolean isProceedToPay() {
		return proceedToPay;
	}
	public void setProceedToPay(boolean proceedToPay) {
		this.proceedToPay = proceedToPay;
	}
	public boolean isReOrder() {
		return reOrder;
	}
	public void setReOrder(boolean reOrder) {
		this.reOrder = reOrder;
	}
	public boolean isRequestRefund() {
		return requestRefund;
	}
	public void setRequestRefund(boolean requestRefund) {
		this.requestRefund = requestRefund;
	}
	public boolean isReturnRefund() {
		return returnRefund;
	}
	public void setReturnRefund(boolean returnRefund) {
		this.returnRefund = returnRefund;
	}
	/**
	 * Has the same name as the flag on Order but is a separate value, and nothing here copies one
	 * into the other.
	 */
	public boolean isTrackInfoFilled() {
		return trackInfoFilled;
	}
	public void setTrackInfoFilled(boolean trackInfoFilled) {
		this.trackInfoFilled = trackInfoFilled;
	}
	public boolean isViewRefund() {
		return viewRefund;
	}
	public void setViewRefund(boolean viewRefund) {
		this.viewRefund = viewRefund;
	}
	public boolean isViewReturnRefund() {
		return viewReturnRefund;
	}
	public void setViewReturnRefund(boolean viewReturnRefund) {
		this.viewReturnRefund = viewReturnRefund;
	}
	
	
	
}
