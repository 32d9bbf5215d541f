/*
 * Groups one CheckAvailabilityObjField with two lists of PickUpPoint values, each with a getter
 * and setter. The fields are package-private, so other classes in this package can also read and
 * write them directly.
 */
package com.norvaza.models;

import java.io.Serializable;
import java.util.List;

public class BusModel implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized instances readable after compatible changes to the
	 * fields.
	 */
	private static final long serialVersionUID = 6206114235681225420L;
	CheckAvailabilityObjField checkAvailabilityObjField;
	List<PickUpPoint> pickupPointObj1Field;
	List<PickUpPoint> pickupPointObjField;

	public CheckAvailabilityObjField getCheckAvailabilityObjField() {
		return checkAvailabilityObjField;
	}

	public void setCheckAvailabilityObjField(
			CheckAvailabilityObjField checkAvailabilityObjField) {
		this.checkAvailabilityObjField = checkAvailabilityObjField;
	}

	public List<PickUpPoint> getPickupPointObj1Field() {
		return pickupPointObj1Field;
	}

	public void setPickupPointObj1Field(List<PickUpPoint> pickupPointObj1Field) {
		this.pickupPointObj1Field = pickupPointObj1Field;
	}

	public List<PickUpPoint> getPickupPointObjField() {
		return pickupPointObjField;
	}

	public void setPickupPointObjField(List<PickUpPoint> pickupPointObjField) {
		this.pickupPointObjField = pickupPointObjField;
	}

}
