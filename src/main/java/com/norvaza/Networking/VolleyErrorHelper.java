package com.norvaza.Networking;

import android.app.Activity;
import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.norvaza.R;
import com.norvaza.Util.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * Turns a Volley error into a user-facing string. Checks run in a fixed order: timeout, then
 * server (ServerError or AuthFailureError), then network, then a generic fallback.
 */
public class VolleyErrorHelper {
	/**
	 * Returns appropriate message which is to be displayed to the user against
	 * the specified error object.
	 */
	public static String getMessage(Object error, Context context) {
		// Check for Server Timeout
		if (error instanceof TimeoutError) {
			return context.getResources().getString(R.string.timeout_error_text);
		}
		// Check for Server Down issue
		else if (isServerProblem(error)) {
			return handleServerError(error, context);
		}
		// Check for network connection Problem
		else if (isNetworkProblem(error)) {
			return context.getResources().getString(R.string.network_error);
		}
		// General Error message
		return context.getResources().getString(R.string.generic_error);
	}

	/**
	 * Shows a toast message matching the specified error object.
	 */
	public static void callErrorToast(Object error, Activity context) {
		// Check for Server Timeout
		if (error instanceof TimeoutError) {
			// Same order of checks as getMessage, but the network and fallback cases show
			// different strings (no_internet and generic_server_down).
			Utils.showToast(context.getResources().getString(R.string.timeout_error_text), context);
		}
		// Check for Server Down issue
		else if (isServerProblem(error)) {
			Utils.showToast(handleServerError(error, context), context);
		}
		// Check for network connection Problem
		else if (isNetworkProblem(error)) {
			Utils.showToast(context.getResources().getString(R.string.no_internet), context);
		}
		// General Error message
		else
			Utils.showToast(context.getResources().getString(R.string.generic_server_down), context);
	}

	private static boolean isNetworkProblem(Object error) {
		return (error instanceof NetworkError) || (error instanceof NoConnectionError);
	}

	private static boolean isServerProblem(Object error) {
		return (error instanceof ServerError) || (error instanceof AuthFailureError);
	}

	/**
	 * Only reached after isServerProblem matched, so the cast to VolleyError always holds here.
	 */
	private static String handleServerError(Object err, Context context) {
		VolleyError error = (VolleyError) err;
		String message = null;
		NetworkResponse response = error.networkResponse;

		// If there is no HTTP response at all, the user sees generic_error. Any status other than
		// 404, 422 or 401 shows generic_server_down.
		if (response != null) {
			switch (response.statusCode) {
				case 404 :
				case 422 :
				case 401 :
					try {
						// Server might return error like this
						// {"error": "Some error occured"}
						// Use "Gson" to parse the result
						Map<String, String> result = new Gson().fromJson(
								new String(response.data),
								new TypeToken<Map<String, String>>() {}.getType());
						// The body must be a flat JSON object of string values. A body without an
						// "error" key, or a JSON null body, falls back to Volley's own message.
						if (result != null && result.containsKey("error")) {
							message = result.get("error");
						} else {
							message = error.getMessage();
						}
					} catch (Exception e) {
						e.printStackTrace();
						// Non-JSON bodies and non-string values also fall back to Volley's message
						// instead of propagating.
						message = error.getMessage();
					}
					break;
				default :
					message = context.getResources().getString(R.string.generic_server_down);
			}
		} else {
			message = context.getResources().getString(R.string.generic_error);
		}

		return message;
	}
}
