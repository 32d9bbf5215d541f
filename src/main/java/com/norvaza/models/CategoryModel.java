/*
 * Holds one category record: a name, an id, a description, response and resolution limits, an
 * escalation manager id and name, a maxQLimitField value, a user id and two Boolean flags. Its
 * toString returns only the category name, so wherever the object is turned into text, that name
 * is shown. Unlike most models in this package, it is not Serializable.
 */
package com.norvaza.models;

public class CategoryModel {

	/**
	 * Returns categoryField as it is, which is null when no name has been set. String
	 * concatenation then shows the text null.
	 */
	@Override
	public String toString() {
		return categoryField ;
	}
  
	/**
	 * activeField and publishToWebField are boxed Booleans, so they stay null until set. Unboxing
	 * a null one into a boolean throws a NullPointerException.
	 */
	Boolean activeField;
	String categoryField;
	/**
	 * The int fields default to 0 when never set, and that cannot be told apart from a stored 0.
	 */
	int categoryIdField;
	String dscriptionField;
	int escalationManagerIdField;
	String escalationManagerNameField;
	int maxQLimitField;
	Boolean publishToWebField;
	int resolutionLimitField;
	int responseLimitField;
	int userIdField;
	public int getCategoryIdField() {
		return categoryIdField;
	}

	public void setCategoryIdField(int categoryIdField) {
		this.categoryIdField = categoryIdField;
	}

	public String getCategoryField() {
		return categoryField;
	}

	public void setCategoryField(String categoryField) {
		this.categoryField = categoryField;
	}

	public String getDscriptionField() {
		return dscriptionField;
	}

	public void setDscriptionField(String dscriptionField) {
		this.dscriptionField = dscriptionField;
	}

	public int getResponseLimitField() {
		return responseLimitField;
	}

	public void setResponseLimitField(int responseLimitField) {
		this.responseLimitField = responseLimitField;
	}

	public int getResolutionLimitField() {
		return resolutionLimitField;
	}

	public void setResolutionLimitField(int resolutionLimitField) {
		this.resolutionLimitField = resolutionLimitField;
	}

	public int getEscalationManagerIdField() {
		return escalationManagerIdField;
	}

	public void setEscalationManagerIdField(int escalationManagerIdField) {
		this.escalationManagerIdField = escalationManagerIdField;
	}

	public int getMaxQLimitField() {
		return maxQLimitField;
	}

	public void setMaxQLimitField(int maxQLimitField) {
		this.maxQLimitField = maxQLimitField;
	}
	public int getUserIdField() {
		return userIdField;
	}

	public void setUserIdField(int userIdField) {
		this.userIdField = userIdField;
	}

	public String getEscalationManagerNameField() {
	return escalationManagerNameField;
}

public void setEscalationManagerNameField(String escalationManagerNameField) {
	this.escalationManagerNameField = escalationManagerNameField;
}

public Boolean getActiveField() {
		return activeField;
	}

	public void setActiveField(Boolean activeField) {
		this.activeField = activeField;
	}

	public Boolean getPublishToWebField() {
		return publishToWebField;
	}

	public void setPublishToWebField(Boolean publishToWebField) {
		this.publishToWebField = publishToWebField;
	}
}
