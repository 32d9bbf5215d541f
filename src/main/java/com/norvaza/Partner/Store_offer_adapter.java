/*
 * Fills offer rows for a store. Each row shows an offer's date range, its value as reward points
 * without trailing zeros, and its description.
 */
package com.norvaza.Partner;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvaza.R;
import com.norvaza.Util.Utils;
import com.norvaza.models.OfferModel;

import java.util.List;

public class Store_offer_adapter extends BaseAdapter {

	Fragment fragment;

	List<OfferModel> offersList;
	LayoutInflater inflater = null;

	public Store_offer_adapter(Fragment fragment, List<OfferModel> offersList) {
		this.offersList = offersList;
		this.fragment = fragment;
		inflater = (LayoutInflater) fragment.getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return offersList.size();
	}

	@Override
	public OfferModel getItem(int position) {
		return offersList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// There is no view holder, so the three text views are looked up again on every call, for
		// new and recycled rows alike.
		View vi = convertView;
		if (convertView == null)
			vi = inflater.inflate(R.layout.partner_offer_row, null);

		TextView txtPoint = (TextView) vi.findViewById(R.id.txtFreedomPoint);
		TextView txtRupee = (TextView) vi.findViewById(R.id.txtRupeeValue);
		TextView txtOfferDate = (TextView) vi.findViewById(R.id.txtOfferDate);

		OfferModel offer = getItem(position);
		if (offer != null) {
			// Both dates go through Utils.formatDate and are joined as "start to end".
			String strOfferDate = Utils.formatDate(offer.getOfferStartDate()) + " to "
					+ Utils.formatDate(offer.getOfferEndDate());
			txtOfferDate.setText(strOfferDate);
			String str = String.valueOf(offer.getValue());
			  // Zeros are trimmed only when the text has a dot, so "150.0" becomes "150" and
			  // "12.50" becomes "12.5". A value printed as "100" keeps its zeros.
			  if(str.indexOf(".") >= 0){
			        // Remove trailing zeros and period
			        str = str.replaceAll("0*$", "").replaceAll("\\.$", "");
			    }
			txtPoint.setText(str+" Reward Points");
			txtRupee.setText(offer.getDescription());
		}

		return vi;
	}

}
