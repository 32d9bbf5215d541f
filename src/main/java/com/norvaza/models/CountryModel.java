package com.norvaza.models;

/**
 * One row of the country table (DataBaseHelper.getCountriesList). The ArrayAdapters that list
 * countries show toString(), so it returns the name.
 */
public class CountryModel {
	private int id;
	private String name;

	public CountryModel(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return name;
	}
}
