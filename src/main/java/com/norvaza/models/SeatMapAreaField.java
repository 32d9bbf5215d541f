/*
 * Describes one seating area: its key, description, code and number, a flag for whether it has the
 * current order, and its list of RowFieldModel rows. This area-to-row-to-seat nesting means that
 * serializing an area also writes its rows and, through them, their seats. The fixed
 * serialVersionUID keeps the stream identifier stable.
 */
package com.norvaza.models;

import java.io.Serializable;
import java.util.ArrayList;

public class SeatMapAreaField implements Serializable {
  
	private static final long serialVersionUID = -4932779833821315417L;

	private String keyField ;
	private String areaDescField;
	private String areaCodeField;
	private int areaNumField;
	private boolean hasCurrentOrderField;
	/**
	 * The getter returns this list itself, not a copy, and it is null until set.
	 */
	private ArrayList<RowFieldModel> rowsField;
	public String getKeyField() {
		return keyField;
	}
	public void setKeyField(String keyField) {
		this.keyField = keyField;
	}
	public String getAreaDescField() {
		return areaDescField;
	}
	public void setAreaDescField(String areaDescField) {
		this.areaDescField = areaDescField;
	}
	public String getAreaCodeField() {
		return areaCodeField;
	}
	public void setAreaCodeField(String areaCodeField) {
		this.areaCodeField = areaCodeField;
	}
	public int getAreaNumField() {
		return areaNumField;
	}
	public void setAreaNumField(int areaNumField) {
		this.areaNumField = areaNumField;
	}
	public boolean isHasCurrentOrderField() {
		return hasCurrentOrderField;
	}
	public void setHasCurrentOrderField(boolean hasCurrentOrderField) {
		this.hasCurrentOrderField = hasCurrentOrderField;
	}
	public ArrayList<RowFieldModel> getRowsField() {
		return rowsField;
	}
	public void setRowsField(ArrayList<RowFieldModel> rowsField) {
		this.rowsField = rowsField;
	}
	
}
