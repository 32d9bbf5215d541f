/*
 * Holds two strings, FirstFour and LastFour, with accessors. Because they are strings they keep
 * any leading zeros, which an int field would drop.
 */
package com.norvaza.models;

import java.io.Serializable;

public class FourDigitModel implements Serializable{
	
	private String LastFour;
	private String FirstFour;
	
	public String getLastFour() {
		return LastFour;
	}
	public void setLastFour(String lastFour) {
		LastFour = lastFour;
	}
	public String getFirstFour() {
		return FirstFour;
	}
	public void setFirstFour(String firstFour) {
		FirstFour = firstFour;
	}
	

}
