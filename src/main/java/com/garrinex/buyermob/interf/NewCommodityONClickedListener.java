/*
 * Callbacks for taps on a search product: the item itself, favorite with a boolean flag,
 * find-similar, and a keyword word.
 */
package com.garrinex.buyermob.interf;

import com.garrinex.buyermob.model.newsearch.NewCommodityProDto;

public interface NewCommodityONClickedListener {
	public void onItemClicked(NewCommodityProDto data);
	public void onFavoriteClick(NewCommodityProDto data, boolean isFavorite);

	public void onFindSimilarClicked(NewCommodityProDto data);
	public void onKeyWordClick(NewCommodityProDto.Word word);
}
