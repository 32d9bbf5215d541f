/*
 * String constants holding the bundle keys SubCategoryName and SubCategoryId.
 */
package com.norvaza.Merchandise;

public class MerchandiseConstant 
{
	public static final String BUNDLE_SubCategoryName="SubCategoryName";
	public static final String BUNDLE_SubCategoryId="SubCategoryId";	
}
