package com.garrinex.buyermob.model;

import java.io.Serializable;

/**
 * One picture of an item (ItemDto.item_imgs). No member is read by the code.
 * Serializable because the models holding it are.
 */
public class ItemImg implements Serializable {

	private static final long serialVersionUID = 1L;
}
