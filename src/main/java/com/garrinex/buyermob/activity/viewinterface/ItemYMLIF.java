/*
 * Callbacks a view implements to show or hide the recommendations tied to the second-to-last item.
 */
package com.garrinex.buyermob.activity.viewinterface;

import com.garrinex.buyermob.model.newdto.PersonalRecDto;

import java.util.List;

public interface ItemYMLIF {

	/** 显示倒数第二商品相关推荐信息 */
	void showByPenult(List<PersonalRecDto> penultList);
	
	/** 隐藏倒数第二商品相关推荐信息 */
	void hidePenultYML();
}
