package com.norvaza.Air;

import java.io.Serializable;

/**
 * Serializable container for one fare: base fare, taxes and total. Points come from the total fare
 * at four points per currency unit.
 */
public class PricingSummary implements Serializable
{

	private static final long serialVersionUID = 4555901616462504234L;
	Float basefareField;
	Float taxesField;
	Float totalfareField;

	/**
	 * @return the basefareField
	 */
	public Float getBasefareField()
	{
		return basefareField;
	}
	/**
	 * @param basefareField the basefareField to set
	 */
	public void setBasefareField(Float basefareField)
	{
		this.basefareField = basefareField;
	}
	/**
	 * @return the taxesField
	 */
	public Float getTaxesField()
	{
		return taxesField;
	}
	/**
	 * @param taxesField the taxesField to set
	 */
	public void setTaxesField(Float taxesField)
	{
		this.taxesField = taxesField;
	}
	/**
	 * @return the totalfareField
	 */
	public Float getTotalfareField()
	{
		return totalfareField;
	}
	
	public Float getTotalPointField()
	{
		// Dividing by 0.25 multiplies by four, so a total fare of 1000 gives 4000 points. A null
		// totalfareField throws NullPointerException on unboxing.
		return (float)(totalfareField/0.25);
	}

	/**
	 * @param totalfareField the totalfareField to set
	 */
	public void setTotalfareField(Float totalfareField)
	{
		this.totalfareField = totalfareField;
	}
}
