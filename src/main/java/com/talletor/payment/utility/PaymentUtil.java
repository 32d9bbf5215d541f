package com.talletor.payment.utility;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.norvaza.PaymentGateway.CommonOrderSummary;
import com.norvaza.PaymentGateway.OrderDetails;
import com.norvaza.TalletorActivity;
import com.norvaza.Util.Utils;
import com.talletor.payment.models.PaymentDetailsModel;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Vector;

/**
 * Pays for a com.talletor order the way every module of the app pays: the app's order summary
 * (com.norvaza.PaymentGateway.CommonOrderSummary, shown by TalletorActivity over its pages), where
 * the member chooses how many points to use and the rest goes to the card page. The order's request
 * id is the BookingId the summary confirms; the points it needs are the amount at the summary's
 * point rate.
 */
public class PaymentUtil {

    /**
     * Extra of the TalletorActivity intent: the order summary's arguments.
     */
    public static final String ORDER_SUMMARY = "OrderSummary";

    public static void startPayment(FragmentActivity activity, PaymentDetailsModel model) {
        JSONObject json = new JSONObject();
        try {
            json.put("BookingId", model.getRequestId());
            json.put("ModuleId", model.getModuleId());
        } catch (JSONException e) {
            // plain strings always go in
        }
        String amount = activity.getString(com.norvaza.R.string.Rs) + Utils.formatDecima(model.getTotalAmount(), "#.##");
        Vector<OrderDetails> info = new Vector<OrderDetails>();
        info.add(new OrderDetails("Type of service ", model.getDescription()));
        info.add(new OrderDetails("Name ", model.getFirstName() + " " + model.getLastName()));
        info.add(new OrderDetails("Mobile ", model.getMobileNumber()));
        info.add(new OrderDetails("Email ", model.getEmailId()));
        info.add(new OrderDetails("Amount ", amount));

        Bundle bundle = new Bundle();
        bundle.putString("json", json.toString());
        bundle.putSerializable("vector", info);
        bundle.putFloat("RequiredPoint", (float) (model.getTotalAmount() / CommonOrderSummary.point_rate));

        Intent intent = new Intent(activity, TalletorActivity.class);
        intent.putExtra(ORDER_SUMMARY, bundle);
        activity.startActivity(intent);
    }
}
