package com.norvaza.PaymentGateway;

import android.os.Bundle;

/**
 * PaymentGatewayFragment calls only onComplete and onError. onComplete receives the parsed
 * stop-URL values.
 */
public interface PaymentListener {

    /**
     * Called when the hosted checkout page responds with data
     * @param values the bundle from hosted checkout response
     */
    public abstract void onComplete(Bundle values);

    /**
     * Called when there is an error completing the hosted checkout
     * @param error the PaymentError object
     */
    public abstract void onError(PaymentError error);

    public abstract void onBackPressed();

    public abstract void onCancel();

}
