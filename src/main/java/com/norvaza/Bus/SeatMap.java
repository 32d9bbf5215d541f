/*
 * A Serializable description of one deck: a list of columns, each with an id and a list of rows.
 * Each row is one cell with its number, fare, type and booked, blank and skip flags. BusSeatLayout
 * draws each column as a vertical strip and reads only the column id, the rows, and each cell's
 * blank, booked, type and seat number values.
 */
package com.norvaza.Bus;

import java.io.Serializable;
import java.util.List;

public class SeatMap implements Serializable{
	private static final long serialVersionUID = 1L;
List<column> _columns;

public List<column> get_columns() {
	return _columns;
}
public void set_columns(List<column> _columns) {
	this._columns = _columns;
}
/**
 * This is a non-static inner class, as is Rows. Each instance holds a reference to its SeatMap,
 * which is serialized along with it.
 */
class column implements Serializable{
	private static final long serialVersionUID = 1L;
int _columnId;
List<Rows> _rows;
public int get_columnId() {
	return _columnId;
}
public void set_columnId(int _columnId) {
	this._columnId = _columnId;
}

public List<Rows> get_rows() {
	return _rows;
}
public void set_rows(List<Rows> _rows) {
	this._rows = _rows;
}
		
}

class Rows implements Serializable{
	private static final long serialVersionUID = 1L;
		int _rowId;
		String _fare;
		String _seatNumber;
		boolean _isBooked;
		/**
		 * Compared ignoring case with "Seat" and "Sleeper"; any other value is drawn as a blank
		 * cell.
		 */
		String _seatType;
		boolean _isBlank;
		boolean _isSkip;
		
		public int get_rowId() {
			return _rowId;
		}
		public void set_rowId(int _rowId) {
			this._rowId = _rowId;
		}
		public String get_fare() {
			return _fare;
		}
		public void set_fare(String _fare) {
			this._fare = _fare;
		}
		public String get_seatNumber() {
			return _seatNumber;
		}
		public void set_seatNumber(String _seatNumber) {
			this._seatNumber = _seatNumber;
		}
		public boolean is_isBooked() {
			return _isBooked;
		}
		public void set_isBooked(boolean _isBooked) {
			this._isBooked = _isBooked;
		}
		public String get_seatType() {
			return _seatType;
		}
		public void set_seatType(String _seatType) {
			this._seatType = _seatType;
		}
		public boolean is_isBlank() {
			return _isBlank;
		}
		public void set_isBlank(boolean _isBlank) {
			this._isBlank = _isBlank;
		}
		public boolean is_isSkip() {
			return _isSkip;
		}
		public void set_isSkip(boolean _isSkip) {
			this._isSkip = _isSkip;
		}
		
}

}
