/*
 * Serializable record of one venue: its name, its code and the show times played there, each a
 * TimeObject. The time list is stored and returned as passed, without copying.
 */
package com.norvaza.Movie;

import java.io.Serializable;
import java.util.Vector;

public class VenueObject  implements Serializable
{
	String name;
	String code;
	Vector<TimeObject> timeObject;
	
	public VenueObject(String name, String code, Vector<TimeObject> timeObject) {
		this.name = name;
		this.code = code;
		this.timeObject = timeObject;
	}

	public Vector<TimeObject> getTimeObject() {
		return timeObject;
	}
	
	public String getName()
	{
		return name;
	}
	
	public String getCode()
	{
		return code;
	}
	
	
}
