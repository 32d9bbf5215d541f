/*
 * Describes one product: names and descriptions, subcategory, brand, colour, size, delivery type,
 * image strings, an item id and numeric ids, plus prices and points as doubles and sale, external
 * and featured flags. The fields are package-private and declared in two groups, with some
 * accessors placed between them, which Java allows. The class has only the implicit no-argument
 * constructor, so unset doubles and ints read as 0, booleans as false and strings as null.
 */
package com.norvaza.models;

import java.io.Serializable;

public class FeaturedProduct implements Serializable {
	String ProductName;
	String ShortDescription;
	String SubCategoryName;
	public String getSubCategoryName() {
		return SubCategoryName;
	}

	public void setSubCategoryName(String subCategoryName) {
		SubCategoryName = subCategoryName;
	}

	public double getRetailPrice() {
		return RetailPrice;
	}

	public void setRetailPrice(double retailPrice) {
		RetailPrice = retailPrice;
	}

	/**
	 * Accessor names follow the field names, so RPI and MSRP keep their capitals, and the setters
	 * take rPI and mSRP as parameters.
	 */
	public double getRPI() {
		return RPI;
	}

	public void setRPI(double rPI) {
		RPI = rPI;
	}

	/**
	 * RetailPrice, RPI, MSRP and Points are doubles, so a value such as 0.1 is stored in binary
	 * floating point and sums may not come out exact. Nothing here rounds them.
	 */
	double RetailPrice;
	double RPI;
	public boolean isIsSale() {
		return IsSale;
	}

	public void setIsSale(boolean isSale) {
		IsSale = isSale;
	}

	boolean IsSale;
	String Brand;
	String Color;
	String DeliveryType;
	String FullDescription;
	String ImageThumbnail;
	String ImageUrl;
	boolean IsExternal;
	boolean IsFeatured;
	String ItemId;
	double MSRP;
	double Points;
	/**
	 * ProductId and SupplierId are ints, while ItemId is a string, so the item id is stored
	 * exactly as given.
	 */
	int ProductId;
	String Size;
	int SupplierId;
	public String getBrand() {
		return Brand;
	}
	public void setBrand(String brand) {
		Brand = brand;
	}
	public String getColor() {
		return Color;
	}
	public void setColor(String color) {
		Color = color;
	}
	public String getDeliveryType() {
		return DeliveryType;
	}
	public void setDeliveryType(String deliveryType) {
		DeliveryType = deliveryType;
	}
	public String getFullDescription() {
		return FullDescription;
	}
	public void setFullDescription(String fullDescription) {
		FullDescription = fullDescription;
	}
	public String getImageThumbnail() {
		return ImageThumbnail;
	}
	public void setImageThumbnail(String imageThumbnail) {
		ImageThumbnail = imageThumbnail;
	}
	public String getImageUrl() {
		return ImageUrl;
	}
	public void setImageUrl(String imageUrl) {
		ImageUrl = imageUrl;
	}
	public boolean isIsExternal() {
		return IsExternal;
	}
	public void setIsExternal(boolean isExternal) {
		IsExternal = isExternal;
	}
	public boolean isIsFeatured() {
		return IsFeatured;
	}
	public void setIsFeatured(boolean isFeatured) {
		IsFeatured = isFeatured;
	}
	public String getItemId() {
		return ItemId;
	}
	public void setItemId(String itemId) {
		ItemId = itemId;
	}
	public double getMSRP() {
		return MSRP;
	}
	public void setMSRP(double mSRP) {
		MSRP = mSRP;
	}
	public double getPoints() {
		return Points;
	}
	public void setPoints(double points) {
		Points = points;
	}
	public int getProductId() {
		return ProductId;
	}
	public void setProductId(int productId) {
		ProductId = productId;
	}
	public String getProductName() {
		return ProductName;
	}
	public void setProductName(String productName) {
		ProductName = productName;
	}
	public String getShortDescription() {
		return ShortDescription;
	}
	public void setShortDescription(String shortDescription) {
		ShortDescription = shortDescription;
	}
	public String getSize() {
		return Size;
	}
	public void setSize(String size) {
		Size = size;
	}
	public int getSupplierId() {
		return SupplierId;
	}
	public void setSupplierId(int supplierId) {
		SupplierId = supplierId;
	}
	

}
