/*
 * Callbacks a view implements to show or hide two recommendation lists, one built from the last
 * item and one from the second-to-last item.
 */
package com.garrinex.buyermob.activity.viewinterface;

import com.garrinex.buyermob.model.newdto.PersonalRecDto;

import java.util.List;

public interface PersonalRecByViewedLikeIF {
	/** 显示最近浏览商品 */
	void showRecByLast(List<PersonalRecDto> lastItems);
	/** 隐藏最近浏览商品 */
	void hideRecByLast();
	
	/** 显示浏览后爱看过商品 */
	void showRecByPenult(List<PersonalRecDto> penultItems);
	/** 隐藏浏览后爱看过商品 */
	void hideRecByPenult();
}
