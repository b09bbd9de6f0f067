package com.garrinex.buyermob.model.order;

import java.io.Serializable;

/**
 * A status step of an Order. Nothing reads its values yet.
 */
public class OrderStatus implements Serializable {

}
