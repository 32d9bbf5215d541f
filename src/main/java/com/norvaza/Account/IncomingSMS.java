package com.norvaza.Account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

/**
 * Receiver for android.provider.Telephony.SMS_RECEIVED: joins the parts of an incoming SMS and
 * hands its text to the OTP screen on show (OTPFragment.getInstance().setOTP), which takes the
 * code out of it.
 */
public class IncomingSMS extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle extras = intent.getExtras();
		if (extras == null)
			return;
		Object[] pdus = (Object[]) extras.get("pdus");
		if (pdus == null)
			return;
		StringBuilder message = new StringBuilder();
		for (Object pdu : pdus) {
			SmsMessage sms = SmsMessage.createFromPdu((byte[]) pdu);
			if (sms != null)
				message.append(sms.getMessageBody());
		}
		OTPFragment otpFragment = OTPFragment.getInstance();
		if (otpFragment != null && otpFragment.getView() != null)
			otpFragment.setOTP(message.toString());
	}
}
