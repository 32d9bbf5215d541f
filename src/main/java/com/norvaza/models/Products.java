/*
 * Carries one catalogue item's identifiers, descriptions, image links, pricing figures and
 * available sizes as mutable serializable fields behind getters and setters. No method derives one
 * value from another: MSRP, Points, RetailPrice, RPI, Discount and Off are each stored only as
 * set, so any relation among them must be kept by callers. No serialVersionUID is declared, so
 * changing the field set changes the computed one.
 */
package com.norvaza.models;

import java.io.Serializable;
import java.util.List;

public class Products implements Serializable
{
	/**
	 * Fields are package-private, so same-package code can bypass the accessors. Unset numeric and
	 * boolean fields read as 0 or false, which cannot be told apart from a real zero or false.
	 */
	String ItemId;
	int ProductId;
	String ProductName;
	String ImageUrl;
	String FullDescription;
	
	String ShortDescription;
	double MSRP;
	double Points;
	String Size;
	String Color;
	String DeliveryType;
	boolean IsFeatured;
	int SupplierId;
	boolean IsExternal;
	String ImageThumbnail;
	/**
	 * The getter and setter pass this list reference straight through, so edits made through
	 * either side show up in the other. It is null until set.
	 */
	List<SizeAvailable> SizesAvailable;
	double RetailPrice;
	double RPI;
	boolean IsSale;
	
	
	
	/**
	 * The boolean accessors use an "isIs" prefix, which doubles the field's own prefix. Under
	 * JavaBeans introspection this method yields a property named isSale, and renaming it changes
	 * that name.
	 */
	public boolean isIsSale() {
		return IsSale;
	}
	public void setIsSale(boolean isSale) {
		IsSale = isSale;
	}
	public double getRPI() {
		return RPI;
	}
	public void setRPI(double rPI) {
		RPI = rPI;
	}
	public double getRetailPrice() {
		return RetailPrice;
	}
	public void setRetailPrice(double retailPrice) {
		RetailPrice = retailPrice;
	}
	public List<SizeAvailable> getSizesAvailable() {
		return SizesAvailable;
	}
	public void setSizesAvailable(List<SizeAvailable> sizesAvailable) {
		SizesAvailable = sizesAvailable;
	}
	public int getProductId() {
		return ProductId;
	}
	public void setProductId(int productId) {
		ProductId = productId;
	}
	public String getItemId() {
		return ItemId;
	}
	public void setItemId(String itemId) {
		ItemId = itemId;
	}
	public String getProductName() {
		return ProductName;
	}
	public void setProductName(String productName) {
		ProductName = productName;
	}
	public String getImageUrl() {
		return ImageUrl;
	}
	public void setImageUrl(String imageUrl) {
		ImageUrl = imageUrl;
	}
	public String getImageThumbnail() {
		return ImageThumbnail;
	}
	public void setImageThumbnail(String imageThumbnail) {
		ImageThumbnail = imageThumbnail;
	}
	public String getShortDescription() {
		return ShortDescription;
	}
	public void setShortDescription(String shortDescription) {
		ShortDescription = shortDescription;
	}
	public String getFullDescription() {
		return FullDescription;
	}
	public void setFullDescription(String fullDescription) {
		FullDescription = fullDescription;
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
	public String getSize() {
		return Size;
	}
	public void setSize(String size) {
		Size = size;
	}
	public String getColor() {
		return Color;
	}
	public void setColor(String color) {
		Color = color;
	}
	public boolean isIsExternal() {
		return IsExternal;
	}
	public void setIsExternal(boolean isExternal) {
		IsExternal = isExternal;
	}
	public String getDeliveryType() {
		return DeliveryType;
	}
	public void setDeliveryType(String deliveryType) {
		DeliveryType = deliveryType;
	}
	public boolean isIsFeatured() {
		return IsFeatured;
	}
	public void setIsFeatured(boolean isFeatured) {
		IsFeatured = isFeatured;
	}
	public int getSupplierId() {
		return SupplierId;
	}
	public void setSupplierId(int supplierId) {
		SupplierId = supplierId;
	}
	
	/**
	 * Discount and Off are declared below the methods. Their position has no effect in Java, and
	 * they behave like the other fields.
	 */
	double Discount;
	public double getDiscount() {
		return Discount;
	}
	public void setDiscount(double discount) {
		Discount = discount;
	}
	public double getOff() {
		return Off;
	}
	public void setOff(double off) {
		Off = off;
	}
	double Off;
	
}
