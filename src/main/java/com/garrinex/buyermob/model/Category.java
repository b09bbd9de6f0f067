package com.garrinex.buyermob.model;

import java.io.Serializable;

/**
 * One entry of an item's category path (ItemDto.categories). No member is read by the code.
 * Serializable because the models holding it are.
 */
public class Category implements Serializable {

	private static final long serialVersionUID = 1L;
}
