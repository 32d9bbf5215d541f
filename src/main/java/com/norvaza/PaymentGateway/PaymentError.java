package com.norvaza.PaymentGateway;

/**
 * A load error of the card-payment page, handed to PaymentListener.onError with what the WebView
 * reported.
 */
public class PaymentError {

	private String description;
	private int errorCode;
	private String failingUrl;

	public PaymentError(String description, int errorCode, String failingUrl) {
		this.description = description;
		this.errorCode = errorCode;
		this.failingUrl = failingUrl;
	}

	public String getDescription() {
		return description;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getFailingUrl() {
		return failingUrl;
	}
}
