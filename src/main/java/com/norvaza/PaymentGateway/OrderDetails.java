package com.norvaza.PaymentGateway;

import java.io.Serializable;

/**
 * One "label : value" line of the order summary. The booking screens put these in a Vector that
 * travels to CommonOrderSummary under "vector", where OrderListAdapter shows them.
 */
public class OrderDetails implements Serializable {

	private static final long serialVersionUID = 1L;

	private String label;
	private String value;

	public OrderDetails(String label, String value) {
		this.label = label;
		this.value = value;
	}

	public String getLabel() {
		return label;
	}

	public String getValue() {
		return value;
	}
}
