package com.norvaza.models;

/**
 * One row of the recharge_region table (DataBaseHelper.getRechargeRegionList): a recharge
 * circle. The ArrayAdapter that lists circles shows toString(), so it returns the name.
 */
public class RechargeRegionModel {
	private int region_id;
	private String name;
	private int code;

	public RechargeRegionModel(int region_id, String name, int code) {
		this.region_id = region_id;
		this.name = name;
		this.code = code;
	}

	public int getRegion_id() {
		return region_id;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return name;
	}
}
