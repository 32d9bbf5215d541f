/*
 * Gson fills the private fields by reflection from the JSON keys of the same names; the getters
 * only return them, and Data stays null when the reply has none.
 */
package com.norvaza.models;

/**
 * Reply of Merchandise/GetProductListBySubCat: {"Succeeded":1,"Message":"...","Data":
 * {"SubCategoryName":"...","Products":[...]}}, filled by Gson.
 */
public class CommonMerchandiseModel {
	private String Message;
	private int Succeeded;
	private DataModel Data;

	public String getMessage() {
		return Message;
	}

	public int getSucceeded() {
		return Succeeded;
	}

	public DataModel getData() {
		return Data;
	}
}
