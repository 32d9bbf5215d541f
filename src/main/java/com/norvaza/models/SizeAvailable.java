package com.norvaza.models;

import java.io.Serializable;
import java.util.List;

/**
 * One size group of a product: its name ("Size") and the values to choose from. Serializable
 * because the product screens pass the list in a Bundle.
 */
public class SizeAvailable implements Serializable {

	private static final long serialVersionUID = 1L;
	private String Name;
	private List<String> Value;

	public void setName(String name) {
		Name = name;
	}

	public List<String> getValue() {
		return Value;
	}

	public void setValue(List<String> value) {
		Value = value;
	}
}
