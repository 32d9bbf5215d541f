/*
 * Serializable wrapper holding one nested object that groups an item number with a list of
 * PricingInfoListField and a list of BookingInfoListField. Both classes offer only getters and
 * setters, so values pass through unchanged.
 */
package com.norvaza.Air;

import java.io.Serializable;
import java.util.List;

public class PaxpricinginfolistField implements Serializable {

	/**
	 * A fixed id keeps serialized instances readable across builds as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = -5855244948602252452L;

	PaxpricinginfolistObject	paxpricinginfolistObject;

	public PaxpricinginfolistObject getPaxpricinginfolistObject() {
		return paxpricinginfolistObject;
	}

	public void setPaxpricinginfolistObject(PaxpricinginfolistObject paxpricinginfolistObject) {
		this.paxpricinginfolistObject = paxpricinginfolistObject;
	}

	/**
	 * A non-static inner class, so each instance needs an enclosing PaxpricinginfolistField, and
	 * serializing it also serializes that enclosing object, which is why both implement
	 * Serializable.
	 */
	class PaxpricinginfolistObject implements Serializable {

		private static final long serialVersionUID = 4831123202275378950L;

		private int								itemField;
		private List<PricingInfoListField>		pricinginfolistField;
		private List<BookingInfoListField>		bookinginfolistField;

		public int getItemField() {
			return itemField;
		}

		public void setItemField(int itemField) {
			this.itemField = itemField;
		}

		public List<PricingInfoListField> getPricinginfolistField() {
			return pricinginfolistField;
		}

		public void setPricinginfolistField(List<PricingInfoListField> pricinginfolistField) {
			this.pricinginfolistField = pricinginfolistField;
		}

		public List<BookingInfoListField> getBookinginfolistField() {
			return bookinginfolistField;
		}

		public void setBookinginfolistField(List<BookingInfoListField> bookinginfolistField) {
			this.bookinginfolistField = bookinginfolistField;
		}
	}
}
