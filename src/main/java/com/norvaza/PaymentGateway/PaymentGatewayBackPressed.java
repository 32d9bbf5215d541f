package com.norvaza.PaymentGateway;

/**
 * Interface definition for a callback to be invoked onBackPressed().
 */
public interface PaymentGatewayBackPressed {

    /**
     * PaymentGatewayFragment answers this by asking whether to cancel the transaction.
     */
    public abstract void onBackPressedCallback();

}
