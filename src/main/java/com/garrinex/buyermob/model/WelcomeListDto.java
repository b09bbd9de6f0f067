/*
 * Wraps a list of WelcomeDto in a serializable holder.
 */
package com.garrinex.buyermob.model;

import java.io.Serializable;
import java.util.List;

public class WelcomeListDto implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Null until set. Serialization succeeds only if the list and each element are serializable.
	 */
	private List<WelcomeDto> ddDtos;

	public List<WelcomeDto> getDdDtos() {
		return ddDtos;
	}

	public void setDdDtos(List<WelcomeDto> ddDtos) {
		this.ddDtos = ddDtos;
	}
}
