/*
 * Groups a list of Products under a subcategory name, with a sale flag, all as package-private
 * Serializable fields.
 */
package com.norvaza.models;

import java.io.Serializable;
import java.util.List;

public class DataModel implements Serializable {
	String SubCategoryName;
	/**
	 * The field has the same name, Products, as its element type. Java tells them apart by
	 * context, so the declaration compiles.
	 */
	List<Products> Products;
	boolean IsSale;
	public boolean isIsSale() {
		return IsSale;
	}

	public void setIsSale(boolean isSale) {
		IsSale = isSale;
	}

	public String getSubCategoryName() {
		return SubCategoryName;
	}

	public void setSubCategoryName(String subCategoryName) {
		SubCategoryName = subCategoryName;
	}

	public List<Products> getProducts() {
		return Products;
	}

	public void setProducts(List<Products> products) {
		Products = products;
	}

}
