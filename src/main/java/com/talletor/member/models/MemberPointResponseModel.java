package com.talletor.member.models;

import com.google.gson.annotations.SerializedName;

/**
 * The point-balance reply of Member/{id}/GetPointBalance (PointBalancePresenter).
 */
public class MemberPointResponseModel {

    /**
     * The member's balance: points, what they are worth in rupees (Amount), green points earned,
     * redeemed and their worth, and the rupees one point is worth (PointRate).
     */
    public static class ApoinData {
        @SerializedName("Point")
        private double point;
        @SerializedName("Amount")
        private double amount;
        @SerializedName("GreenPoints")
        private double greenPoints;
        @SerializedName("GeenPointsRedeemed")
        private double geenPointsRedeemed;
        @SerializedName("GreenPointsValue")
        private double greenPointsValue;
        @SerializedName("PointRate")
        private double pointRate;

        public double getPoint() {
            return point;
        }

        public void setPoint(double point) {
            this.point = point;
        }

        public double getAmount() {
            return amount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public double getGreenPoints() {
            return greenPoints;
        }

        public double getGeenPointsRedeemed() {
            return geenPointsRedeemed;
        }

        public double getGreenPointsValue() {
            return greenPointsValue;
        }

        public double getPointRate() {
            return pointRate;
        }
    }
}
