/*
 * Holds a seat layout, wrapped in the inner VenueSeatModel, together with a transaction id string.
 * The layout holds a list of SeatMapAreaField entries.
 */
package com.norvaza.models;

import java.io.Serializable;
import java.util.ArrayList;

public class MovieSeatModel implements Serializable {

	private static final long serialVersionUID = -1442725308418938206L;

	private VenueSeatModel VenueSeatLayout;
	private String CPF_TransactionID;

	public String getCPF_TransactionID() {
		return CPF_TransactionID;
	}

	public void setCPF_TransactionID(String cPF_TransactionID) {
		CPF_TransactionID = cPF_TransactionID;
	}

	public VenueSeatModel getVenueSeatLayout() {
		return VenueSeatLayout;
	}

	public void setVenueSeatLayout(VenueSeatModel venueSeatLayout) {
		VenueSeatLayout = venueSeatLayout;
	}

	/**
	 * This is an inner class, not a static one, so each instance keeps a reference to a
	 * MovieSeatModel. It is created with outer.new VenueSeatModel(), and serializing it also
	 * writes that outer object.
	 */
	public class VenueSeatModel implements Serializable {

		private static final long serialVersionUID = 4054719141586490272L;
		private ArrayList<SeatMapAreaField> seatMapAreasField;

		public ArrayList<SeatMapAreaField> getSeatMapAreasField() {
			return seatMapAreasField;
		}

		public void setSeatMapAreasField(
				ArrayList<SeatMapAreaField> seatMapAreasField) {
			this.seatMapAreasField = seatMapAreasField;
		}

	}

}
