package com.norvaza.models;

/**
 * One row of the recharge_operator table (DataBaseHelper.getOperator). length, digit and
 * fixedAmount keep the table's comma-separated text ("10,11", "0,1", "100,200") as it is; the
 * recharge screen splits them. A min or max amount of 0 means no limit. The ArrayAdapters that
 * list operators show toString(), so it returns the operator name.
 */
public class RechargeOperatorModel {
	private int operatorId;
	private String operatorName;
	private String operatorCode;
	private int rechargeTypeId;
	private int minAmount;
	private int maxAmount;
	private String length;
	private String digit;
	private String fixedAmount;

	public RechargeOperatorModel(int operatorId, String operatorName, String operatorCode, int rechargeTypeId, int minAmount, int maxAmount,
			String length, String digit, String fixedAmount) {
		this.operatorId = operatorId;
		this.operatorName = operatorName;
		this.operatorCode = operatorCode;
		this.rechargeTypeId = rechargeTypeId;
		this.minAmount = minAmount;
		this.maxAmount = maxAmount;
		this.length = length;
		this.digit = digit;
		this.fixedAmount = fixedAmount;
	}

	public int getOperatorId() {
		return operatorId;
	}

	public String getOperatorName() {
		return operatorName;
	}

	public String getOperatorCode() {
		return operatorCode;
	}

	public int getMinAmount() {
		return minAmount;
	}

	public int getMaxAmount() {
		return maxAmount;
	}

	public String getLength() {
		return length;
	}

	public String getDigit() {
		return digit;
	}

	public String getFixedAmount() {
		return fixedAmount;
	}

	@Override
	public String toString() {
		return operatorName;
	}
}
