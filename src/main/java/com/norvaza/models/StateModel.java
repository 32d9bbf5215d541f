package com.norvaza.models;

/**
 * One row of the state table (DataBaseHelper.getStatesList). countryId is the state's
 * country_id. The ArrayAdapters that list states show toString(), so it returns the name.
 */
public class StateModel {
	private int id;
	private String name;
	private int countryId;

	public StateModel(int id, String name, int countryId) {
		this.id = id;
		this.name = name;
		this.countryId = countryId;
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
