package com.garrinex.buyermob.model;

import java.io.Serializable;

/**
 * One item specific (ItemDto.item_specifics). No member is read by the code.
 * Serializable because the models holding it are.
 */
public class Itemspecifics implements Serializable {

	private static final long serialVersionUID = 1L;
}
