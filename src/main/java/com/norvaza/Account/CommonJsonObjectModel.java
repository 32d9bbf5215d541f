/*
 * Wraps a server reply whose Data payload can be any type T, alongside the status fields Code,
 * Message, Succeeded and isAuthorised. ContactUsFragment reads it as
 * CommonJsonObjectModel<Boolean> and treats Succeeded == 1 as success.
 */
package com.norvaza.Account;

import java.io.Serializable;

public class CommonJsonObjectModel<T> implements Serializable{

	/**
	 * A fixed id keeps serialized copies readable after compatible changes to the class.
	 */
	private static final long serialVersionUID = 4607648018316947700L;
	    private int Code;
	    private String Message;
	    private int Succeeded;
	    private int isAuthorised;
	    /**
	     * For the whole object to serialize, the runtime value of Data must itself be
	     * serializable.
	     */
	    private T Data;
	    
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
	        this.Code = code;
	    }
	    public String getMessage() {
	        return Message;
	    }
	    public void setMessage(String message) {
	        this.Message = message;
	    }
	    public int getSucceeded() {
	        return Succeeded;
	    }
	    public void setSucceeded(int succeeded) {
	        this.Succeeded = succeeded;
	    }
	    public T getData() {
	        return Data;
	    }
	    public void setData(T data) {
	        this.Data = data;
	    }
		/**
		 * Exposes the fixed serialization id through a static accessor.
		 */
		public static long getSerialversionuid() {
			return serialVersionUID;
		}
	    
	    
}
