package com.norvaza.models;

/**
 * Operator and circle that GetNumberOperator reports for a mobile number prefix
 * (Data.OPNAME, Data.CIRCLENAME).
 */
public class MobileOperatorData {
	private String OperatorName;
	private String CircleName;

	public void setOperatorName(String operatorName) {
		OperatorName = operatorName;
	}

	public void setCircleName(String circleName) {
		CircleName = circleName;
	}
}
