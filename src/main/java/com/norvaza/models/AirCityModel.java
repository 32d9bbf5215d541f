/*
 * Holds four strings describing one airport entry: a code, a long name, a short name and a country
 * code. The values come in through the only constructor, and the setters can replace them later.
 */
package com.norvaza.models;

public class AirCityModel {
	 private String Code;
	 private String AirportNameLong;
	 private String CountryCode;
	 private String AirportName;
	 
	 
	/**
	 * This is the only constructor, so every instance starts with all four values supplied. Null
	 * arguments are stored as they are.
	 */
	public AirCityModel(String code, String airportNameLong,
			String countryCode, String airportName) {
		super();
		Code = code;
		AirportNameLong = airportNameLong;
		CountryCode = countryCode;
		AirportName = airportName;
	}
	public String getAirportName() {
		return AirportName;
	}
	public void setAirportName(String airportName) {
		AirportName = airportName;
	}
	public String getCode() {
		return Code;
	}
	public void setCode(String code) {
		Code = code;
	}
	public String getAirportNameLong() {
		return AirportNameLong;
	}
	public void setAirportNameLong(String airportNameLong) {
		AirportNameLong = airportNameLong;
	}
	public String getCountryCode() {
		return CountryCode;
	}
	public void setCountryCode(String countryCode) {
		CountryCode = countryCode;
	}
	 

}
