/*
 * Models one seat row: a key, grid and physical row identifiers, and a list of seats. Each seat is
 * an inner object that holds its own key, grid seat number and integer status. Rows and seats both
 * declare fixed serialVersionUID values, so their serialized forms stay readable after changes
 * that Java counts as compatible.
 */
package com.norvaza.models;

import java.io.Serializable;
import java.util.ArrayList;

public class RowFieldModel implements Serializable {

	private static final long serialVersionUID = -4161499189642892333L;

	private String keyField;
	private String gridRowIdField;
	private String phyRowIdField;
	private ArrayList<SeatFieldModel> seatsField;
	
	
	
	public String getKeyField() {
		return keyField;
	}
	public void setKeyField(String keyField) {
		this.keyField = keyField;
	}
	public String getGridRowIdField() {
		return gridRowIdField;
	}
	public void setGridRowIdField(String gridRowIdField) {
		this.gridRowIdField = gridRowIdField;
	}
	public String getPhyRowIdField() {
		return phyRowIdField;
	}
	public void setPhyRowIdField(String phyRowIdField) {
		this.phyRowIdField = phyRowIdField;
	}
	
	public ArrayList<SeatFieldModel> getSeatsField() {
		return seatsField;
	}
	public void setSeatsField(ArrayList<SeatFieldModel> seatsField) {
		this.seatsField = seatsField;
	}
	/**
	 * SeatFieldModel is a non-static inner class, so each instance keeps a hidden reference to the
	 * RowFieldModel that created it. Creating one therefore needs an existing row, as in row.new
	 * SeatFieldModel(), and serializing a seat also serializes that row.
	 */
	public class SeatFieldModel implements Serializable {

		private static final long serialVersionUID = -3991676426442206554L;
		private String keyField;
		private int gridSeatNumField;
		private int seatStatusField;
		
		public String getKeyField() {
			return keyField;
		}
		public void setKeyField(String keyField) {
			this.keyField = keyField;
		}
		public int getGridSeatNumField() {
			return gridSeatNumField;
		}
		public void setGridSeatNumField(int gridSeatNumField) {
			this.gridSeatNumField = gridSeatNumField;
		}
		public int getSeatStatusField() {
			return seatStatusField;
		}
		public void setSeatStatusField(int seatStatusField) {
			this.seatStatusField = seatStatusField;
		}



	}
}
