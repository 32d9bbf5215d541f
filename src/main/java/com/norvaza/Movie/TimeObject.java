/*
 * Serializable record of one screening: its display time, its session id, and the movie name,
 * movie code and company code it belongs to. toString() returns only the time, and the show-time
 * grid compares that against a tapped cell's text to find the session.
 */
package com.norvaza.Movie;

import java.io.Serializable;

public class TimeObject implements Serializable
{

	String time;
	String sessionID;
	String movieName;
	String movieCode;
	String companyCode;

	public TimeObject(String time, String sessionID, String movieName,String movieCode,String companyCode ) {
		this.time = time;
		this.sessionID = sessionID;
		this.movieName = movieName;
		this.movieCode = movieCode;
		this.companyCode = companyCode;
	}

	public String getTime() {
		return time;
	}

	public String getSessionID() {
		return sessionID;
	}

	
	public String getMovieName()
	{
		return movieName;
	}

	public String getMovieCode()
	{
		return movieCode;
	}

	public String getCompanyCode()
	{
		return companyCode;
	}
	
	public String toString() {
		return time;
	}

}
