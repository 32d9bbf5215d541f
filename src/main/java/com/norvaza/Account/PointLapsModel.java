/*
 * A plain data holder for one point-lapse entry: the point type's name and id, redeemed and total
 * points as whole numbers, a separate fractional points value and a lapse date. It has only
 * getters and setters, so values are stored exactly as set, with no checks or conversions.
 */
package com.norvaza.Account;

public class PointLapsModel {

	String pointTypeField;
	int pointTypeIDField;
	int redeemedPointsField;
	int totalPointsField;
	/**
	 * A double, unlike the integer redeemed and total counts, so it can hold fractional points.
	 */
	double pointsField;
	/**
	 * Kept as an unparsed string, in whatever form the setter is given.
	 */
	String lapseDateField;
	
	
	public double getPointsField() {
		return pointsField;
	}
	public void setPointsField(double pointsField) {
		this.pointsField = pointsField;
	}
	public int getTotalPointsField() {
		return totalPointsField;
	}
	public void setTotalPointsField(int totalPointsField) {
		this.totalPointsField = totalPointsField;
	}
	public int getRedeemedPointsField() {
		return redeemedPointsField;
	}
	public void setRedeemedPointsField(int redeemedPointsField) {
		this.redeemedPointsField = redeemedPointsField;
	}
	public String getPointTypeField() {
		return pointTypeField;
	}
	public void setPointTypeField(String pointTypeField) {
		this.pointTypeField = pointTypeField;
	}
	public int getPointTypeIDField() {
		return pointTypeIDField;
	}
	public void setPointTypeIDField(int pointTypeIDField) {
		this.pointTypeIDField = pointTypeIDField;
	}
	public String getLapseDateField() {
		return lapseDateField;
	}
	public void setLapseDateField(String lapseDateField) {
		this.lapseDateField = lapseDateField;
	}
}
