package com.norvaza.Util;

/**
 * A name with its numeric id, as the server lists cities ("nameField", "idField").
 */
public class ObjectWithCode {

	private String name;
	private int id;

	public ObjectWithCode(String name, int id) {
		this.name = name;
		this.id = id;
	}
}
