package com.norvaza.models;

/**
 * One city of the Bus/GetAllCity and Bus/GetToCity replies ({"ID":1,"Name":"..."} in Data),
 * filled by Gson. The auto-complete adapter shows getName().
 */
public class BusCityModel {
	private int ID;
	private String Name;

	public int getID() {
		return ID;
	}

	public String getName() {
		return Name;
	}
}
