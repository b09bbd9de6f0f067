/*
 * Collects the parameters of a search filter request, mostly as strings passed through plain
 * accessors. Selected attributes live in two maps with the same keys: subAttr holds codes and
 * subAttrName holds display names. getAt rebuilds a comma-joined code list from subAttr each time
 * it is read. The boolean change flags and the sinfo default change only through their setters, so
 * callers must update them alongside the values they track.
 */
package com.garrinex.buyermob.model.newsearch;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**  
 * @Description: 更改获取属性筛选请求参数  
 */  

public class NewSearchFilterDto implements Serializable{
	private String cid;
	private String category_name;
	private String title;
	private String key; //初始的key值
	private String ftype;
	private String fs;
	private String minPrice;
	private String maxPrice;
	private String minOrder;
	private String at;
	/**
	 * Starts as an empty map so that getSubAttr(key), putSubAttr, clearSubAttr and getAt work at
	 * once. setSubAttr must not be given null, since all four dereference this field.
	 */
	private Map<String, String> subAttr = new HashMap<String, String>();
	/**
	 * Has no setter and changes only through putSubAttrName and clearSubAttrName. clearSubAttr
	 * does not touch this map, so clearing a selection means calling both clear methods.
	 */
	private Map<String, String> subAttrName = new HashMap<String, String>();
	/**
	 * None of the map methods set this flag; it stays false until setSubattr_changed is called.
	 */
	private boolean subattr_changed = false;
	private String reviews;
	private String stype;
	private String vip;
	private String singleonly ; // (1|0)
	private String mobileonlydeal ; //(1|0)
	private String vt ; //清空筛选标识，该值为1则filter的value值为清空筛选的catalogId拼接或filterId
	private String filter; //用于清空筛选的catalogId拼接或filterId 
	private String tag;
	private String algorithmTag;
	private String scht;
	private String pageType;
	private String itemcode;
	/**
	 * setMinPrice, setMaxPrice and setMinOrder leave these flags unchanged.
	 */
	private boolean priceChanged;
	private boolean minOrderChanged;
	private String spinfo;
	private String storeST;

	public boolean isSubattr_changed() {
		return subattr_changed;
	}
	public void setSubattr_changed(boolean subattr_changed) {
		this.subattr_changed = subattr_changed;
	}
	// 筛选条件
	public Map<String, String> getSubAttr() {
		return subAttr;
	}
	/**
	 * Keeps the caller's map itself, not a copy, so later changes on either side are shared.
	 */
	public void setSubAttr(Map<String, String> subAttr) {
		this.subAttr = subAttr;
	}
	public String getSubAttr(String key){
		return subAttr.get(key);
	}
	public void clearSubAttr(){
		subAttr.clear();
	}
	/**
	 * A null value removes the key instead of storing null, so getAt never emits a code for it.
	 * For example, putSubAttr("k", null) drops k's code from the joined string.
	 */
	public void putSubAttr(String key, String value){
		if(value == null )
			this.subAttr.remove(key);
		else{
			this.subAttr.put(key, value);
		}
	}
	/**
	 * Unlike putSubAttr, this stores a null value rather than removing the key.
	 */
	public void putSubAttrName(String key, String value){
		this.subAttrName.put(key, value);
	}
	public String getSubAttrName(String key){
		return subAttrName.get(key);
	}
	public void clearSubAttrName(){
		subAttrName.clear();
	}
	
	public String getCategory_name() {
		return category_name;
	}
	public void setCategory_name(String category_name) {
		this.category_name = category_name;
	}
	/**
	 * Ignores any value given to setAt and overwrites at with the map values joined by commas. A
	 * map holding the values 12 and 34 gives "12,34" or "34,12", because HashMap iteration order
	 * is not defined.
	 */
	public String getAt() {
		StringBuffer sb = new StringBuffer();
		for (String atCode:subAttr.values()) {
				sb.append(atCode);
				sb.append(",");
		}
		at = sb.toString();
		// The length check makes an empty map return "" instead of calling substring(0, -1), which
		// would throw StringIndexOutOfBoundsException.
		return at.length() > 0 ? at.substring(0,at.length()-1) : at;
	}
	public void setAt(String at) {
		this.at = at;
	}
	

	/**
	 * Defaults to "1", so a request carries that value unless setSinfo replaces it.
	 */
	private String sinfo = "1";

	public String getStype() {
		return stype;
	}
	public void setStype(String stype) {
		this.stype = stype;
	}
	public String getSinfo() {
		return sinfo;
	}
	public void setSinfo(String sinfo) {
		this.sinfo = sinfo;
	}
	public String getVip() {
		return vip;
	}
	public void setVip(String vip) {
		this.vip = vip;
	}
	public String getCid() {
		return cid;
	}
	public void setCid(String cid) {
		this.cid = cid;
	}
	public String getFs() {
		return fs;
	}
	public void setFs(String fs) {
		this.fs = fs;
	}
	public String getFtype() {
		return ftype;
	}
	public void setFtype(String ftype) {
		this.ftype = ftype;
	}
	public String getMinPrice() {
		return minPrice;
	}
	public void setMinPrice(String minPrice) {
		this.minPrice = minPrice;
	}
	public String getMaxPrice() {
		return maxPrice;
	}
	public void setMaxPrice(String maxPrice) {
		this.maxPrice = maxPrice;
	}
	public String getMinOrder() {
		return minOrder;
	}
	public void setMinOrder(String minOrder) {
		this.minOrder = minOrder;
	}
	public String getSingleonly() {
		return singleonly;
	}
	public void setSingleonly(String singleonly) {
		this.singleonly = singleonly;
	}
	public String getMobileonlydeal() {
		return mobileonlydeal;
	}
	public void setMobileonlydeal(String mobileonlydeal) {
		this.mobileonlydeal = mobileonlydeal;
	}
	public String getReviews() {
		return reviews;
	}
	public void setReviews(String reviews) {
		this.reviews = reviews;
	}
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public String getTag() {
		return tag;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	public String getVt() {
		return vt;
	}
	public void setVt(String vt) {
		this.vt = vt;
	}
	public String getFilter() {
		return filter;
	}
	public void setFilter(String filter) {
		this.filter = filter;
	}
	public String getAlgorithmTag() {
		return algorithmTag;
	}
	public void setAlgorithmTag(String algorithmTag) {
		this.algorithmTag = algorithmTag;
	}
	public String getScht() {
		return scht;
	}
	public void setScht(String scht) {
		this.scht = scht;
	}
	public String getPageType() {
		return pageType;
	}
	public void setPageType(String pageType) {
		this.pageType = pageType;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}

	public String getItemcode() {
		return itemcode;
	}

	public void setItemcode(String itemcode) {
		this.itemcode = itemcode;
	}

	public String getSpinfo() {
		return spinfo;
	}

	public void setSpinfo(String spinfo) {
		this.spinfo = spinfo;
	}
	public String getStoreST() {
		return storeST;
	}
	public void setStoreST(String storeST) {
		this.storeST = storeST;
	}

	public boolean isPriceChanged() {
		return priceChanged;
	}

	public void setPriceChanged(boolean priceChanged) {
		this.priceChanged = priceChanged;
	}

	public boolean isMinOrderChanged() {
		return minOrderChanged;
	}

	public void setMinOrderChanged(boolean minOrderChanged) {
		this.minOrderChanged = minOrderChanged;
	}
}
