/*
 * Serializable bean holding four string values of one pricing entry, with plain getters and
 * setters.
 */
package com.norvaza.Air;

import java.io.Serializable;

public class PricingInfoListField implements Serializable {

	private static final long	serialVersionUID	= -2399755067972732623L;

	/**
	 * Package-private fields, so classes in com.norvaza.Air can also read and write them directly
	 * without the accessors.
	 */
	String	indexField;
	String	farebasiscodeField;
	String	farekeyField;
	String	faretypeField;

	public String getIndexField() {
		return indexField;
	}

	public void setIndexField(String indexField) {
		this.indexField = indexField;
	}

	public String getFarebasiscodeField() {
		return farebasiscodeField;
	}

	public void setFarebasiscodeField(String farebasiscodeField) {
		this.farebasiscodeField = farebasiscodeField;
	}

	public String getFarekeyField() {
		return farekeyField;
	}

	public void setFarekeyField(String farekeyField) {
		this.farekeyField = farekeyField;
	}

	public String getFaretypeField() {
		return faretypeField;
	}

	public void setFaretypeField(String faretypeField) {
		this.faretypeField = faretypeField;
	}

}
