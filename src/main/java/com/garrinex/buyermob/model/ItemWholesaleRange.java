package com.garrinex.buyermob.model;

import java.io.Serializable;

/**
 * One wholesale quantity range (ItemDto.pro_Wholesale_Range,
 * ItemSkuWholesaleRange.wholesaleQtyRangeList). No member is read by the code.
 * Serializable because the models holding it are.
 */
public class ItemWholesaleRange implements Serializable {

	private static final long serialVersionUID = 1L;
}
