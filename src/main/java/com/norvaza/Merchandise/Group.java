package com.norvaza.Merchandise;

import java.util.List;

/**
 * One group of the merchandise tree (GetMerchandiseCategory, Data.MerchandiseTree[]), filled by
 * Gson; its categories are set by CategoryHandler after parsing them one by one.
 */
public class Group {

	private String GroupName;
	private List<Category> Category;

	public String getGroupName() {
		return GroupName;
	}

	public List<Category> getCategory() {
		return Category;
	}

	public void setCategory(List<Category> category) {
		Category = category;
	}
}
