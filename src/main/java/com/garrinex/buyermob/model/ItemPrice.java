package com.garrinex.buyermob.model;

import java.io.Serializable;

/**
 * One price entry of an item (ItemDto.item_price). No member is read by the code.
 * Serializable because the models holding it are.
 */
public class ItemPrice implements Serializable {

	private static final long serialVersionUID = 1L;
}
