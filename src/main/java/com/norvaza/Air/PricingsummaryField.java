package com.norvaza.Air;

import java.io.Serializable;

/**
 * Pricing summary with optional markup, discount and fees. Each of those three values has a
 * separate "Specified" flag that must be set on its own.
 */
public class PricingsummaryField implements Serializable {
	private static final long serialVersionUID = 6748601835646438914L;
	private Float basefareField;

	/**
	 * @return the basefareField
	 */
	public Float getBasefareField() {
		return basefareField;
	}
	
	public Float getTotalPointField() {
		// Dividing by 0.25 gives four points per currency unit, so a total fare of 2500.5 gives
		// 10002 points. It throws NullPointerException if setTotalfareField was never called,
		// because totalfareField is then a null Float.
		return (float)(totalfareField/0.25);
	}

	/**
	 * @param basefareField
	 *            the basefareField to set
	 */
	public void setBasefareField(float basefareField) {
		this.basefareField = basefareField;
	}

	/**
	 * Primitive floats default to 0, so an unset markup, discount or fee reads as 0. Only the
	 * matching flag can tell it apart from a real zero.
	 */
	private float markupField;

	/**
	 * @return the markupField
	 */
	public float getMarkupField() {
		return markupField;
	}

	/**
	 * @param markupField
	 *            the markupField to set
	 */
	public void setMarkupField(float markupField) {
		// Setting the value does not change markupFieldSpecified. Callers set the flag separately.
		this.markupField = markupField;
	}

	private boolean markupFieldSpecified;

	/**
	 * @return the markupFieldSpecified
	 */
	public boolean isMarkupFieldSpecified() {
		return markupFieldSpecified;
	}

	/**
	 * @param markupFieldSpecified
	 *            the markupFieldSpecified to set
	 */
	public void setMarkupFieldSpecified(boolean markupFieldSpecified) {
		this.markupFieldSpecified = markupFieldSpecified;
	}

	private float discountField;

	/**
	 * @return the discountField
	 */
	public float getDiscountField() {
		return discountField;
	}

	/**
	 * @param discountField
	 *            the discountField to set
	 */
	public void setDiscountField(float discountField) {
		// Setting the value does not change discountFieldSpecified.
		this.discountField = discountField;
	}

	private boolean discountFieldSpecified;

	/**
	 * @return the discountFieldSpecified
	 */
	public boolean isDiscountFieldSpecified() {
		return discountFieldSpecified;
	}

	/**
	 * @param discountFieldSpecified
	 *            the discountFieldSpecified to set
	 */
	public void setDiscountFieldSpecified(boolean discountFieldSpecified) {
		this.discountFieldSpecified = discountFieldSpecified;
	}

	private float feesField;

	/**
	 * @return the feesField
	 */
	public float getFeesField() {
		return feesField;
	}

	/**
	 * @param feesField
	 *            the feesField to set
	 */
	public void setFeesField(float feesField) {
		// Setting the value does not change feesFieldSpecified.
		this.feesField = feesField;
	}

	private boolean feesFieldSpecified;

	/**
	 * @return the feesFieldSpecified
	 */
	public boolean isFeesFieldSpecified() {
		return feesFieldSpecified;
	}

	/**
	 * @param feesFieldSpecified
	 *            the feesFieldSpecified to set
	 */
	public void setFeesFieldSpecified(boolean feesFieldSpecified) {
		this.feesFieldSpecified = feesFieldSpecified;
	}

	/**
	 * @return the taxesField
	 */
	public Float getTaxesField() {
		return taxesField;
	}

	/**
	 * @param taxesField
	 *            the taxesField to set
	 */
	public void setTaxesField(float taxesField) {
		this.taxesField = taxesField;
	}

	/**
	 * @return the totalfareField
	 */
	public Float getTotalfareField() {
		return totalfareField;
	}

	/**
	 * @param totalfareField
	 *            the totalfareField to set
	 */
	public void setTotalfareField(float totalfareField) {
		this.totalfareField = totalfareField;
	}

	/**
	 * @return the serialversionuid
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	private Float taxesField;
	/**
	 * These fields are declared after the accessors that use them, which Java allows. They stay
	 * null until their setters run. The setters take a primitive float, so the getters can never
	 * return null after a set.
	 */
	private Float totalfareField;

}
