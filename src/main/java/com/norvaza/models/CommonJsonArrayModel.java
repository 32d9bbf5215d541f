package com.norvaza.models;

import java.io.Serializable;
import java.util.List;

/**
 * The common reply envelope when Data is a JSON array: {"Succeeded":1,"Message":"...","Data":[...]},
 * filled by Gson through a TypeToken that names T (as Account/CommonJsonObjectModel does for
 * an object).
 */
public class CommonJsonArrayModel<T> implements Serializable {

	private static final long serialVersionUID = 1L;
	private String Message;
	private int Succeeded;
	private List<T> Data;

	public String getMessage() {
		return Message;
	}

	public int getSucceeded() {
		return Succeeded;
	}

	public List<T> getData() {
		return Data;
	}
}
