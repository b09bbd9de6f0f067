/*
 * Groups what an order preview carries: one shipping address, the list of per-order preview
 * entries and a list of price entries, each stored by reference as given with no checks.
 */
package com.garrinex.buyermob.model.order_preview;

import com.garrinex.buyermob.model.Address;
import com.garrinex.buyermob.model.PriceInfo;

import java.util.List;

public class OrderPreview {

    /**
     * These fields have no access modifier, so classes in the same package can change them without
     * going through the setters.
     */
    Address ship_address;
    List<OrderPreviewOrderList> review_orders;
    List<PriceInfo> price_infos;

    public Address getShip_address() {
        return ship_address;
    }

    public void setShip_address(Address ship_address) {
        this.ship_address = ship_address;
    }

    public List<OrderPreviewOrderList> getReview_orders() {
        return review_orders;
    }

    public void setReview_orders(List<OrderPreviewOrderList> review_orders) {
        this.review_orders = review_orders;
    }

    public List<PriceInfo> getPrice_infos() {
        return price_infos;
    }

    public void setPrice_infos(List<PriceInfo> price_infos) {
        this.price_infos = price_infos;
    }
}
