/*
 * Holds a mobile number, region and operator names, and their int ids. The accessor names differ
 * from the field names: getMobileNumber reads MobileNo, getMobileRegion reads RegionName,
 * getMobileOperator reads OperatorName, getRegionID reads RegionId and getMobileOperaterID reads
 * OperatorId.
 */
package com.norvaza.models;

import java.io.Serializable;

public class MobileRechargeAutoCompleteModelClass implements Serializable{

	String MobileNo;
	String RegionName;
	String OperatorName;
	int RegionId;
	int OperatorId;
	
	/**
	 * Fixed at 1L, so serialized instances keep one version id across compatible changes.
	 */
	private static final long serialVersionUID = 1L;
	
	public String getMobileNumber() {
		return MobileNo;
	}
	
	public void setMobileNumber(String mobileNumber) {
		this.MobileNo = mobileNumber;
	}
	
	public String getMobileRegion() {
		return RegionName;
	}
	
	public void setMobileRegion(String mobileRegion) {
		this.RegionName = mobileRegion;
	}
	
	public String getMobileOperator() {
		return OperatorName;
	}
	
	public void setMobileOperator(String mobileOperator) {
		this.OperatorName = mobileOperator;
	}
	
	public int getRegionID() {
		return RegionId;
	}
	
	public void setRegionID(int regionID) {
		this.RegionId = regionID;
	}
	
	public int getMobileOperaterID() {
		return OperatorId;
	}
	
	public void setMobileOperaterID(int mobileOperaterID) {
		this.OperatorId = mobileOperaterID;
	}
}
