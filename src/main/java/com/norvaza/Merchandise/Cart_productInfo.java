/*
 * Holds one cart entry: its ids, points, price, name, item code, thumbnail image URI, size and a
 * points total. After construction, only qnty, pointsUsed and totalPoints can change.
 * CartAdapter's reply handlers and quantity popup write qnty, and CartHandler writes totalPoints.
 */
package com.norvaza.Merchandise;

import java.io.Serializable;

public class Cart_productInfo implements Serializable {


    int cartId;
    int productId;
    int qnty;
    /**
     * Set from a server reply or from the quantity popup. This class does not check the value
     * against the 1 to 10 range that the +/- buttons enforce.
     */
    public void setQnty(int qnty) {
        this.qnty = qnty;
    }

    int supplierId;
    int memberId;
    double pointsUsed;
    int msrp;
    String productName;
    String itemCode;
    String thumbImg;
    String size;
    /**
     * Filled by CartHandler as pointsUsedField × quantityField from the reply, for example 250 × 2
     * = 500. A delete reply does not update it.
     */
    double totalPoints;

    public double getTotalPoints() {
        return totalPoints;
    }

    public void setTotalPoints(double totalPoints) {
        this.totalPoints = totalPoints;
    }


    /**
     * Stores all twelve values as given, with no checks.
     */
    public Cart_productInfo(int cartId, int productId, int qnty,
                            int supplierId, int memberId, double pointsUsed, int msrp,
                            String productName, String itemCode,
                            String thumbImg, String size, double totalPoints) {
        super();
        this.cartId = cartId;
        this.productId = productId;
        this.qnty = qnty;
        this.supplierId = supplierId;
        this.memberId = memberId;
        this.pointsUsed = pointsUsed;
        this.msrp = msrp;
        this.productName = productName;
        this.itemCode = itemCode;
        this.thumbImg = thumbImg;
        this.size = size;
        this.totalPoints = totalPoints;
    }

    public int getCartId() {
        return cartId;
    }

    public String getItemCode() {
        return itemCode;
    }

    public int getMemberId() {
        return memberId;
    }

    public int getMsrp() {
        return msrp;
    }

    public double getPointsUsed() {
        return pointsUsed;
    }

    public int getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public int getQnty() {
        return qnty;
    }

    public String getSize() {
        return size;
    }

    public int getSupplierId() {
        return supplierId;
    }

    public String getThumbImg() {
        return thumbImg;
    }

    public void setPointsUsed(double pointsUsed) {
        this.pointsUsed = pointsUsed;
    }


}
