/*
 * Holds a list of CategoriesModel entries behind a getter and setter. The list is null until it is
 * set.
 */
package com.norvaza.models;

import java.util.List;

public class CorporateCategoriesModel {

	private List<CategoriesModel> Categories;

	public List<CategoriesModel> getCategories() {
		return Categories;
	}

	public void setCategories(List<CategoriesModel> categories) {
		Categories = categories;
	}
	
	
	
}
