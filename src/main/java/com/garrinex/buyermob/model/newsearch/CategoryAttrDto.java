/*
 * Describes one filter attribute and its CategorySubAttrDto children. Every scalar, including
 * count, sortval and the hasImage and isChecked flags, is kept as a string and passed through the
 * accessors unchanged, so any parsing or ordering is left to whoever reads them.
 */
package com.garrinex.buyermob.model.newsearch;

import com.garrinex.buyermob.model.DataObject;

import java.util.List;

/**  
 * @Description: 分类属性  
 */  

public class CategoryAttrDto extends DataObject {
	private String name;
	private String atcode;
	private String hasImage;
	/**
	 * count and sortval are not parsed here; sorting sortval as text puts "10" before "9", so
	 * numeric ordering needs the caller to parse it first.
	 */
	private String count;
	private String isChecked;
	private String sortval;
	private String checkedName;
	private String checkedCode;
	private List<CategorySubAttrDto> subAttr;

	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getAtcode() {
		return atcode;
	}
	public void setAtcode(String atcode) {
		this.atcode = atcode;
	}
	public String getHasImage() {
		return hasImage;
	}
	public void setHasImage(String hasImage) {
		this.hasImage = hasImage;
	}
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public String getIsChecked() {
		return isChecked;
	}
	public void setIsChecked(String isChecked) {
		this.isChecked = isChecked;
	}
	public String getSortval() {
		return sortval;
	}
	public void setSortval(String sortval) {
		this.sortval = sortval;
	}
	public String getCheckedName() {
		return checkedName;
	}
	public void setCheckedName(String checkedName) {
		this.checkedName = checkedName;
	}
	public String getCheckedCode() {
		return checkedCode;
	}
	public void setCheckedCode(String checkedCode) {
		this.checkedCode = checkedCode;
	}
	/**
	 * Returns the stored list itself, not a copy, so edits made by the caller change this object.
	 */
	public List<CategorySubAttrDto> getSubAttr() {
		return subAttr;
	}
	public void setSubAttr(List<CategorySubAttrDto> subAttr) {
		this.subAttr = subAttr;
	}

}
