package com.garrinex.buyermob.model;

import java.io.Serializable;

/**
 * One price line of an order or order preview (price_infos). No member is read by the code.
 * Serializable because the models holding it are.
 */
public class PriceInfo implements Serializable {

	private static final long serialVersionUID = 1L;
}
