/*
 * Wraps a list of BusModel entries with three int status values (isAuthorised, Code and Succeeded)
 * and a message. The only constructor takes all five values, so there is no no-argument
 * constructor, and later changes go through the setters.
 */
package com.norvaza.models;

import java.io.Serializable;
import java.util.List;

public class CommonBusModel implements Serializable{
	int isAuthorised;
	int Code;
	String Message;
	int Succeeded;
	List<BusModel> Data;
	/**
	 * Calls Object's constructor, then stores each argument unchanged, including a null data list.
	 */
	public CommonBusModel(int isAuthorised, int code, String message,
			int succeeded, List<BusModel> data) {
		super();
		this.isAuthorised = isAuthorised;
		Code = code;
		Message = message;
		Succeeded = succeeded;
		Data = data;
	}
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
	public List<BusModel> getData() {
		return Data;
	}
	public void setData(List<BusModel> data) {
		Data = data;
	}
	

}
