/*
 * Models a placed order: ids, buyer name, address, payment and shipping choices, line items,
 * status history, price breakdown, seller and delivery tracking. Data comes in through the
 * no-argument constructor plus setters, or through the eleven-argument constructor. That
 * constructor fills the core fields but leaves seller, tracking, the two flags and the detail URL
 * at their defaults. Getters hand back the stored references themselves, so lists and nested
 * objects are shared with the caller, not copied.
 */
package com.garrinex.buyermob.model.order;

import com.garrinex.buyermob.model.Address;
import com.garrinex.buyermob.model.DataObject;
import com.garrinex.buyermob.model.PaymentMethod;
import com.garrinex.buyermob.model.PriceInfo;
import com.garrinex.buyermob.model.SellerDto;
import com.garrinex.buyermob.model.ShippingMethod;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Order extends DataObject implements Serializable{
	/**
	 * Fixed version id for Java serialization. Changing it makes previously serialized Order data
	 * fail to deserialize.
	 */
	private static final long serialVersionUID = 4379645875444185480L;
	private String order_id;
	private String uname;
	/**
	 * These four fields and price_infos have package access, so other classes in this package can
	 * read or replace them without going through the setters.
	 */
	Address customer_address;
	PaymentMethod payment_method;
	ShippingMethod shipping_method;
	ArrayList<OrderItem> order_items;
	ArrayList<OrderStatus> order_status;
	private String order_date_finish;
	List<PriceInfo> price_infos;
	private String display_id;
	private String last_status_id;
	private SellerDto seller;
	/**
	 * Delivery tracking entries. The long constructor does not set them, so they stay null unless
	 * setTrackdelivey is called.
	 */
	private ArrayList<OrderTrackDelivery> trackdelivey;
	/**
	 * Both flags start false and change only through their setters.
	 */
	private boolean trackInfoFilled;
	private boolean canAddReviews;
	
	/**
	 * This boolean getter uses the get prefix rather than is, unlike isCanAddReviews further down.
	 */
	public boolean getTrackInfoFilled() {
		return trackInfoFilled;
	}

	public void setTrackInfoFilled(boolean trackInfoFilled) {
		this.trackInfoFilled = trackInfoFilled;
	}

	public ArrayList<OrderTrackDelivery> getTrackdelivey() {
		return trackdelivey;
	}

	public void setTrackdelivey(ArrayList<OrderTrackDelivery> trackdelivey) {
		this.trackdelivey = trackdelivey;
	}

	/**
	 * The item and status setters take ArrayList to match the field types, while their getters
	 * further down return the wider List type.
	 */
	public void setOrder_items(ArrayList<OrderItem> order_items) {
		this.order_items = order_items;
	}

	public void setOrder_status(ArrayList<OrderStatus> order_status) {
		this.order_status = order_status;
	}

	public String getLast_status_id() {
		return last_status_id;
	}

	public void setLast_status_id(String last_status_id) {
		this.last_status_id = last_status_id;
	}

	/**
	 * Leaves every object field null and every flag false, for code that fills the order through
	 * setters.
	 */
	public Order(){}
	
	/**
	 * Copies the eleven arguments straight into their fields, with no null checks and no copying
	 * of the lists.
	 */
	public Order(String order_id, String uname, Address customer_address,
			PaymentMethod payment_method, ShippingMethod shipping_method,
			ArrayList<OrderItem> order_items,
			ArrayList<OrderStatus> order_status, String order_date_finish,
			List<PriceInfo> price_infos, String display_id,String last_status_id) {
		super();
		this.order_id = order_id;
		this.uname = uname;
		this.customer_address = customer_address;
		this.payment_method = payment_method;
		this.shipping_method = shipping_method;
		this.order_items = order_items;
		this.order_status = order_status;
		this.order_date_finish = order_date_finish;
		this.price_infos = price_infos;
		this.display_id = display_id;
		this.last_status_id = last_status_id;
		
	}
	/**
	 * Declared between methods but still an ordinary instance field. It starts null and neither
	 * constructor sets it.
	 */
	private String m_detail_url;
	public String getM_detail_url() {
		return m_detail_url;
	}

	public void setM_detail_url(String m_detail_url) {
		this.m_detail_url = m_detail_url;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public Address getCustomer_address() {
		return customer_address;
	}

	public void setCustomer_address(Address customer_address) {
		this.customer_address = customer_address;
	}

	public PaymentMethod getPayment_method() {
		return payment_method;
	}

	public void setPayment_method(PaymentMethod payment_method) {
		this.payment_method = payment_method;
	}

	public ShippingMethod getShipping_method() {
		return shipping_method;
	}

	public void setShipping_method(ShippingMethod shipping_method) {
		this.shipping_method = shipping_method;
	}

	public List<OrderItem> getOrder_items() {
		return order_items;
	}

	public List<OrderStatus> getOrder_status() {
		return order_status;
	}

	public String getOrder_date_finish() {
		return order_date_finish;
	}

	public void setOrder_date_finish(String order_date_finish) {
		this.order_date_finish = order_date_finish;
	}

	public List<PriceInfo> getPrice_infos() {
		return price_infos;
	}

	public void setPrice_infos(List<PriceInfo> price_infos) {
		this.price_infos = price_infos;
	}

	public String getDisplay_id() {
		return display_id;
	}

	public void setDisplay_id(String display_id) {
		this.display_id = display_id;
	}

	public SellerDto getSeller() {
		return seller;
	}

	public void setSeller(SellerDto seller) {
		this.seller = seller;
	}

	public boolean isCanAddReviews() {
		return canAddReviews;
	}

	public void setCanAddReviews(boolean canAddReviews) {
		this.canAddReviews = canAddReviews;
	}
	
}
