/*
 * Holds one wishlist entry as shown in the favourites list: item and product ids, title, supplier,
 * several image URLs, price and score fields. It also carries two UI-side flags, a selection mark
 * and a favourite mark, and both start true. Every other field starts at null or zero. Getters and
 * setters only copy values, so nothing checks the fields for consistency.
 */
package com.garrinex.buyermob.model.favorite;

public class FavoriteItem  {

	private String etc;
	/**
	 * The primitive numeric fields below default to 0 when the source gives no value, not null.
	 */
	private int feedbackscore;
	/**
	 * Kept as a double, so values such as 0.1 are held only approximately. Sums of several prices
	 * can drift by small fractions.
	 */
	private double hgprice;
	private int indicator;
	private String istate;
	private String item_id;
	private String item_title;
	/**
	 * Kept as a long, so ids wider than an int fit without overflow.
	 */
	private long perAppid;
	private String personalurl;
	private String productid;
	private String productunit;
	private String r_fixedsizeimage;
	private String r_image;
	private String r_thumbnailimage;
	private String supplierid;
	private String suppliername;
	private String thumbnail;
	private String thumbnail_pic_url;
	private String verify;
	/**
	 * A separate id from item_id. Both are kept as given, with no link enforced between them.
	 */
	private String wishlist_item_id;
	/**
	 * Starts true, so a freshly built item counts as selected until setSelected(false) is called.
	 */
	private boolean isSelected = true;
	/**
	 * Also starts true: an item is marked favourite until cleared.
	 */
	private boolean fi_isfav = true;
	/**
	 * Under JavaBeans naming, this getter and setFi_isfav form a boolean property named fi_isfav.
	 */
	public boolean isFi_isfav() {
		return fi_isfav;
	}

	public void setFi_isfav(boolean fi_isfav) {
		this.fi_isfav = fi_isfav;
	}

	/**
	 * Under JavaBeans naming, this is the boolean getter and setSelected the setter for the
	 * property "selected".
	 */
	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public String getEtc() {
		return etc;
	}

	public void setEtc(String etc) {
		this.etc = etc;
	}

	public int getFeedbackscore() {
		return feedbackscore;
	}

	public void setFeedbackscore(int feedbackscore) {
		this.feedbackscore = feedbackscore;
	}

	public double getHgprice() {
		return hgprice;
	}

	public void setHgprice(double hgprice) {
		this.hgprice = hgprice;
	}

	public int getIndicator() {
		return indicator;
	}

	public void setIndicator(int indicator) {
		this.indicator = indicator;
	}

	public String getIstate() {
		return istate;
	}

	public void setIstate(String istate) {
		this.istate = istate;
	}

	public String getItem_id() {
		return item_id;
	}

	public void setItem_id(String item_id) {
		this.item_id = item_id;
	}

	public String getItem_title() {
		return item_title;
	}

	public void setItem_title(String item_title) {
		this.item_title = item_title;
	}

	public long getPerAppid() {
		return perAppid;
	}

	public void setPerAppid(long perAppid) {
		this.perAppid = perAppid;
	}

	public String getPersonalurl() {
		return personalurl;
	}

	public void setPersonalurl(String personalurl) {
		this.personalurl = personalurl;
	}

	public String getProductid() {
		return productid;
	}

	public void setProductid(String productid) {
		this.productid = productid;
	}

	public String getProductunit() {
		return productunit;
	}

	public void setProductunit(String productunit) {
		this.productunit = productunit;
	}

	public String getR_fixedsizeimage() {
		return r_fixedsizeimage;
	}

	public void setR_fixedsizeimage(String r_fixedsizeimage) {
		this.r_fixedsizeimage = r_fixedsizeimage;
	}

	public String getR_image() {
		return r_image;
	}

	public void setR_image(String r_image) {
		this.r_image = r_image;
	}

	public String getR_thumbnailimage() {
		return r_thumbnailimage;
	}

	public void setR_thumbnailimage(String r_thumbnailimage) {
		this.r_thumbnailimage = r_thumbnailimage;
	}

	public String getSupplierid() {
		return supplierid;
	}

	public void setSupplierid(String supplierid) {
		this.supplierid = supplierid;
	}

	public String getSuppliername() {
		return suppliername;
	}

	public void setSuppliername(String suppliername) {
		this.suppliername = suppliername;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public String getThumbnail_pic_url() {
		return thumbnail_pic_url;
	}

	public void setThumbnail_pic_url(String thumbnail_pic_url) {
		this.thumbnail_pic_url = thumbnail_pic_url;
	}

	public String getVerify() {
		return verify;
	}

	public void setVerify(String verify) {
		this.verify = verify;
	}

	public String getWishlist_item_id() {
		return wishlist_item_id;
	}

	public void setWishlist_item_id(String wishlist_item_id) {
		this.wishlist_item_id = wishlist_item_id;
	}

}
