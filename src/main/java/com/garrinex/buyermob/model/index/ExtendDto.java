package com.garrinex.buyermob.model.index;

import java.util.List;

/**
 * An extra block of the home page: a title and its products.
 */
public class ExtendDto {

	private String eTitle;
	private List<ProductDto> eList;

	public String geteTitle() {
		return eTitle;
	}

	public void seteTitle(String eTitle) {
		this.eTitle = eTitle;
	}

	public List<ProductDto> geteList() {
		return eList;
	}
}
