/*
 * Serializable wrapper around one list of SegmentsField; the fixed serialVersionUID keeps
 * serialized forms compatible across builds.
 */
package com.norvaza.Air;

import java.io.Serializable;
import java.util.List;

public class FlightsField implements Serializable {

    private static final long serialVersionUID = -6458606379913789142L;

    public FlightsField() {
        super();
    }

    List<SegmentsField> segmentsField;


    public List<SegmentsField> getSegmentsField() {
        return segmentsField;
    }

    public void setSegmentsField(List<SegmentsField> segmentsField) {
        this.segmentsField = segmentsField;
    }
}
