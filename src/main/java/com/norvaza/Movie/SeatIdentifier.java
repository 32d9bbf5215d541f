/*
 * Holds one seat's identifiers as plain strings: its row group, display name and key, and the area
 * it belongs to by description, number and code. All values come from the constructor, and only
 * the area description can be changed afterward.
 */
package com.norvaza.Movie;

public class SeatIdentifier {
		
	String seatByRowId = "";
	String seatByRowName = "";
	String seatKeys = "";
	String AreaDesc = "";
	int AreaNum = 0;
	String AreaCode = "";
	String areaDescField;

	public SeatIdentifier(String segroup, String seatName, String seatKey, String areaDesc, int areaNumber, String areacode) {
		this.seatByRowId = segroup;
		this.seatByRowName = seatName;
		this.seatKeys = seatKey;
		this.AreaDesc = areaDesc;
		this.AreaNum = areaNumber;
		this.AreaCode = areacode;
	}

	public void setAreaDesc(String areaDescName) {
		AreaDesc = areaDescName;
	}

	public String getSeatByRowName() {
		return seatByRowName;
	}

	public String getSeatByRowId() {
		return seatByRowId;
	}

	public String getAreaDesc() {
		return AreaDesc;
	}

	public int getAreaNum() {
		return AreaNum;
	}

	public String getAreaCode() {
		return AreaCode;
	}

	public String getSeatKeys() {
		return seatKeys;
	}

}
