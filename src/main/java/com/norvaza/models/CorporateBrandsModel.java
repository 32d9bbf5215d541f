/*
 * Holds a list of BrandOfferModel entries. The list is null until setBrands is called.
 */
package com.norvaza.models;

import java.util.List;

public class CorporateBrandsModel{
	
	private List<BrandOfferModel> Brands;

	public List<BrandOfferModel> getBrands() {
		return Brands;
	}

	public void setBrands(List<BrandOfferModel> brands) {
		Brands = brands;
	}
	

}
