/*
 * Describes one stored card or third-party payment account: id, number, type and type name, expiry
 * month and year as strings, last-use time, and default and selection markers. Every method is a
 * getter or setter on a single field. Nothing links isExpire to expireYear and expireMonth, or
 * computes one from the other.
 */
package com.garrinex.buyermob.model;

public class CardDto extends DataObject{
	
	/** credit card id **/
	private String cardId;	
	
	/** credit card number **/
	private String cardNo;
	
	/** credit card type **/
	private String cardType;
	
	/** credit card type name **/
	private String cardTypeName;
	
	/** whether the card has expired **/
	private boolean isExpire;
	
	/** time the card was last used **/
	private long lastDate;
	
	/**
	 * Kept as a String rather than a boolean, so the default marker is handled as text.
	 */
	private String defaultCard;
	
	/**
	 * Primitive flag, false until setSelect is called.
	 */
	private boolean isSelect;
	
	/**
	 * An int rather than a flag, defaulting to 0.
	 */
	private int checkCVV;
	
	private String expireYear;
	
	private String expireMonth;
	
	public String getCardId() {
		return cardId;
	}

	public void setCardId(String cardId) {
		this.cardId = cardId;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	/**
	 * Typed as Object, so any value can be held here and callers must cast on read.
	 */
	private Object slideView;

	public boolean isExpire() {
		return isExpire;
	}

	/**
	 * Writes the same isExpire field as setExpire, so either setter changes what isExpire()
	 * returns.
	 */
	public void setIsExpire(boolean isExpire) {
		this.isExpire = isExpire;
	}

	public Object getSlideView() {
		return slideView;
	}

	public void setSlideView(Object slideView) {
		this.slideView = slideView;
	}

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	public long getLastDate() {
		return lastDate;
	}

	public void setLastDate(long lastDate) {
		this.lastDate = lastDate;
	}

	/**
	 * Second writer for isExpire alongside setIsExpire. Neither setter touches any other field.
	 */
	public void setExpire(boolean isExpire) {
		this.isExpire = isExpire;
	}

	public int getCheckCVV() {
		return checkCVV;
	}

	public void setCheckCVV(int checkCVV) {
		this.checkCVV = checkCVV;
	}

	public String getCardTypeName() {
		return cardTypeName;
	}

	public void setCardTypeName(String cardTypeName) {
		this.cardTypeName = cardTypeName;
	}

	/**
	 * whether this is a third-party payment account
	 */
	private boolean isThirdPay;

	/**
	 * Set independently of isThirdPay; nothing clears it when that flag is false.
	 */
	private String thirdPayName;
	
	public boolean isThirdPay() {
		return isThirdPay;
	}

	public void setThirdPay(boolean isThirdPay) {
		this.isThirdPay = isThirdPay;
	}

	public String getThirdPayName() {
		return thirdPayName;
	}

	public void setThirdPayName(String thirdPayName) {
		this.thirdPayName = thirdPayName;
	}

	public String getExpireYear() {
		return expireYear;
	}

	public void setExpireYear(String expireYear) {
		this.expireYear = expireYear;
	}

	public String getExpireMonth() {
		return expireMonth;
	}

	public void setExpireMonth(String expireMonth) {
		this.expireMonth = expireMonth;
	}

	public String getDefaultCard() {
		return defaultCard;
	}

	public void setDefaultCard(String defaultCard) {
		this.defaultCard = defaultCard;
	}
}
