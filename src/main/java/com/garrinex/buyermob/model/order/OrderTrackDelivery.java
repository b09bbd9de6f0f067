/*
 * Holds one delivery record of an order as a Serializable bean of identifiers, shipping type,
 * tracking number, dates and state flags, with a getter and setter per field and no logic. The
 * new* fields sit beside shippingtype, trackno, remark and frtCycle as a second set of the same
 * kinds of value; each is stored on its own and none updates its partner. Instances travel inside
 * OrderTrack's list, so serializing an OrderTrack serializes each of these as well.
 */
package com.garrinex.buyermob.model.order;

import java.io.Serializable;

/**
 * 订单物流信息
 */
public class OrderTrackDelivery implements Serializable {

	/**
	 * Fixed version id; keeping it unchanged lets data serialized before a compatible edit of the
	 * class still be read back.
	 */
	private static final long serialVersionUID = 2791139608694886799L;

	private String shippingtype;
	private String trackno;
	private String rfxid;
	private String rfxdeliveryid;
	private String emsdhid;
	/**
	 * Boxed Long, so it is null when no value was set, unlike the primitive long fields, which
	 * fall back to 0.
	 */
	private Long status;
	private String deleteby;
	/**
	 * This and the other primitive long date fields read as 0 when never set, so a caller cannot
	 * tell an unset date from a stored 0.
	 */
	private long deletedate;
	private String deletereason;
	private String shipname;
	private String boxno;
	private String trunknourl;
	private String remark;
	private String operator;
	private long receivedate;
	private long senddate;
	private long enterdate;
	/**
	 * These three flags are Long and may be null, while isAllowClick and reportStatus below hold
	 * their flag values as Strings; compare each with its own type.
	 */
	private Long isRead;
	private Long isTraderOperate;
	private String isAllowClick;
	private String reportStatus;
	private String newShippingType;
	private String newTrackNo;
	private String newRemark;
	private Long isReport;
	private long updateDate;
	private String deliveryState;
	private String deliveryMode;

	private String modeId;
	private String portId;

	private String isseletra;

	/**
	 * A separate field from deliveryState despite the close name; each has its own accessors, and
	 * setting one leaves the other untouched.
	 */
	private String delvieryState;

	/**
	 * Java serialization of this object also writes this reference, so when it is non-null the
	 * OrderShippingtype class must itself be Serializable or writing fails with
	 * NotSerializableException.
	 */
	private OrderShippingtype orderShippingtype;

	private String frtCycle;
	/**
	 * Paired with frtCycle in the same way as the other new* fields; both keep whatever value they
	 * are given.
	 */
	private String newFrtCycle;

	public String getIsseletra() {
		return isseletra;
	}

	public void setIsseletra(String isseletra) {
		this.isseletra = isseletra;
	}

	public long getEnterdate() {
		return enterdate;
	}

	public void setEnterdate(long enterdate) {
		this.enterdate = enterdate;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getRfxdeliveryid() {
		return rfxdeliveryid;
	}

	public void setRfxdeliveryid(String rfxdeliveryid) {
		this.rfxdeliveryid = rfxdeliveryid;
	}

	public String getShippingtype() {
		return shippingtype;
	}

	public void setShippingtype(String shippingtype) {
		this.shippingtype = shippingtype;
	}

	public String getTrackno() {
		return trackno;
	}

	public void setTrackno(String trackno) {
		this.trackno = trackno;
	}

	public String getRfxid() {
		return rfxid;
	}

	public void setRfxid(String rfxid) {
		this.rfxid = rfxid;
	}

	public String getEmsdhid() {
		return emsdhid;
	}

	public void setEmsdhid(String emsdhid) {
		this.emsdhid = emsdhid;
	}

	public String getDeleteby() {
		return deleteby;
	}

	public void setDeleteby(String deleteby) {
		this.deleteby = deleteby;
	}

	public Long getStatus() {
		return status;
	}

	public void setStatus(Long status) {
		this.status = status;
	}

	public long getDeletedate() {
		return deletedate;
	}

	public void setDeletedate(long deletedate) {
		this.deletedate = deletedate;
	}

	public String getDeletereason() {
		return deletereason;
	}

	public void setDeletereason(String deletereason) {
		this.deletereason = deletereason;
	}

	public String getShipname() {
		return shipname;
	}

	public void setShipname(String shipname) {
		this.shipname = shipname;
	}

	public String getBoxno() {
		return boxno;
	}

	public void setBoxno(String boxno) {
		this.boxno = boxno;
	}

	public String getTrunknourl() {
		return trunknourl;
	}

	public void setTrunknourl(String trunknourl) {
		this.trunknourl = trunknourl;
	}

	public long getSenddate() {
		return senddate;
	}

	public void setSenddate(long senddate) {
		this.senddate = senddate;
	}

	public long getReceivedate() {
		return receivedate;
	}

	public void setReceivedate(long receivedate) {
		this.receivedate = receivedate;
	}

	public Long getIsRead() {
		return isRead;
	}

	public void setIsRead(Long isRead) {
		this.isRead = isRead;
	}

	public Long getIsTraderOperate() {
		return isTraderOperate;
	}

	public void setIsTraderOperate(Long isTraderOperate) {
		this.isTraderOperate = isTraderOperate;
	}

	public String getIsAllowClick() {
		return isAllowClick;
	}

	public void setIsAllowClick(String isAllowClick) {
		this.isAllowClick = isAllowClick;
	}

	public String getReportStatus() {
		return reportStatus;
	}

	public void setReportStatus(String reportStatus) {
		this.reportStatus = reportStatus;
	}

	public String getNewShippingType() {
		return newShippingType;
	}

	public void setNewShippingType(String newShippingType) {
		this.newShippingType = newShippingType;
	}

	/**
	 * Returns only newTrackNo; the trackno field keeps its own value and is read through
	 * getTrackno.
	 */
	public String getNewTrackNo() {
		return newTrackNo;
	}

	public void setNewTrackNo(String newTrackNo) {
		this.newTrackNo = newTrackNo;
	}

	public String getNewRemark() {
		return newRemark;
	}

	public void setNewRemark(String newRemark) {
		this.newRemark = newRemark;
	}

	public Long getIsReport() {
		return isReport;
	}

	public void setIsReport(Long isReport) {
		this.isReport = isReport;
	}

	public long getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(long updateDate) {
		this.updateDate = updateDate;
	}

	public String getDeliveryState() {
		return deliveryState;
	}

	public void setDeliveryState(String deliveryState) {
		this.deliveryState = deliveryState;
	}

	public String getDeliveryMode() {
		return deliveryMode;
	}

	public void setDeliveryMode(String deliveryMode) {
		this.deliveryMode = deliveryMode;
	}

	public String getModeId() {
		return modeId;
	}

	public void setModeId(String modeId) {
		this.modeId = modeId;
	}

	public String getPortId() {
		return portId;
	}

	public void setPortId(String portId) {
		this.portId = portId;
	}

	/**
	 * Reads the delvieryState field, not deliveryState; getDeliveryState returns that one.
	 */
	public String getDelvieryState() {
		return delvieryState;
	}

	public void setDelvieryState(String delvieryState) {
		this.delvieryState = delvieryState;
	}

	public OrderShippingtype getOrderShippingtype() {
		return orderShippingtype;
	}

	public void setOrderShippingtype(OrderShippingtype orderShippingtype) {
		this.orderShippingtype = orderShippingtype;
	}

	public String getFrtCycle() {
		return frtCycle;
	}

	public void setFrtCycle(String frtCycle) {
		this.frtCycle = frtCycle;
	}

	public String getNewFrtCycle() {
		return newFrtCycle;
	}

	public void setNewFrtCycle(String newFrtCycle) {
		this.newFrtCycle = newFrtCycle;
	}

}
