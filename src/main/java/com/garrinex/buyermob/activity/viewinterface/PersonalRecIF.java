package com.garrinex.buyermob.activity.viewinterface;

import com.garrinex.buyermob.model.newdto.PersonalRecDto;

import java.util.List;

/**
 * View side of a paged list: refreshed and loadMore deliver pages, completeEND signals no further
 * pages, and hideView stops one progress indicator.
 */
public interface PersonalRecIF {
	/**
	 * Refresh list.
	 * 
	 * @param listDtos
	 *            the list dtos
	 */
	void refreshed(List<PersonalRecDto> listDtos);

	/**
	 * Load more into the list.
	 * 
	 * @param listDtos
	 *            the list dtos
	 */
	void loadMore(List<PersonalRecDto> listDtos);

	/**
	 * Complete with no more data.
	 */
	void completeEND();

	/**
	 * Hide view
	 * 
	 * @param which   0-hide Refresh Progress View, 1-hide Load More Progress View  
	 * 
	 */
	void hideView(int which);
}
