/*
 * Wraps a list of FeaturedProduct entries with the int status values isAuthorised, Code and
 * Succeeded and a message, in the same shape as CommonBusModel. Unlike that class it has only the
 * implicit no-argument constructor, so every field starts at 0 or null and is filled through the
 * setters.
 */
package com.norvaza.models;

import java.io.Serializable;
import java.util.List;

public class FeatureProductModel implements Serializable{
	int isAuthorised;
	int Code;

	String Message;
	int Succeeded;
	List<FeaturedProduct> Data;
	public int getIsAuthorised() {
		return isAuthorised;
	}
	public void setIsAuthorised(int isAuthorised) {
		this.isAuthorised = isAuthorised;
	}
	public int getCode() {
		return Code;
	}
	public void setCode(int code) {
		Code = code;
	}
	public String getMessage() {
		return Message;
	}
	public void setMessage(String message) {
		Message = message;
	}
	public int getSucceeded() {
		return Succeeded;
	}
	public void setSucceeded(int succeeded) {
		Succeeded = succeeded;
	}
	public List<FeaturedProduct> getData() {
		return Data;
	}
	public void setData(List<FeaturedProduct> data) {
		Data = data;
	}

}
