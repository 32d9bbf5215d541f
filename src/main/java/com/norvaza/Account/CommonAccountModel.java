/*
 * Holds a server reply whose payload is a list of CommonAccountObject entries, together with the
 * status values Succeeded, Message, Code and isAuthorised. It has plain getters and setters and no
 * logic; int fields default to 0 and the others to null until set.
 */
package com.norvaza.Account;

import java.util.List;

public class CommonAccountModel{

	List<CommonAccountObject> Data;
	int Succeeded;
	String Message;
	int Code;
	int isAuthorised;
	
	
	public List<CommonAccountObject> getData()
	{
		return Data;
	}
	public void setData(List<CommonAccountObject> data)
	{
		Data = data;
	}
	public int getSucceeded()
	{
		return Succeeded;
	}
	public void setSucceeded(int succeeded)
	{
		Succeeded = succeeded;
	}
	public String getMessage()
	{
		return Message;
	}
	public void setMessage(String message)
	{
		Message = message;
	}
	public int getCode()
	{
		return Code;
	}
	public void setCode(int code)
	{
		Code = code;
	}
	public int getIsAuthorised()
	{
		return isAuthorised;
	}
	public void setIsAuthorised(int isAuthorised)
	{
		this.isAuthorised = isAuthorised;
	}
}
