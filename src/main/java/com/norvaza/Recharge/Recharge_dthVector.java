/*
 * Holds one DTH operator's recharge rules: display name, code and numeric id, minimum and maximum
 * amount, permitted number lengths, leading digits, and allowed fixed amounts both as doubles and
 * as strings. The constructor and setters store the array references as given, so a caller that
 * changes a returned array changes this object too. Code and operator id have no setters and stay
 * fixed after construction, and nothing here checks MinAmount against MaxAmount.
 */
package com.norvaza.Recharge;

public class Recharge_dthVector {

	String name, code;
	int MinAmount, MaxAmount, Length[];
	String startDigit[], strAmount[];
	double fixedAmount[];
	int operatorId;
	
	
	public Recharge_dthVector(String name, String code, int MinAmount,
			int MaxAmount, int[] Length, String[] StartDigit,
			double[] fixedAmount, String[] strAmount,int operatorId) {
		super();
		this.name = name;
		this.code = code;
		this.MinAmount = MinAmount;
		this.MaxAmount = MaxAmount;
		this.Length = Length;
		this.startDigit = StartDigit;
		this.fixedAmount = fixedAmount;
		this.strAmount = strAmount;
		this.operatorId=operatorId;
	}

	
	public String getCode() {
		return code;
	}


	public String getName() {
		return name;
	}
	
	public int getOperatorId() {
		return operatorId;
	}

	
	public String[] getStrAmount() {
		return strAmount;
	}


	public void setStrAmount(String[] strAmount) {
		this.strAmount = strAmount;
	}


	public void setName(String name) {
		this.name = name;
	}

	
	public int getMinAmount() {
		return MinAmount;
	}


	public void setMinAmount(int minAmount) {
		MinAmount = minAmount;
	}


	public int getMaxAmount() {
		return MaxAmount;
	}



	public void setMaxAmount(int maxAmount) {
		MaxAmount = maxAmount;
	}



	public double[] getFixedAmount() {
		return fixedAmount;
	}

	public void setFixedAmount(double[] fixedAmount) {
		this.fixedAmount = fixedAmount;
	}

	public String[] getStartDigit() {
		return startDigit;
	}

	public void setStartDigit(String[] StartDigit) {
		this.startDigit = StartDigit;
	}

	public int[] getLength() {
		return Length;
	}

	public void setLength(int[] Length) {
		this.Length = Length;
	}



	
}
