/*
 * Nests search results three levels deep. An ItemsFieldArray holds ItemsField entries, each
 * ItemsField holds a solution list of FlightObject, and each FlightObject holds a pricing summary,
 * a list of FlightsField and a list of PaxpricinginfolistField. Accessors only store and return
 * references, and each class pins its own serialVersionUID.
 */
package com.norvaza.Air;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ItemsFieldArray implements Serializable {

    private static final long serialVersionUID = -3372774826867825436L;
    ArrayList<ItemsField> itemsField;

    public ArrayList<ItemsField> getItemsField() {
        return itemsField;
    }

    public void setItemsField(ArrayList<ItemsField> itemsField) {
        this.itemsField = itemsField;
    }

    /**
     * This is a non-static inner class, so every instance carries a reference to an enclosing
     * ItemsFieldArray and can only be created through one. Serializing an instance also writes
     * that outer object.
     */
    class ItemsField implements Serializable {

        private static final long serialVersionUID = 3034997185728371565L;
        List<FlightObject> solutionField;

        public List<FlightObject> getSolutionField() {
            return solutionField;
        }

        public void setSolutionField(List<FlightObject> solutionField) {
            this.solutionField = solutionField;
        }
    }

    /**
     * Also a non-static inner class, with the same tie to an enclosing ItemsFieldArray as
     * ItemsField.
     */
    class FlightObject implements Serializable {

        private static final long serialVersionUID = 6965491660924812256L;
        PricingsummaryField pricingsummaryField;
        List<FlightsField> flightsField;
        List<PaxpricinginfolistField> paxpricinginfolistField;

        public PricingsummaryField getPricingsummaryField() {
            return pricingsummaryField;
        }

        public void setPricingsummaryField(PricingsummaryField pricingsummaryField) {
            this.pricingsummaryField = pricingsummaryField;
        }

        public List<FlightsField> getFlightsField() {
            return flightsField;
        }

        public void setFlightsField(List<FlightsField> flightsField) {
            this.flightsField = flightsField;
        }

        public List<PaxpricinginfolistField> getPaxpricinginfolistField() {
            return paxpricinginfolistField;
        }

        public void setPaxpricinginfolistField(List<PaxpricinginfolistField> paxpricinginfolistField) {
            this.paxpricinginfolistField = paxpricinginfolistField;
        }

    }
}
