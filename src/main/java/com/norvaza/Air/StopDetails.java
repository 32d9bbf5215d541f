/*
 * Holds one stop of a segment as strings: arrival and departure date-times, an index, the layover
 * airport and the layover duration, set and read through plain accessors.
 */
package com.norvaza.Air;

import java.io.Serializable;

/**
 * StopDetails
 * 
 * A data structure to hold StopDetails data.
 */
public class StopDetails implements Serializable {

    /**
     * Fields are package-private, so other classes in com.norvaza.Air can read or write them
     * without the accessors. With no serialVersionUID declared, the serialization ID is computed
     * from the class shape and changes when it does.
     */
    String arrivaldatetimeField;
    String departuredatetimeField;
    String indexField;
    String layoverairportField;
    String layoverdurationField;
	
	public String getArrivaldatetimeField() {
		return arrivaldatetimeField;
	}
	
	public void setArrivaldatetimeField(String arrivaldatetimeField) {
		this.arrivaldatetimeField = arrivaldatetimeField;
	}
	
	public String getDeparturedatetimeField() {
		return departuredatetimeField;
	}
	
	public void setDeparturedatetimeField(String departuredatetimeField) {
		this.departuredatetimeField = departuredatetimeField;
	}
	
	public String getIndexField() {
		return indexField;
	}
	
	public void setIndexField(String indexField) {
		this.indexField = indexField;
	}
	
	public String getLayoverairportField() {
		return layoverairportField;
	}
	
	public void setLayoverairportField(String layoverairportField) {
		this.layoverairportField = layoverairportField;
	}
	
	public String getLayoverdurationField() {
		return layoverdurationField;
	}
	
	public void setLayoverdurationField(String layoverdurationField) {
		this.layoverdurationField = layoverdurationField;
	}

}
