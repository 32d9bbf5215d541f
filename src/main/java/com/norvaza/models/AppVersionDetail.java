/*
 * Carries the details of an app version as plain Serializable fields: a version string, update and
 * forced-update flags, a message, a banner image string, two generic string fields and a list of
 * tip messages. Each getter returns the stored value directly, and unset booleans read as false.
 */
package com.norvaza.models;

import java.io.Serializable;
import java.util.List;

public class AppVersionDetail implements Serializable{
	
	private static final long serialVersionUID = 3890171798669713707L;
	private String Field1;
	private String Field2;
	private boolean IsUpdate;
	private String AppVersion;
	private boolean IsForced;
	private String Message;
	private String BannerImg;
	public String getField1() {
		return Field1;
	}
	public void setField1(String field1) {
		Field1 = field1;
	}
	public String getField2() {
		return Field2;
	}
	public void setField2(String field2) {
		Field2 = field2;
	}
	/**
	 * Boolean getters are named by adding the usual is prefix to the capitalized field name, which
	 * gives names such as isIsUpdate.
	 */
	public boolean isIsUpdate() {
		return IsUpdate;
	}
	public void setIsUpdate(boolean isUpdate) {
		IsUpdate = isUpdate;
	}
	public String getAppVersion() {
		return AppVersion;
	}
	public void setAppVersion(String appVersion) {
		AppVersion = appVersion;
	}
	public boolean isIsForced() {
		return IsForced;
	}
	public void setIsForced(boolean isForced) {
		IsForced = isForced;
	}
	public String getMessage() {
		return Message;
	}
	public void setMessage(String message) {
		Message = message;
	}
	public String getBannerImg() {
		return BannerImg;
	}
	public void setBannerImg(String bannerImg) {
		BannerImg = bannerImg;
	}
	public List<String> getTipMessages() {
		return TipMessages;
	}
	public void setTipMessages(List<String> tipMessages) {
		TipMessages = tipMessages;
	}
	
	/**
	 * Declared after its accessors, which Java allows. The setter stores the list reference and
	 * the getter returns it, so callers share one list.
	 */
	private List<String> TipMessages;

}
