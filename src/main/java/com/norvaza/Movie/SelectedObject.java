/*
 * A holder for the choices made along the movie path. The constructor fixes the first nine values,
 * setters replace most of them as later steps change, and getters hand them to the screens that
 * read them. Region and date have no setter, so they keep the constructor's values. The image URL,
 * the cast-and-crew text and the points start null and change only through their setters. Every
 * field is a String, so the whole object serializes with no extra work.
 */
package com.norvaza.Movie;

import java.io.Serializable;

/**
 * What the user has picked so far on the movie path (region, movie, venue, date, show time and
 * session), filled step by step and read by the seat layout and the summary. It is Serializable
 * so it can travel in fragment arguments.
 */
public class SelectedObject implements Serializable
{
	/**
	 * The fields have package access, so other classes in com.norvaza.Movie can read or change
	 * them without going through the accessors.
	 */
	String region;
	String movieName;
	String movieCode;
	String venueCode;
	String venueName;
	String date;
	String time;
	String sessionID;
	String companyCode;
	String imgURL;
	String castAndCrew;
	String points;

	/**
	 * Takes the nine values in field order, from region to companyCode; nothing here checks them,
	 * so any of them may be null.
	 */
	public SelectedObject(String region, String movieName, String movieCode, String venueCode,
			String venueName, String date, String time, String sessionID, String companyCode) {
		this.region = region;
		this.movieName = movieName;
		this.movieCode = movieCode;
		this.venueCode = venueCode;
		this.venueName = venueName;
		this.date = date;
		this.time = time;
		this.sessionID = sessionID;
		this.companyCode = companyCode;
	}

	public String getRegion() {
		return region;
	}

	public String getMovieName() {
		return movieName;
	}

	public void setMovieName(String movieName) {
		this.movieName = movieName;
	}

	public String getMovieCode() {
		return movieCode;
	}

	public void setMovieCode(String movieCode) {
		this.movieCode = movieCode;
	}

	public String getVenueCode() {
		return venueCode;
	}

	public void setVenueCode(String venueCode) {
		this.venueCode = venueCode;
	}

	public String getVenueName() {
		return venueName;
	}

	public void setVenueName(String venueName) {
		this.venueName = venueName;
	}

	public String getDate() {
		return date;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getSessionID() {
		return sessionID;
	}

	public void setSessionID(String sessionID) {
		this.sessionID = sessionID;
	}

	public String getCompanyCode() {
		return companyCode;
	}

	public void setCompanyCode(String companyCode) {
		this.companyCode = companyCode;
	}

	public String getImgURL() {
		return imgURL;
	}

	public void setImgURL(String imgURL) {
		this.imgURL = imgURL;
	}

	public String getCastAndCrew() {
		return castAndCrew;
	}

	public void setCastAndCrew(String castAndCrew) {
		this.castAndCrew = castAndCrew;
	}

	public void setPoints(String points) {
		this.points = points;
	}
}
