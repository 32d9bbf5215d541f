/*
 * Holds one flight leg as a Serializable bean: departure and arrival airports, departure and
 * arrival date-time strings, airline, flight number, operating airline, stops, equipment,
 * duration, and a list of StopDetails. Every value except the list is kept as a raw String, so any
 * parsing is left to callers. The one derived value is the departure time as a Float for ordering,
 * which Utils.formateAirTimeForSorting computes from the stored departure string on each call.
 */
package com.norvaza.Air;

import com.norvaza.Util.Utils;

import java.io.Serializable;
import java.util.List;

public class FlightDetails implements Serializable {
    String indexField;
    String departureairportField;
    String arrivalairportField;
    String departuredatetimeField;
    String arrivaldatetimeField;
    String airlineField;
    String flightnumberField;
    String operatingairlineField;
    String stopsField;
    String equipmentField;
    String durationField;
    /**
     * Reached through getStopDetails and setStopDetails, not through accessors named after the
     * field. The getter hands back the stored list itself, so changes a caller makes to it show up
     * here.
     */
    List<StopDetails> segmentsField;

    public FlightDetails() {
        super();
    }

    public List<StopDetails> getStopDetails() {
        return segmentsField;
    }

    public void setStopDetails(List<StopDetails> stopDetails) {
        this.segmentsField = stopDetails;
    }


    public String getIndexField() {
        return indexField;
    }

    public void setIndexField(String indexField) {
        this.indexField = indexField;
    }

    public String getDepartureairportField() {
        return departureairportField;
    }

    public void setDepartureairportField(String departureairportField) {
        this.departureairportField = departureairportField;
    }

    public String getArrivalairportField() {
        return arrivalairportField;
    }

    public void setArrivalairportField(String arrivalairportField) {
        this.arrivalairportField = arrivalairportField;
    }

    public String getDeparturedatetimeField() {
        return departuredatetimeField;
    }

    public void setDeparturedatetimeField(String departuredatetimeField) {
        this.departuredatetimeField = departuredatetimeField;
    }

    public String getArrivaldatetimeField() {
        return arrivaldatetimeField;
    }

    public void setArrivaldatetimeField(String arrivaldatetimeField) {
        this.arrivaldatetimeField = arrivaldatetimeField;
    }

    public String getAirlineField() {
        return airlineField;
    }

    public void setAirlineField(String airlineField) {
        this.airlineField = airlineField;
    }

    public String getFlightnumberField() {
        return flightnumberField;
    }

    public void setFlightnumberField(String flightnumberField) {
        this.flightnumberField = flightnumberField;
    }

    public String getOperatingairlineField() {
        return operatingairlineField;
    }

    public void setOperatingairlineField(String operatingairlineField) {
        this.operatingairlineField = operatingairlineField;
    }

    public String getStopsField() {
        return stopsField;
    }

    public void setStopsField(String stopsField) {
        this.stopsField = stopsField;
    }

    public String getEquipmentField() {
        return equipmentField;
    }

    public void setEquipmentField(String equipmentField) {
        this.equipmentField = equipmentField;
    }

    public String getDurationField() {
        return durationField;
    }

    public void setDurationField(String durationField) {
        this.durationField = durationField;
    }


    /**
     * The result is not cached. Each call converts departuredatetimeField again, so a later
     * setDeparturedatetimeField changes what a sort comparing these values sees. The Float comes
     * straight from Utils.
     */
    public Float getFormatedDepatureTime() {
        return Utils.formateAirTimeForSorting(departuredatetimeField);
    }
}
