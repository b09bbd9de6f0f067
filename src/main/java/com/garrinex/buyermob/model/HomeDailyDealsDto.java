package com.garrinex.buyermob.model;

import com.garrinex.buyermob.model.newdto.PersonalRecDto;
import java.util.List;

/**
 * The daily deals block of the home page.
 */
public class HomeDailyDealsDto extends DataObject {

	/**
	 * Time left in milliseconds.
	 */
	private long countDown;
	private String minRate;
	private String title;
	private List<PersonalRecDto> resultList;

	public long getCountDown() {
		return countDown;
	}

	public String getMinRate() {
		return minRate;
	}

	public String getTitle() {
		return title;
	}

	public List<PersonalRecDto> getResultList() {
		return resultList;
	}
}
