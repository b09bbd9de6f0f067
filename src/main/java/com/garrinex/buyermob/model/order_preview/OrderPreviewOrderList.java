/*
 * Describes one order inside an order preview: its id and name, the chosen coupon, a single chosen
 * shipping method id, the per-item shipping choices and the shipping options for cart items. It
 * extends Info parameterised with OrderPreview and adds only plain accessors, so no method checks
 * that a selected id matches an available option.
 */
package com.garrinex.buyermob.model.order_preview;

import com.garrinex.buyermob.model.Info;

import java.util.List;

public class OrderPreviewOrderList extends Info<OrderPreview> {

    private static final long serialVersionUID = 1596701058957556288L;


    String order_id;
    /**
     * Held apart from selected_shipping_methods; setting this id does not change the per-item
     * choices, nor the reverse.
     */
    String selected_shipping_method_id;
    String selected_coupon_id;
    /**
     * Each entry pairs a cart item id with a shipping method id.
     */
    List<OrderPreviewOrderShippingDefault> selected_shipping_methods;
    List<OrderPreviewOrderShippingList> cart_item_shipping_methods;
    String order_name;



    public List<OrderPreviewOrderShippingList> getCart_item_shipping_methods() {
        return cart_item_shipping_methods;
    }

    public void setCart_item_shipping_methods(List<OrderPreviewOrderShippingList> cart_item_shipping_methods) {
        this.cart_item_shipping_methods = cart_item_shipping_methods;
    }



    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getSelected_coupon_id() {
        return selected_coupon_id;
    }

    public void setSelected_coupon_id(String selected_coupon_id) {
        this.selected_coupon_id = selected_coupon_id;
    }

    public String getSelected_shipping_method_id() {
        return selected_shipping_method_id;
    }

    public void setSelected_shipping_method_id(String selected_shipping_method_id) {
        this.selected_shipping_method_id = selected_shipping_method_id;
    }

    public List<OrderPreviewOrderShippingDefault> getSelected_shipping_methods() {
        return selected_shipping_methods;
    }

    public void setSelected_shipping_methods(List<OrderPreviewOrderShippingDefault> selected_shipping_methods) {
        this.selected_shipping_methods = selected_shipping_methods;
    }

    public String getOrder_name() {
        return order_name;
    }

    public void setOrder_name(String order_name) {
        this.order_name = order_name;
    }


}
