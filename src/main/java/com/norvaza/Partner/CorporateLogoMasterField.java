/*
 * Holds one corporate logo record, with a plain getter and setter for each field: numeric ids for
 * the record, the corporation, its creator and last editor, a logo path, and creation and
 * modification dates.
 */
package com.norvaza.Partner;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape, and adding or
 * removing fields makes earlier serialized copies unreadable.
 */
public class CorporateLogoMasterField implements Serializable {
	int corporateLogoMasterIdField;
	int corporateIdField;
	String logoPathField;
	int createdByField;
	int modifiedByField;
	/**
	 * Dates are kept as raw strings; nothing here parses or checks their format.
	 */
	String modifiedDateField;
	String createdDateField;

	public int getCorporateLogoMasterIdField() {
		return this.corporateLogoMasterIdField;
	}

	public void setCorporateLogoMasterIdField(final int corporateLogoMasterIdField) {
		this.corporateLogoMasterIdField = corporateLogoMasterIdField;
	}

	public int getCorporateIdField() {
		return this.corporateIdField;
	}

	public void setCorporateIdField(final int corporateIdField) {
		this.corporateIdField = corporateIdField;
	}

	public String getLogoPathField() {
		return this.logoPathField;
	}

	public void setLogoPathField(final String logoPathField) {
		this.logoPathField = logoPathField;
	}

	public int getCreatedByField() {
		return this.createdByField;
	}

	public void setCreatedByField(final int createdByField) {
		this.createdByField = createdByField;
	}



	public int getModifiedByField() {
		return this.modifiedByField;
	}

	public void setModifiedByField(final int modifiedByField) {
		this.modifiedByField = modifiedByField;
	}

	public String getModifiedDateField() {
		return this.modifiedDateField;
	}

	public void setModifiedDateField(final String modifiedDateField) {
		this.modifiedDateField = modifiedDateField;
	}

	public String getCreatedDateField() {
		return this.createdDateField;
	}

	public void setCreatedDateField(final String createdDateField) {
		this.createdDateField = createdDateField;
	}
}
