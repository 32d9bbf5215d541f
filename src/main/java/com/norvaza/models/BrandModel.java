/*
 * Describes one brand with its name, category name, description, logo string, two long ids, a
 * priority and active and featured flags. Instances start from the implicit no-argument
 * constructor and are filled field by field through the setters. Unset longs read as 0, booleans
 * as false and strings as null.
 */
package com.norvaza.models;

import java.io.Serializable;

public class BrandModel implements Serializable {
	
	/**
	 * No serialVersionUID is declared, so Java serialization derives one from the class shape, and
	 * any change to the fields changes it.
	 */
	private String BrandName;
	private String CategoryName;
	private long CorpBrandId;
	private long CorporateId;
	private String Desc;
	private boolean IsActive;
	private boolean IsFeatured;
	private String Logo;
	private long Priority;
	
	public String getBrandName() {
		return BrandName;
	}
	public void setBrandName(String brandName) {
		BrandName = brandName;
	}
	public String getCategoryName() {
		return CategoryName;
	}
	public void setCategoryName(String categoryName) {
		CategoryName = categoryName;
	}
	public long getCorpBrandId() {
		return CorpBrandId;
	}
	public void setCorpBrandId(long corpBrandId) {
		CorpBrandId = corpBrandId;
	}
	public long getCorporateId() {
		return CorporateId;
	}
	public void setCorporateId(long corporateId) {
		CorporateId = corporateId;
	}
	public String getDesc() {
		return Desc;
	}
	public void setDesc(String desc) {
		Desc = desc;
	}
	public boolean isIsActive() {
		return IsActive;
	}
	public void setIsActive(boolean isActive) {
		IsActive = isActive;
	}
	public boolean isIsFeatured() {
		return IsFeatured;
	}
	public void setIsFeatured(boolean isFeatured) {
		IsFeatured = isFeatured;
	}
	public String getLogo() {
		return Logo;
	}
	public void setLogo(String logo) {
		Logo = logo;
	}
	public long getPriority() {
		return Priority;
	}
	public void setPriority(long priority) {
		Priority = priority;
	}
	
}
