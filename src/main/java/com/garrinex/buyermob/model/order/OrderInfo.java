/*
 * Groups the parts of one order-list entry into a single object: chat data, base info, the allowed
 * operations, a product list, the supplier, a summary and contact info. Each part is held by
 * reference and stays null until its setter runs.
 */
package com.garrinex.buyermob.model.order;

import com.garrinex.buyermob.model.DataObject;

import java.util.List;

public class OrderInfo extends DataObject{
	
	private NtalkerOrderListDto ntalkerDTO;
	private OrderListBaseInfoDto orderBaseInfoDTO;
	/**
	 * Holds the per-order action flags defined in OrderListOperateDto; this class does not compute
	 * or check them.
	 */
	private OrderListOperateDto orderOperateDTO;
	/**
	 * The product rows for this entry. The getter returns the same list that was set, so callers
	 * share it.
	 */
	private List<OrderListOrderProDto> prodList;
	private OrderListSupplier supplier;
	private OrderSummaryDto orderSummary;
	private OrderContactinfoDto orderContactinfo;
	public NtalkerOrderListDto getNtalkerDTO() {
		return ntalkerDTO;
	}
	public void setNtalkerDTO(NtalkerOrderListDto ntalkerDTO) {
		this.ntalkerDTO = ntalkerDTO;
	}
	public OrderListBaseInfoDto getOrderBaseInfoDTO() {
		return orderBaseInfoDTO;
	}
	public void setOrderBaseInfoDTO(OrderListBaseInfoDto orderBaseInfoDTO) {
		this.orderBaseInfoDTO = orderBaseInfoDTO;
	}
	public OrderListOperateDto getOrderOperateDTO() {
		return orderOperateDTO;
	}
	public void setOrderOperateDTO(OrderListOperateDto orderOperateDTO) {
		this.orderOperateDTO = orderOperateDTO;
	}
	public List<OrderListOrderProDto> getProdList() {
		return prodList;
	}
	public void setProdList(List<OrderListOrderProDto> prodList) {
		this.prodList = prodList;
	}
	public OrderListSupplier getSupplier() {
		return supplier;
	}
	public void setSupplier(OrderListSupplier supplier) {
		this.supplier = supplier;
	}
	public OrderSummaryDto getOrderSummary() {
		return orderSummary;
	}
	public void setOrderSummary(OrderSummaryDto orderSummary) {
		this.orderSummary = orderSummary;
	}
	public OrderContactinfoDto getOrderContactinfo() {
		return orderContactinfo;
	}
	public void setOrderContactinfo(OrderContactinfoDto orderContactinfo) {
		this.orderContactinfo = orderContactinfo;
	}
	

}
