package com.garrinex.buyermob.model.order_preview;

/**
 * The shipping methods offered for one item of an OrderPreviewOrderList. Nothing reads them yet.
 */
public class OrderPreviewOrderShippingList {

}
