package com.norvaza.Account;

/**
 * Reply of the gift-card activation call. Only Succeeded and Message are read, so Data is kept
 * as whatever the server sends.
 */
public class ActivateGiftModel extends CommonJsonObjectModel<Object> {

	private static final long serialVersionUID = 1L;
}
