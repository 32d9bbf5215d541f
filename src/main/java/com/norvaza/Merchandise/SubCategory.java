package com.norvaza.Merchandise;

/**
 * One subcategory of a merchandise category (Category.SubCategory[]), filled by Gson. Its ID is
 * passed as SubCategoryId to the product list.
 */
public class SubCategory {

	private int ID;
	private String Name;

	public int getID() {
		return ID;
	}

	public String getName() {
		return Name;
	}
}
