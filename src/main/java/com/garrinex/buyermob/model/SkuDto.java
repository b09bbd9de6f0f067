package com.garrinex.buyermob.model;

import java.io.Serializable;

/**
 * One SKU of the mobile item data (ItemDto.skus). No member is read by the code.
 * Serializable because the models holding it are.
 */
public class SkuDto implements Serializable {

	private static final long serialVersionUID = 1L;
}
