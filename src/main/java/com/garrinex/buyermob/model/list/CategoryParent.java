package com.garrinex.buyermob.model.list;

import com.garrinex.buyermob.model.Info;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

/**
 * A top category. As an answer it is the envelope whose info holds the list (item_cats) of
 * categories; each category is cached in the shared database (table t_category_parent) by cid.
 */
@DatabaseTable(tableName = "t_category_parent")
public class CategoryParent extends Info<CategoryParentInfo> implements Serializable {

	/**
	 * The category id is the primary key: saving a category again updates its row.
	 */
	@DatabaseField(id = true, canBeNull = false)
	private String cid;
	@DatabaseField
	private String name;
	/**
	 * Icon URLs: the selected (cur) and the normal (nor) look.
	 */
	@DatabaseField
	private String imagecur;
	@DatabaseField
	private String imagenor;
	/**
	 * Not stored in the database.
	 */
	private List<CategorySub> secCategories;

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImagecur() {
		return imagecur;
	}

	public String getImagenor() {
		return imagenor;
	}

	public List<CategorySub> getSecCategories() {
		return secCategories;
	}
}
