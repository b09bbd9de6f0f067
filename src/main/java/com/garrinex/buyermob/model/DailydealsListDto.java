/*
 * Wraps a single list of DailyDealsProDto. Unlike its neighbours, it neither extends DataObject
 * nor implements Serializable.
 */
package com.garrinex.buyermob.model;

import java.util.List;

public class DailydealsListDto {
	private List<DailyDealsProDto> ddDtos;

	public List<DailyDealsProDto> getDdDtos() {
		return ddDtos;
	}

	public void setDdDtos(List<DailyDealsProDto> ddDtos) {
		this.ddDtos = ddDtos;
	}
}
