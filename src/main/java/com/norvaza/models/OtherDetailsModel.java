package com.norvaza.models;

import java.io.Serializable;

/**
 * Type of GeneralRequestModel's OtherDetails part. The air screens build this part of the request
 * as a JSONObject themselves, so no caller fills it; it is Serializable because
 * GeneralRequestModel is.
 */
public class OtherDetailsModel implements Serializable {

	private static final long serialVersionUID = 1L;
}
