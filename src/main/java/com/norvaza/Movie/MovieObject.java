package com.norvaza.Movie;

import java.io.Serializable;
import java.util.Vector;

/**
 * A movie with its cast, running time, poster and, on the theatre tab, its show times. It is
 * Serializable so it can be stored in a Bundle.
 */
public class MovieObject implements Serializable
{
	String name;
	String cast;
	String duration;
	String code;
	String image;
	Vector<TimeObject> timeObject;

	public MovieObject(String name, String cast, String duration, String code, String image,
			Vector<TimeObject> timeObject) {
		this.name = name;
		this.cast = cast;
		this.duration = duration;
		this.code = code;
		this.image = image;
		this.timeObject = timeObject;
	}

	public String getName()
	{
		return name;
	}

	public String getCast()
	{
		return cast;
	}

	public String getDuration()
	{
		return duration;
	}

	public String getImage()
	{
		return image;
	}

	public Vector<TimeObject> getTimeObject() {
		return timeObject;
	}
}
