package com.talletor.networking.utility;

/**
 * A call that got no readable reply: no connection, a timeout, or a body that is not the expected
 * JSON. getMessage() says which.
 */
public class RetrofitException extends Exception {

    public RetrofitException(String message, Throwable cause) {
        super(message, cause);
    }
}
