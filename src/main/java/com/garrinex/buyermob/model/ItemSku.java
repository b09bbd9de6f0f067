package com.garrinex.buyermob.model;

import java.io.Serializable;

/**
 * One SKU of an item (ItemDto.pro_Sku, default_Sku). No member is read by the code.
 * Serializable because the models holding it are.
 */
public class ItemSku implements Serializable {

	private static final long serialVersionUID = 1L;
}
