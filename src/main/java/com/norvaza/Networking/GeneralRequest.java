/*
 * Builds Volley GET and POST requests by joining BASE_URL with a fixed relative path, and hands
 * each one to the application-wide queue through UIApplication.getInstance().addToRequestQueue.
 * Each recording builder, and oneWayAirSearch, first copies its arguments into the static fields
 * below, so only the most recent recorded call is kept. callLastRequest reads those fields back
 * and sends that call again through the matching builder, which records the same values once more.
 * The public wrappers only pick a path and a builder, and pass the caller's type, JSON, listeners
 * and activity through unchanged. Before any recorded call, RequestType holds its default 0, so a
 * replay takes the GET branch with null fields.
 */
package com.norvaza.Networking;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.norvaza.UIApplication;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class GeneralRequest {

    /**
     * Prefix for every path the builders send; paths are appended with plain concatenation, so
     * "member/login" becomes BASE_URL followed directly by "member/login" with no extra slash
     * inserted.
     */
    public static final String BASE_URL = "https://api.loyalty-app.example/v9/";
    /**
     * Holds the same string as BASE_URL; each builder in this class prefixes with BASE_URL.
     */
    public static final String BASE_SECURE_URL = "https://api.loyalty-app.example/v9/";

    //	GET = 0, POST = 1
    public static int RequestType;
    /**
     * Response type of the last recorded call, passed to the request object as its second argument
     * and handed back unchanged on replay.
     */
    public static Type clazz;
    /**
     * Despite its name, this holds the relative path of the last recorded call, for example
     * "Member/ValidateOTP", while RequestType holds the method.
     */
    public static String requestType;
    /**
     * JSON argument of the last recorded call, passed to both GET and POST request objects and
     * reused as is by callLastRequest.
     */
    public static JSONObject queryParams;
    /**
     * Written by the FragmentActivity overloads and cleared by the Context overloads. When it is
     * null, callLastRequest replays with context instead.
     */
    public static FragmentActivity activity;
    /**
     * Written only by the Context overloads. callLastRequest reads it when activity is null.
     */
    public static Context context;

    /**
     * Error listener of the last recorded call; a replay reports its failures to the same listener
     * as the first send.
     */
    public static Response.ErrorListener errorListener;
    /**
     * Wildcard type because successive calls record listeners for different response types; the
     * replay passes it back to the generic builders, which infer their type from it.
     */
    public static Response.Listener<?> listener;

    /**
     * Every member is static, so an instance carries no state of its own.
     */
    public GeneralRequest() {
    }

    /**
     * Records the call before building the request, so the fields describe this call even if
     * building or enqueuing then throws. RequestType 0 marks it as a GET for callLastRequest,
     * which re-enters this overload when activity is non-null.
     */
    private static <T> void userGetRequest(String url, Type clazz, JSONObject params, Response.Listener<T> listener, Response.ErrorListener errListener,
                                           FragmentActivity activity) {
        GeneralRequest.requestType = url;
        GeneralRequest.clazz = clazz;
        GeneralRequest.queryParams = params;
        GeneralRequest.listener = listener;
        GeneralRequest.errorListener = errListener;
        GeneralRequest.activity = activity;
        RequestType = 0;

        // Full URL is BASE_URL plus url; the JSON and the activity are passed straight through to
        // the request object.
        GsonGetRequest<T> mrequest = new GsonGetRequest<T>(BASE_URL + url, clazz, params, null, listener, errListener, activity);
        UIApplication.getInstance().addToRequestQueue(mrequest);
    }

    /**
     * Parameter is named activity but is a plain Context. context is written and never cleared
     * afterwards, so it keeps the last value given to any Context overload.
     */
    private static <T> void userGetRequest(String url, Type clazz, JSONObject params, Response.Listener<T> listener, Response.ErrorListener errListener,
                                           Context activity) {
        GeneralRequest.requestType = url;
        GeneralRequest.clazz = clazz;
        GeneralRequest.queryParams = params;
        GeneralRequest.listener = listener;
        GeneralRequest.errorListener = errListener;
        // Stores into context and clears activity, so a replay after this call uses this context.
        GeneralRequest.context = activity;
        GeneralRequest.activity = null;
        RequestType = 0;

        GsonGetRequest<T> mrequest = new GsonGetRequest<>(BASE_URL + url, clazz, params, null, listener, errListener, activity);
        UIApplication.getInstance().addToRequestQueue(mrequest);
    }

    /**
     * Records and builds exactly as the FragmentActivity overload of userGetRequest does, with the
     * same BASE_URL and RequestType 0. A replay therefore goes through userGetRequest and sends an
     * identical request.
     */
    private static <T> void userSecureGetRequest(String url, Type clazz, JSONObject params, Response.Listener<T> listener, Response.ErrorListener errListener,
                                                 FragmentActivity activity) {
        GeneralRequest.requestType = url;
        GeneralRequest.clazz = clazz;
        GeneralRequest.queryParams = params;
        GeneralRequest.listener = listener;
        GeneralRequest.errorListener = errListener;
        GeneralRequest.activity = activity;
        RequestType = 0;

        GsonGetRequest<T> mrequest = new GsonGetRequest<>(BASE_URL + url, clazz, params, null, listener, errListener, activity);
        UIApplication.getInstance().addToRequestQueue(mrequest);
    }

    /**
     * Public POST builder used directly by several wrappers; RequestType 1 makes callLastRequest
     * route a replay back here.
     */
    public static <T> void userPostRequest(String url, Type clazz, JSONObject params, Response.Listener<T> listener, Response.ErrorListener errListener,
                                           FragmentActivity activity) {

        GeneralRequest.requestType = url;
        GeneralRequest.clazz = clazz;
        GeneralRequest.queryParams = params;
        GeneralRequest.listener = listener;
        GeneralRequest.errorListener = errListener;
        GeneralRequest.activity = activity;
        RequestType = 1;

        // Unlike the GET builders, this constructor receives no extra null argument, only the URL,
        // type, JSON, both listeners and the activity.
        GsonPostRequest<T> mrequest = new GsonPostRequest<>(BASE_URL + url, clazz, params, listener, errListener, activity);
        UIApplication.getInstance().addToRequestQueue(mrequest);
    }

    /**
     * Context counterpart of the POST builder; it is also the target of callLastRequest when a
     * POST was recorded with activity null.
     */
    public static <T> void userPostRequest(String url, Type clazz, JSONObject params, Response.Listener<T> listener, Response.ErrorListener errListener,
                                           Context activity) {

        GeneralRequest.requestType = url;
        GeneralRequest.clazz = clazz;
        GeneralRequest.queryParams = params;
        GeneralRequest.listener = listener;
        GeneralRequest.errorListener = errListener;
        // context keeps this value even after a later FragmentActivity call sets activity again;
        // it is read only while activity is null.
        GeneralRequest.context = activity;
        GeneralRequest.activity = null;
        RequestType = 1;

        GsonPostRequest<T> mrequest = new GsonPostRequest<>(BASE_URL + url, clazz, params, listener, errListener, activity);
        UIApplication.getInstance().addToRequestQueue(mrequest);
    }

    /**
     * Same recording and request as the FragmentActivity overload of userPostRequest, so a replay
     * of any wrapper built on it goes through userPostRequest with the same URL.
     */
    private static <T> void userSecurePostRequest(String url, Type clazz, JSONObject params, Response.Listener<T> listener, Response.ErrorListener errListener,
                                                  FragmentActivity activity) {

        GeneralRequest.requestType = url;
        GeneralRequest.clazz = clazz;
        GeneralRequest.queryParams = params;
        GeneralRequest.listener = listener;
        GeneralRequest.errorListener = errListener;
        GeneralRequest.activity = activity;
        RequestType = 1;

        GsonPostRequest<T> mrequest = new GsonPostRequest<T>(BASE_URL + url, clazz, params, listener, errListener, activity);
        UIApplication.getInstance().addToRequestQueue(mrequest);
    }

    /**
     * Sends the recorded call again using the stored path, type, params, listeners and activity.
     * It uses the FragmentActivity overloads, or the Context overloads when activity is null. If RequestType is anything other than
     * 0 or 1, nothing is sent.
     */
    public static void callLastRequest() {
        // The two checks are separate ifs, not else-if. The POST replay sets RequestType back to
        // 1, so the GET check below stays false and only one request is sent per replay.
        if (RequestType == 1) {
            // A non-null activity takes priority; the FragmentActivity overloads set it, and the
            // Context overloads null it, so it points to the kind of call recorded last.
            if (activity != null) {
                userPostRequest(requestType, clazz, queryParams, listener, errorListener, activity);
            } else {
                userPostRequest(requestType, clazz, queryParams, listener, errorListener, context);
            }
        }
        // Also the branch taken when nothing has been recorded yet, since RequestType starts at 0.
        if (RequestType == 0) {
            if (activity != null) {
                userGetRequest(requestType, clazz, queryParams, listener, errorListener, activity);
            } else {
                // Reached when the last recorded GET came through the Context overload, as
                // GetAppVersionDetail does.
                userGetRequest(requestType, clazz, queryParams, listener, errorListener, context);
            }
        }
    }

    /**
     * Sends the login JSON as a POST and records it, so a later callLastRequest repeats the login
     * with the same JSON and listeners.
     */
    public static <T> void performLogin(Type type, JSONObject json, Response.Listener<T> listener, Response.ErrorListener errListener,
                                        FragmentActivity activity) {
        userSecurePostRequest("member/login", type, json, listener, errListener, activity);

    }

    /**
     * Recorded like every POST here; a replay sends the same payment JSON a second time.
     */
    public static <T> void confirmPayment(Type type, JSONObject json, Response.Listener<T> listener, Response.ErrorListener errListener,
                                          FragmentActivity activity) {
        userSecurePostRequest("Payment/ConfirmPayment", type, json, listener, errListener, activity);
    }

    /**
     * Sent as a POST even though it reads data, so RequestType becomes 1.
     */
    public static <T> void GetProfile(Type ty, JSONObject json, Response.Listener<T> response, Response.ErrorListener error, FragmentActivity activity) {
        userSecurePostRequest("member/GetMemberProfileDetails", ty, json, response, error, activity);

    }

    /**
     * Card-number check sent as a recorded POST.
     */
    public static <T> void RegisterCardVerify(Type ty, JSONObject json, Response.Listener<T> listener, Response.ErrorListener error,
                                              FragmentActivity activity) {

        userSecurePostRequest("Member/ActivateMemberVerifyCardNo", ty, json, listener, error, activity);
    }

    /**
     * Posts the details for activation; recorded, so a replay sends the same JSON again.
     */
    public static <T> void ActivateCardDetails(Type ty, JSONObject json, Response.Listener<T> listener, Response.ErrorListener error, FragmentActivity activity) {
        userSecurePostRequest("member/ActivateMemberSaveDetails", ty, json, listener, error, activity);
    }

    /**
     * GET through the secure builder, so the JSON goes to GsonGetRequest as its params argument
     * and RequestType becomes 0.
     */
    public static <T> void getEarnedPoints(Type ty, JSONObject json, Response.Listener<T> listener, Response.ErrorListener error, FragmentActivity activity) {
        userSecureGetRequest("Member/GetEarnedPointsTran", ty, json, listener, error, activity);

    }

    /**
     * Recorded GET; replay goes through userGetRequest with the same path and JSON.
     */
    public static <T> void getTransactionReceipt(Type ty, JSONObject json, Response.Listener<T> listener, Response.ErrorListener error, FragmentActivity activity) {
        userSecureGetRequest("Payment/GetBookingReceipt", ty, json, listener, error, activity);

    }

    /**
     * Recorded GET with the caller's JSON as its params.
     */
    public static <T> void getLapsePoints(Type ty, JSONObject json, Response.Listener<T> listener, Response.ErrorListener error, FragmentActivity activity) {
        userSecureGetRequest("member/GetLapsSummary", ty, json, listener, error, activity);

    }

    /**
     * Recorded GET with the caller's JSON as its params.
     */
    public static <T> void getTransactionHistory(Type ty, JSONObject json, Response.Listener<T> listener, Response.ErrorListener error, FragmentActivity activity) {
        userSecureGetRequest("member/GetMemberHistory", ty, json, listener, error, activity);

    }

    /**
     * Recorded like other POSTs, so a callLastRequest after logout sends the logout again rather
     * than the call before it.
     */
    public static <T> void performLogout(Type type, JSONObject json, Response.Listener<T> listener, Response.ErrorListener errListener,
                                         FragmentActivity activity) {
        userSecurePostRequest("Member/Logout", type, json, listener, errListener, activity);

    }

    /**
     * Uses the public POST builder directly; the resulting URL and RequestType match those of the
     * secure builder.
     */
    public static <T> void proceedRecharge(Type type, JSONObject json, Response.Listener<T> listener, Response.ErrorListener errListener,
                                           FragmentActivity activity) {
        // Full URL is BASE_URL followed by "Recharge/ProceedToRecharge".
        userPostRequest("Recharge/ProceedToRecharge", type, json, listener, errListener, activity);
    }

    public static <T> void saveRecharge(Type type, JSONObject json, Response.Listener<T> listener, Response.ErrorListener errListener,
                                        FragmentActivity activity) {
        // Same path as saveRechargeDetails through a different builder; both yield the same URL
        // and RequestType 1.
        userPostRequest("Recharge/SaveRechargeDetails", type, json, listener, errListener, activity);
    }

    /**
     * Takes a complete URL with no BASE_URL prefix and no activity, and records nothing, so a
     * callLastRequest after it repeats whatever call was recorded before.
     */
    public static <T> void simpleJsonPostRequest(String url, Type clazz, JSONObject params, Response.Listener<T> listener, Response.ErrorListener errListener) {
        GsonPostRequest<T> mrequest = new GsonPostRequest<T>(url, clazz, params, listener, errListener);
        UIApplication.getInstance().addToRequestQueue(mrequest);
    }

    /**
     * Same path as saveRecharge; both send an identical POST.
     */
    public static <T> void saveRechargeDetails(Type type, JSONObject json, Response.Listener<T> listener, Response.ErrorListener errListener,
                                               FragmentActivity activity) {
        userSecurePostRequest("Recharge/SaveRechargeDetails", type, json, listener, errListener, activity);
    }

    /**
     * Recorded GET; the caller's JSON becomes the request's params.
     */
    public static <T> void getMerchandiseCategory(Type type, JSONObject json, Response.Listener<T> listener, Response.ErrorListener errListener,
                                                  FragmentActivity activity) {
        userGetRequest("Merchandise/GetMerchandiseCategory", type, json, listener, errListener, activity);

    }

    public static <T> void getSubCat(Type type, JSONObject json, Response.Listener<T> listener, Response.ErrorListener errListener,
                                     FragmentActivity activity) {
        // Recorded GET for the path "Merchandise/GetProductListBySubCat".
        userGetRequest("Merchandise/GetProductListBySubCat", type, json, listener, errListener, activity);

    }

    /**
     * Recorded GET; nothing here depends on the response type.
     */
    public static <T> void getMerchandiseFeatured(Type type, JSONObject json, Response.Listener<T> listener, Response.ErrorListener errListener,
                                                  FragmentActivity activity) {
        userGetRequest("Merchandise/GetFeaturedProducts", type, json, listener, errListener, activity);
    }

    /**
     * Recorded GET through the secure builder.
     */
    public static <T> void getMerchandiseCart(Type type, JSONObject json, Response.Listener<T> listener, Response.ErrorListener errListener,
                                              FragmentActivity activity) {
        userSecureGetRequest("Merchandise/Mycart", type, json, listener, errListener, activity);

    }

    /**
     * Recorded POST; a replay sends the same delete JSON again.
     */
    public static <T> void DeleteCart(Type type, JSONObject json, Response.Listener<T> listener, Response.ErrorListener errListener, FragmentActivity activity) {
        userSecurePostRequest("Merchandise/DeleteCart", type, json, listener, errListener, activity);
    }

    /**
     * Recorded POST through the secure builder.
     */
    public static <T> void updateCart(Type type, JSONObject json, Response.Listener<T> listener, Response.ErrorListener errListener,
                                      FragmentActivity activity) {
        userSecurePostRequest("Merchandise/UpdateCart", type, json, listener, errListener, activity);
    }

    /**
     * Recorded POST through the secure builder.
     */
    public static <T> void saveMerchandiseDetails(Type type, JSONObject json, Response.Listener<T> listener, Response.ErrorListener errListener,
                                                  FragmentActivity activity) {
        userSecurePostRequest("Merchandise/SaveMerchandiseBookingDetails", type, json, listener, errListener, activity);

    }

    public static <T> void getMerchandiseProductDetail(Type type, JSONObject json, Response.Listener<T> listener, Response.ErrorListener errListener,
                                                       FragmentActivity activity) {
        // Recorded GET with the caller's JSON as its params.
        userGetRequest("Merchandise/GetProductDetail", type, json, listener, errListener, activity);

    }

    /**
     * Recorded POST; a replay adds with the same JSON again.
     */
    public static <T> void AddtoCart(Type type, JSONObject json, Response.Listener<T> listener, Response.ErrorListener errListener, FragmentActivity activity) {
        userSecurePostRequest("Merchandise/AddProductToCart", type, json, listener, errListener, activity);
    }

    /**
     * Recorded GET with the caller's JSON as its params.
     */
    public static <T> void getRegionList(Type type, JSONObject json, Response.Listener<T> listener, Response.ErrorListener errListener, FragmentActivity activity) {
        userGetRequest("Movie/GetRegionList", type, json, listener, errListener, activity);

    }

    public static <T> void getEventListByRegion(Type type, JSONObject json, Response.Listener<T> listener, Response.ErrorListener errListener,
                                                FragmentActivity activity) {
        // Recorded GET for the path "Movie/GetEventsList".
        userGetRequest("Movie/GetEventsList", type, json, listener, errListener, activity);

    }

    /**
     * Sent as a POST, so RequestType becomes 1 even though the call fetches timings.
     */
    public static <T> void getShowByMovie(Type type, JSONObject json, Response.Listener<T> listener, Response.ErrorListener errListener, FragmentActivity activity) {
        userPostRequest("Movie/GetShowTimings", type, json, listener, errListener, activity);

    }

    public static <T> void ShowDatesEventWise(Type type, JSONObject json, Response.Listener<T> listener, Response.ErrorListener errListener,
                                              FragmentActivity activity) {
        // Recorded POST for the path "Movie/GetShowDatesEventWise".
        userPostRequest("Movie/GetShowDatesEventWise", type, json, listener, errListener, activity);

    }

    public static <T> void getVenueListByRegion(Type type, JSONObject json, Response.Listener<T> listener, Response.ErrorListener errListener,
                                                FragmentActivity activity) {
        // Recorded GET for the path "Movie/GetVenueList".
        userGetRequest("Movie/GetVenueList", type, json, listener, errListener, activity);

    }

    public static <T> void ShowDatesVenueWise(Type type, JSONObject json, Response.Listener<T> listener, Response.ErrorListener errListener,
                                              FragmentActivity activity) {
        // Recorded POST for the path "Movie/GetShowDatesVenuewise".
        userPostRequest("Movie/GetShowDatesVenuewise", type, json, listener, errListener, activity);

    }

    public static <T> void getMovieFare(Type type, JSONObject json, Response.Listener<T> listener, Response.ErrorListener errListener,
                                        FragmentActivity activity) {
        // Recorded GET for the path "Movie/SeatClassList".
        userGetRequest("Movie/SeatClassList", type, json, listener, errListener, activity);

    }

    public static <T> void saveMovieBookingRequest(Type type, JSONObject json, Response.Listener<T> listener, Response.ErrorListener errListener,
                                                   FragmentActivity activity) {
        // Recorded POST through the secure builder.
        userSecurePostRequest("Movie/SaveBookingRequest", type, json, listener, errListener, activity);

    }

    public static <T> void setMovieSeatSelection(Type type, JSONObject json, Response.Listener<T> listener, Response.ErrorListener errListener,
                                                 FragmentActivity activity) {
        // Recorded POST through the public builder.
        userPostRequest("Movie/SetSelectedSeat", type, json, listener, errListener, activity);

    }

    public static <T> void getMovieSeatLayout(Type type, JSONObject json, Response.Listener<T> listener, Response.ErrorListener errListener,
                                              FragmentActivity activity) {
        // Sent as a POST, so RequestType becomes 1.
        userPostRequest("Movie/GetSeatLayout", type, json, listener, errListener, activity);

    }

    public static <T> void getCurrentPoints(Type type, JSONObject json, Response.Listener<T> listener, Response.ErrorListener errListener,
                                            FragmentActivity activity) {
        // Recorded GET with the caller's JSON as its params.
        userGetRequest("Member/GetCurrentPointsInAccount", type, json, listener, errListener, activity);

    }

    public static <T> void getAllCity(Type type, JSONObject json, Response.Listener<T> listener, Response.ErrorListener errListener,
                                      FragmentActivity activity) {
        // Recorded GET with the caller's JSON as its params.
        userGetRequest("Bus/GetAllCity", type, json, listener, errListener, activity);

    }

    public static <T> void getToCity(Type type, JSONObject json, Response.Listener<T> listener, Response.ErrorListener errListener,
                                     FragmentActivity activity) {
        // Recorded GET for the path "Bus/GetToCity".
        userGetRequest("Bus/GetToCity", type, json, listener, errListener, activity);
    }

    public static <T> void searchBus(Type type, JSONObject json, Response.Listener<T> listener, Response.ErrorListener errListener,
                                     FragmentActivity activity) {
        // Recorded GET; search criteria go in the JSON params.
        userGetRequest("Bus/SearchBus", type, json, listener, errListener, activity);
    }

    public static <T> void validatOTP(Type type, JSONObject json, Response.Listener<T> listener, Response.ErrorListener errListener,
                                      FragmentActivity activity) {
        // Recorded POST through the secure builder.
        userSecurePostRequest("Member/ValidateOTP", type, json, listener, errListener, activity);
    }

    public static <T> void resendOTP(Type type, JSONObject json, Response.Listener<T> listener, Response.ErrorListener errListener,
                                     FragmentActivity activity) {
        // Recorded POST; a replay sends the resend JSON again.
        userSecurePostRequest("Member/ReSendOTP", type, json, listener, errListener, activity);
    }

    public static <T> void changePwd(Type type, JSONObject json, Response.Listener<T> listener, Response.ErrorListener errListener,
                                     FragmentActivity activity) {
        // Recorded POST through the secure builder.
        userSecurePostRequest("Member/ChangePassword", type, json, listener, errListener, activity);
    }

    public static <T> void updateProfile(Type type, JSONObject json, Response.Listener<T> listener, Response.ErrorListener errListener,
                                         FragmentActivity activity) {
        // Recorded POST through the secure builder.
        userSecurePostRequest("Member/UpdateMemberProfileDetails", type, json, listener, errListener, activity);
    }

    public static <T> void forgotIDResendOTP(Type type, JSONObject json, Response.Listener<T> listener, Response.ErrorListener errListener,
                                             FragmentActivity activity) {
        // Recorded POST through the secure builder.
        userSecurePostRequest("Member/ForgotUserIDReSendOTP", type, json, listener, errListener, activity);
    }

    public static <T> void forgotPwdvalidatOTP(Type type, JSONObject json, Response.Listener<T> listener, Response.ErrorListener errListener,
                                               FragmentActivity activity) {
        // Recorded POST through the secure builder.
        userSecurePostRequest("Member/ForgotPasswordValidateOTP", type, json, listener, errListener, activity);
    }

    public static <T> void forgotIdVerifyCard(Type type, JSONObject json, Response.Listener<T> listener, Response.ErrorListener errListener,
                                              FragmentActivity activity) {
        // Recorded POST through the secure builder.
        userSecurePostRequest("Member/ForgotUserIDVerifyCardNo", type, json, listener, errListener, activity);
    }

    public static <T> void forgotPwdVerifyLoginId(Type type, JSONObject json, Response.Listener<T> listener, Response.ErrorListener errListener,
                                                  FragmentActivity activity) {
        // Recorded POST through the secure builder.
        userSecurePostRequest("Member/ForgotPasswordVerifyLoginID", type, json, listener, errListener, activity);
    }

    public static <T> void getBusSeatLayout(Type type, JSONObject json, Response.Listener<T> listener, Response.ErrorListener errListener,
                                            FragmentActivity activity) {
        // Recorded GET, unlike getMovieSeatLayout, which posts.
        userGetRequest("Bus/GetSeatLayout", type, json, listener, errListener, activity);
    }

    public static <T> void saveBusDetails(Type type, JSONObject json, Response.Listener<T> listener, Response.ErrorListener errListener,
                                          FragmentActivity activity) {
        // Recorded POST through the secure builder.
        userSecurePostRequest("Bus/SaveBusBookingDetails", type, json, listener, errListener, activity);
    }

    public static <T> void activateGiftCard(Type type, JSONObject json, Response.Listener<T> listener, Response.ErrorListener errListener,
                                            FragmentActivity activity) {
        // Recorded POST through the secure builder.
        userSecurePostRequest("GiftCard/GiftCardActivation", type, json, listener, errListener, activity);
    }

    /**
     * Builds the request inline instead of calling userPostRequest, because it needs the request
     * object to set a retry policy on it. A replay through callLastRequest goes through
     * userPostRequest, which sets no retry policy, so this timeout is not reapplied then.
     */
    public static <T> void oneWayAirSearch(Type type, JSONObject json, Response.Listener<T> listener, Response.ErrorListener errListener,
                                           FragmentActivity activity, int timeoutSeconds) {
        // Sent as a plain POST and recorded like every other POST here, but with the caller's
        // timeout applied to the request.
        GeneralRequest.requestType = "Air/AirSearch";
        GeneralRequest.clazz = type;
        GeneralRequest.queryParams = json;
        GeneralRequest.listener = listener;
        GeneralRequest.errorListener = errListener;
        GeneralRequest.activity = activity;
        RequestType = 1;

        // The URL is built from the same literal path that is recorded above; both strings must
        // change together to keep replay pointed at the same endpoint.
        GsonPostRequest<T> mrequest = new GsonPostRequest<>(BASE_URL + "Air/AirSearch", type, json, listener, errListener, activity);
        // Converts seconds to milliseconds, so 30 gives an initial timeout of 30000 ms while
        // keeping Volley's default retry count and backoff multiplier. The product is an int, so
        // values above 2147483 seconds overflow. The policy is set before the request is queued.
        mrequest.setRetryPolicy(new DefaultRetryPolicy(timeoutSeconds * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        UIApplication.getInstance().addToRequestQueue(mrequest);
    }

    public static <T> void createItenary(Type type, JSONObject json, Response.Listener<T> listener, Response.ErrorListener errListener,
                                         FragmentActivity activity) {
        // Recorded POST through the secure builder.
        userSecurePostRequest("Air/CreateItinerary", type, json, listener, errListener, activity);
    }

    public static <T> void saveitenary(Type type, JSONObject json, Response.Listener<T> listener, Response.ErrorListener errListener,
                                       FragmentActivity activity) {
        // Recorded POST through the secure builder.
        userSecurePostRequest("Air/SaveItineraryDetails", type, json, listener, errListener, activity);
    }

    public static <T> void SaveContactUsRequest(Type type, JSONObject json, Response.Listener<T> listener, Response.ErrorListener errListener, FragmentActivity activity) {
        // Recorded POST through the public builder.
        userPostRequest("Common/SaveContactUsRequest", type, json, listener, errListener, activity);
    }

    public static <T> void SaveJPMileDetailsRequest(Type type, JSONObject json, Response.Listener<T> listener, Response.ErrorListener errListener, FragmentActivity activity) {
        // Recorded POST through the public builder.
        userPostRequest("JPMile/SaveJPMileRequest", type, json, listener, errListener, activity);
    }

    public static <T> void GetContactUsCategory(Type type, JSONObject json, Response.Listener<T> listener, Response.ErrorListener errListener, FragmentActivity activity) {
        // Recorded GET with the caller's JSON as its params.
        userGetRequest("Common/GetContactUsCategory", type, json, listener, errListener, activity);
    }

    /**
     * Takes a plain Context, so it goes to the Context overload of userGetRequest, which nulls
     * activity and stores context. A replay after it then also uses the Context overload.
     */
    public static <T> void GetAppVersionDetail(Type type, JSONObject json, Response.Listener<T> listener, Response.ErrorListener errListener, Context activity) {
        userGetRequest("Common/GetAppVersionDetail", type, json, listener, errListener, activity);
    }
}
