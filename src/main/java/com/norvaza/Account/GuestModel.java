/*
 * Serializable value that ties a guest's member id, UUID and auth key together; the constructor
 * sets all three and each setter replaces one.
 */
package com.norvaza.Account;

import java.io.Serializable;

public class GuestModel implements Serializable
{

	/**
	 * Fixed so serialized instances stay readable after compatible changes to the class.
	 */
	private static final long serialVersionUID = -3914850983763876994L;
	
	private int MemberId;
	private String UUID;
	private String AuthKey;
	
	public GuestModel(int memberId, String uUID, String authKey) {
		super();
		MemberId = memberId;
		UUID = uUID;
		AuthKey = authKey;
	}
	public int getMemberId() {
		return MemberId;
	}
	public void setMemberId(int memberId) {
		MemberId = memberId;
	}
	public String getUUID() {
		return UUID;
	}
	public void setUUID(String uUID) {
		UUID = uUID;
	}
	public String getAuthKey() {
		return AuthKey;
	}
	public void setAuthKey(String authKey) {
		AuthKey = authKey;
	}

	
}
