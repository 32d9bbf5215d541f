/*
 * Holds one bus booking as a Serializable bean: member, contact, passenger list, trip, pick-up
 * point, seats and totals, with plain getters and setters and no validation. BusSammaryFragment
 * receives it in its arguments under "BusSaveModel" and reads journey date, pick-up time and name,
 * operator name and both totals for display. ContactObject and PaxInfo are inner classes
 * serialized along with it.
 */
package com.norvaza.Bus;

import java.io.Serializable;
import java.util.List;

/**
 * Field names start with capitals and are kept as written; any reflection-based mapping by field
 * name depends on them staying unchanged.
 */
public class BusSaveBookingModel implements Serializable {

	/**
	 * Fixed so Java serialization can read instances written earlier; changing it makes those
	 * streams unreadable.
	 */
	private static final long serialVersionUID = -7333037019553220248L;	
	
	private String MemberID;
	private ContactObject Contact;
	/**
	 * Passenger names only; the setter stores the list it receives and does not copy it.
	 */
	private List<PaxInfo> Pax;
	private String JourneyDate;
	private String BusType;
	/**
	 * City and trip ids are ints, while amount, points and passenger count are Strings, so a
	 * caller that needs arithmetic must parse them.
	 */
	private int FromCityID;
	private String PickUpPointID;
	private String ServiceProviderName;
	private String GroupName;
	private String NoOfPassengers;
	private String PickUpName;
	private int SeatType;
	/**
	 * Shown directly with setText; keeping it a String avoids the int overload, which would treat
	 * the value as a resource id.
	 */
	private String TotalAmount;
	private String TotalPoints;
	private String AssignedSeats;
	private int ToCityID;
	private String ArrivalTime;
	private int TripID;
	private String PickUpPointTime;
	private String TripName;
	
	
	
	public String getMemberID() {
		return MemberID;
	}
	public void setMemberID(String memberID) {
		MemberID = memberID;
	}
	public ContactObject getContact() {
		return Contact;
	}
	public void setContact(ContactObject contact) {
		Contact = contact;
	}
	
	public List<PaxInfo> getPax() {
		return Pax;
	}
	public void setPax(List<PaxInfo> pax) {
		Pax = pax;
	}
	/**
	 * Static accessor for the serialization constant; it has no field of its own.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public String getJourneyDate() {
		return JourneyDate;
	}
	public String getBusType() {
		return BusType;
	}
	public int getFromCityID() {
		return FromCityID;
	}
	public String getPickUpPointID() {
		return PickUpPointID;
	}
	public String getServiceProviderName() {
		return ServiceProviderName;
	}
	public String getGroupName() {
		return GroupName;
	}
	public String getNoOfPassengers() {
		return NoOfPassengers;
	}
	public String getPickUpName() {
		return PickUpName;
	}
	public int getSeatType() {
		return SeatType;
	}
	public String getTotalAmount() {
		return TotalAmount;
	}
	public String getTotalPoints() {
		return TotalPoints;
	}
	public String getAssignedSeats() {
		return AssignedSeats;
	}
	public int getToCityID() {
		return ToCityID;
	}
	public String getArrivalTime() {
		return ArrivalTime;
	}
	public int getTripID() {
		return TripID;
	}
	public String getPickUpPointTime() {
		return PickUpPointTime;
	}
	public String getTripName() {
		return TripName;
	}
	public void setJourneyDate(String journeyDate) {
		JourneyDate = journeyDate;
	}
	public void setBusType(String busType) {
		BusType = busType;
	}
	public void setFromCityID(int fromCityID) {
		FromCityID = fromCityID;
	}
	public void setPickUpPointID(String pickUpPointID) {
		PickUpPointID = pickUpPointID;
	}
	public void setServiceProviderName(String serviceProviderName) {
		ServiceProviderName = serviceProviderName;
	}
	public void setGroupName(String groupName) {
		GroupName = groupName;
	}
	public void setNoOfPassengers(String noOfPassengers) {
		NoOfPassengers = noOfPassengers;
	}
	public void setPickUpName(String pickUpName) {
		PickUpName = pickUpName;
	}
	public void setSeatType(int seatType) {
		SeatType = seatType;
	}
	public void setTotalAmount(String totalAmount) {
		TotalAmount = totalAmount;
	}
	public void setTotalPoints(String totalPoints) {
		TotalPoints = totalPoints;
	}
	public void setAssignedSeats(String assignedSeats) {
		AssignedSeats = assignedSeats;
	}
	public void setToCityID(int toCityID) {
		ToCityID = toCityID;
	}
	public void setArrivalTime(String arrivalTime) {
		ArrivalTime = arrivalTime;
	}
	public void setTripID(int tripID) {
		TripID = tripID;
	}
	public void setPickUpPointTime(String pickUpPointTime) {
		PickUpPointTime = pickUpPointTime;
	}
	public void setTripName(String tripName) {
		TripName = tripName;
	}



	
	/**
	 * A non-static inner class, so each instance needs an enclosing model (model.new
	 * ContactObject()) and serializing it also writes that model, which is why the outer class
	 * must stay Serializable.
	 */
	public class ContactObject implements Serializable {
	
		private static final long serialVersionUID = 704453170442145374L;
		
		private String ContactDOB;
		private String ContactFirstName;
		private String ContactLastName;
		private String ContactMobile;
		private String ContactAddress;
		private String ContactTitle;
		private String ContactEmail;
		
		public String getContactLastName() {
			return ContactLastName;
		}
		public void setContactLastName(String contactLastName) {
			ContactLastName = contactLastName;
		}
		public String getContactDOB() {
			return ContactDOB;
		}
		public void setContactDOB(String contactDOB) {
			ContactDOB = contactDOB;
		}
		public String getContactFirstName() {
			return ContactFirstName;
		}
		public void setContactFirstName(String contactFirstName) {
			ContactFirstName = contactFirstName;
		}
		public String getContactMobile() {
			return ContactMobile;
		}
		public void setContactMobile(String contactMobile) {
			ContactMobile = contactMobile;
		}
		public String getContactAddress() {
			return ContactAddress;
		}
		public void setContactAddress(String contactAddress) {
			ContactAddress = contactAddress;
		}
		public String getContactTitle() {
			return ContactTitle;
		}
		public void setContactTitle(String contactTitle) {
			ContactTitle = contactTitle;
		}
		public String getContactEmail() {
			return ContactEmail;
		}
		public void setContactEmail(String contactEmail) {
			ContactEmail = contactEmail;
		}
		

	}
	
	/**
	 * Like ContactObject this is an inner class bound to an enclosing model; it carries title,
	 * first and last name for one passenger.
	 */
	public class PaxInfo implements Serializable {
		
		private static final long serialVersionUID = -8139726346224264073L;
		
		private String ContactFirstName;
		private String ContactLastName;
		private String ContactTitle;
		
		
		public String getContactLastName() {
			return ContactLastName;
		}
		public void setContactLastName(String contactLastName) {
			ContactLastName = contactLastName;
		}
		public String getContactFirstName() {
			return ContactFirstName;
		}
		public void setContactFirstName(String contactFirstName) {
			ContactFirstName = contactFirstName;
		}
		public String getContactTitle() {
			return ContactTitle;
		}
		public void setContactTitle(String contactTitle) {
			ContactTitle = contactTitle;
		}
		
		
		
	}
}
