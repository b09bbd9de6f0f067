/*
 * Pairs one cart item with a list of shipping method entries. Both are held by reference, so the
 * getters return the very objects that were set, and null until then.
 */
package com.garrinex.buyermob.model.newdto;

import com.garrinex.buyermob.model.DataObject;
import com.garrinex.buyermob.model.newcart.NewCartItem;

import java.util.List;

public class NOrderItemDto extends DataObject {

	private NewCartItem cartItemDTO;
	private List<NShippingMethodDto> shippingMethodList;
	public NewCartItem getCartItemDTO() {
		return cartItemDTO;
	}
	public void setCartItemDTO(NewCartItem cartItemDTO) {
		this.cartItemDTO = cartItemDTO;
	}
	public List<NShippingMethodDto> getShippingMethodList() {
		return shippingMethodList;
	}
	public void setShippingMethodList(List<NShippingMethodDto> shippingMethodList) {
		this.shippingMethodList = shippingMethodList;
	}
	
}
