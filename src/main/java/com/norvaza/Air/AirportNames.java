package com.norvaza.Air;

/**
 * One airport of an airport-list reply, filled by Gson (OneWayFragment.Myhandler). The fields are
 * the airport columns the app keeps (see models.AirCityModel).
 */
public class AirportNames {

	private String Code;
	private String AirportName;
	private String AirportNameLong;
	private String CountryCode;
}
