package com.garrinex.buyermob.model;

import java.io.Serializable;

/**
 * Package size of an item (ItemDto.package_size). No member is read by the code.
 * Serializable because the models holding it are.
 */
public class PackageSize implements Serializable {

	private static final long serialVersionUID = 1L;
}
