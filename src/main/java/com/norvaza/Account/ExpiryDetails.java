package com.norvaza.Account;

/**
 * Reply of the points-expiry call: the common reply envelope with a FutureLapse in Data.
 */
public class ExpiryDetails extends CommonJsonObjectModel<FutureLapse> {

	private static final long serialVersionUID = 1L;
}
