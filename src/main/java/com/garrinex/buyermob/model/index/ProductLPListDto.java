/*
 * Wraps a list of ProductLPDto entries, null until set.
 */
package com.garrinex.buyermob.model.index;

import java.util.List;

public class ProductLPListDto {
	private List<ProductLPDto> pDtos;

	public List<ProductLPDto> getpDtos() {
		return pDtos;
	}

	public void setpDtos(List<ProductLPDto> pDtos) {
		this.pDtos = pDtos;
	}
	
}
