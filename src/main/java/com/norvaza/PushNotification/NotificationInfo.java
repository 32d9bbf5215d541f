/*
 * Holds the fields of one stored notification, built by MainNotification from a JSON entry and
 * read by the adapter for display and by the click listener for routing. The type is a string code
 * such as "1" or "4", which callers compare with equalsIgnoreCase.
 */
package com.norvaza.PushNotification;

public class NotificationInfo {

	String message;
	String type;
	String date;
	String brandId;
	String redemptionType;
	String imgPath;
	String imgPathURL;
	String title;
	/**
	 * Null when the stored entry had no "notifProductId".
	 */
	private String redemptionProductId;
    boolean IsFeaturedProduct;

    public String getImgPathURL() {
        return imgPathURL;
    }

    public void setImgPathURL(String imgPathURL) {
        this.imgPathURL = imgPathURL;
    }

    public void setType(String type) {
		this.type = type;
	}

    public boolean isIsFeaturedProduct() {
        return IsFeaturedProduct;
    }

    public void setIsFeaturedProduct(boolean isFeaturedProduct) {
        IsFeaturedProduct = isFeaturedProduct;
    }

    /**
     * The argument order differs from the field order, so callers must match it position by
     * position; notifDate is kept as the raw, unparsed string.
     */
    public NotificationInfo(String type, String message, String redemptionType,
							String brandId, String notifDate, String imgPath, String title, String redemptionProductId, boolean IsFeaturedProduct, String imgPathURL) {
		this.type = type;
		this.message = message;
		this.redemptionType = redemptionType;
		this.brandId = brandId;
		this.date = notifDate;
		this.imgPath = imgPath;
		this.imgPathURL = imgPathURL;
		this.title = title;
		// Set through the setter, unlike the other fields.
		this.setRedemptionProductId(redemptionProductId);
        this.IsFeaturedProduct = IsFeaturedProduct;
	}

	public String getTitle() {
		return title;
	}

	public String getImgPath() {
		return imgPath;
	}

	public String getDate() {
		return date;
	}

	public String getBrandId() {
		return brandId;
	}

	public String getMessage() {
		return message;
	}

	public String getRedemptionType() {
		return redemptionType;
	}

	public String getType() {
		return type;
	}

	public String getRedemptionProductId() {
		return redemptionProductId;
	}

	public void setRedemptionProductId(String redemptionProductId) {
		this.redemptionProductId = redemptionProductId;
	}

}
