/*
 * A Serializable holder for one bus's seat layout, with an upper and a lower deck SeatMap plus a
 * seat-wise fare flag. It travels in a Bundle, and BusSeatLayout treats a null upper deck as a bus
 * with one deck.
 */
package com.norvaza.Bus;

import java.io.Serializable;

public class BusSeatModel implements Serializable{
	private static final long serialVersionUID = 929229396150437472L;
SeatMap _upperDeckSeatMap;
SeatMap _lowerDeckSeatMap;
boolean _isSeatWiseFare;
public SeatMap get_upperDeckSeatMap() {
	return _upperDeckSeatMap;
}
public void set_upperDeckSeatMap(SeatMap _upperDeckSeatMap) {
	this._upperDeckSeatMap = _upperDeckSeatMap;
}
public SeatMap getLowerDeckSeatMap() {
	return _lowerDeckSeatMap;
}
public void setLowerDeckSeatMap(SeatMap lowerDeckSeatMap) {
	_lowerDeckSeatMap = lowerDeckSeatMap;
}
public boolean is_isSeatWiseFare() {
	return _isSeatWiseFare;
}
public void set_isSeatWiseFare(boolean _isSeatWiseFare) {
	this._isSeatWiseFare = _isSeatWiseFare;
}
public static long getSerialversionuid() {
	return serialVersionUID;
}

}
