/*
 * Serializable plan category: a category name with its Plans list, one element of the list handed
 * to the plan pager adapter.
 */
package com.norvaza.Recharge;

import java.io.Serializable;
import java.util.ArrayList;

public class RechargePlans implements Serializable{

private String CATEGORY;
private ArrayList<Plans> Plans;

public String getCATEGORY() {
return CATEGORY;
}

public void setCATEGORY(String CATEGORY) {
this.CATEGORY = CATEGORY;
}

public ArrayList<Plans> getPlans() {
return Plans;
}

public void setPlans(ArrayList<Plans> Plans) {
this.Plans = Plans;
}

}
