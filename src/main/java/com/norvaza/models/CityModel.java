package com.norvaza.models;

/**
 * One row of the city table (DataBaseHelper.getCityList). stateId is the city's state_id. The
 * ArrayAdapters that list cities show toString(), so it returns the name.
 */
public class CityModel {
	private int id;
	private String name;
	private int stateId;

	public CityModel(int id, String name, int stateId) {
		this.id = id;
		this.name = name;
		this.stateId = stateId;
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
