package com.norvaza.models;

/**
 * One entry of Data.Categories in the Corporate/GetCorporateCategories reply, filled by Gson.
 * The category popup's ArrayAdapter shows toString(), so it returns the name.
 */
public class CategoriesModel {
	private String Name;
	private int CorporateCategoryId;

	public String getName() {
		return Name;
	}

	public int getCorporateCategoryId() {
		return CorporateCategoryId;
	}

	@Override
	public String toString() {
		return Name;
	}
}
