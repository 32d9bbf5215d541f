/*
 * Serializable holder for the plan category list that RechargePlanActiity reads from its
 * "rechargePlanData" argument.
 */
package com.norvaza.Recharge;

import java.io.Serializable;
import java.util.ArrayList;

public class RechargePlanData implements Serializable{

	private ArrayList<RechargePlans> Data;

	public ArrayList<RechargePlans> getData() {
		return Data;
	}

	public void setData(ArrayList<RechargePlans> Data) {
		this.Data = Data;
	}

}
