package com.norvaza.Merchandise;

import java.util.List;

/**
 * One category of a merchandise group (Group.Category[]), filled by Gson; its subcategories are
 * set by CategoryHandler after parsing them one by one.
 */
public class Category {

	private String Name;
	private List<SubCategory> SubCategory;

	public String getName() {
		return Name;
	}

	public List<SubCategory> getSubCategory() {
		return SubCategory;
	}

	public void setSubCategory(List<SubCategory> subCategory) {
		SubCategory = subCategory;
	}
}
