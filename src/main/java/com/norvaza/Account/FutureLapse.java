/*
 * Serializable holder for points due to lapse: a list of FutureLapseModel entries, each a date
 * string and a point amount, plus a total that is stored separately and not computed from the
 * list.
 */
package com.norvaza.Account;

import java.io.Serializable;
import java.util.List;

public class FutureLapse implements Serializable {

	private static final long serialVersionUID = -3697010582943036788L;

	
	List<FutureLapseModel> FutureLapseDetail;
	double TotalLapsePoints;
	
	public List<FutureLapseModel> getFutureLapseDetail() {
		return FutureLapseDetail;
	}

	public void setFutureLapseDetail(List<FutureLapseModel> futureLapseDetail) {
		FutureLapseDetail = futureLapseDetail;
	}

	public double getTotalLapsePoints() {
		return TotalLapsePoints;
	}

	public void setTotalLapsePoints(double totalLapsePoints) {
		TotalLapsePoints = totalLapsePoints;
	}

	/**
	 * A non-static inner class, so each entry keeps a reference to an enclosing FutureLapse
	 * instance.
	 */
	class FutureLapseModel implements Serializable {
		private String LapseDate;
		private double Points;
		
		public String getLapseDate() {
			return LapseDate;
		}
		public void setLapseDate(String lapseDate) {
			LapseDate = lapseDate;
		}
		public double getPoints() {
			return Points;
		}
		public void setPoints(double points) {
			Points = points;
		}
		
	}
	
}
