/*
 * Holds a snapshot of a viewed product, with every price, points value and identifier kept as a
 * String, plus a sale flag and a size list. The only constructor fills nine fields. ItemId, size
 * and category start null and must be set through their setters afterwards. The class is
 * Serializable with no declared serialVersionUID.
 */
package com.norvaza.models;

import java.io.Serializable;
import java.util.List;

public class RecentViewModel implements Serializable{

    String productId;
    String imagePath;
    String msrp;
    String points;
    String productName;
    String description;
    String ItemId;
    /**
     * The size list is stored and returned as the same reference, so outside edits change this
     * object's contents.
     */
    List<SizeAvailable> size;
    boolean IsSale;
    /**
     * Prices and points are Strings, so callers must parse them before doing arithmetic. A null or
     * non-numeric value only fails at that parse.
     */
    String retailPrice;
    String rpi;
    String category;
    
    public String getItemId() {
		return ItemId;
	}

	public void setItemId(String itemId) {
		ItemId = itemId;
	}

	

	public List<SizeAvailable> getSize() {
		return size;
	}

	public void setSize(List<SizeAvailable> size) {
		this.size = size;
	}

	public boolean isIsSale() {
		return IsSale;
	}

	public void setIsSale(boolean isSale) {
		IsSale = isSale;
	}

	public String getRetailPrice() {
		return retailPrice;
	}

	public void setRetailPrice(String retailPrice) {
		this.retailPrice = retailPrice;
	}

	public String getRpi() {
		return rpi;
	}

	public void setRpi(String rpi) {
		this.rpi = rpi;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	/**
	 * The constructor takes retailPrice before rpi but assigns them in the reverse order. The
	 * assignment order has no effect, but callers must pass the arguments in parameter order.
	 * There is no no-arg constructor, so every instance needs all nine values up front.
	 */
	public RecentViewModel(String productId, String imagePath, String msrp, String points, String productName, String description, boolean IsSale,String retailPrice,String rpi){
        this.productId =productId;
        this.imagePath=imagePath;
        this.msrp=msrp;
        this.points=points;
        this.productName=productName;
        this.description=description;
        this.IsSale=IsSale;
        this.rpi=rpi;
        this.retailPrice=retailPrice;
    }


    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getMsrp() {
        return msrp;
    }

    public void setMsrp(String msrp) {
        this.msrp = msrp;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
