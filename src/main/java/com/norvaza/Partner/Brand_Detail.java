/*
 * Shows one partner brand's logo, name, category, description and offer details. The brand comes
 * either straight from the fragment arguments or, when the arguments flag it as coming from a
 * notification, from a web request by brand id whose reply arrives in brandHandler. Both paths
 * fill the same string fields and offer list and then call displayBrandInformation. The arguments
 * Bundle is read in onCreate, and the views are bound in onCreateView before loadData runs, so
 * display finds its views bound. The back control and the OK button both set
 * PartnerMainFragment.isLoadDta before going back.
 */
package com.norvaza.Partner;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AppEventsLogger;
import com.norvaza.Networking.DataFromUrl;
import com.norvaza.R;
import com.norvaza.TalletorActivity;
import com.norvaza.Util.ActionBarFlows;
import com.norvaza.Util.FlowTextHelper;
import com.norvaza.Util.Utils;
import com.norvaza.models.BrandModel;
import com.norvaza.models.BrandOfferModel;
import com.norvaza.models.OfferModel;
import com.norvaza.models.ResponseCorporateBrands;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONObject;

public class Brand_Detail extends Fragment {
	/**
	 * Values rendered by displayBrandInformation; strPoint, strRupeeValue and strOfferDate are
	 * rewritten for each offer during display.
	 */
	String strBrandName, strPoint, strRupeeValue, strOfferDate;
	TextView txtBrandDesc, txtBrandName, txtCategory, txtFreedomPoint, txtRupeeValue, txtOfferDate;
	ImageView imgPartner;
	LinearLayout ll_offer;
	Button btnOk;
	private DisplayImageOptions options;
	boolean isNotif;
	Bundle b;

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	String strBrandDesc, strCategory, imgPath;
	private List<OfferModel> offersList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		b = getArguments();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.partner_brand_detail, container, false);
		((TalletorActivity) getActivity()).disableSwipe();
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.launcher_icon).cacheInMemory()
				.cacheOnDisc().build();

		txtBrandDesc = (TextView) rootView.findViewById(R.id.txtBrandDesc);
		txtBrandName = (TextView) rootView.findViewById(R.id.txtBrandName);
		txtCategory = (TextView) rootView.findViewById(R.id.txtCategory);
		imgPartner = (ImageView) rootView.findViewById(R.id.imgPartner);
		txtFreedomPoint = (TextView) rootView.findViewById(R.id.txtFreedomPoint);
		txtRupeeValue = (TextView) rootView.findViewById(R.id.txtRupeeValue);
		txtOfferDate = (TextView) rootView.findViewById(R.id.txtOfferDate);
		ll_offer = (LinearLayout) rootView.findViewById(R.id.ll_offers);

		btnOk = (Button) rootView.findViewById(R.id.btnOk);
		// The back control is in the activity's action bar, outside this fragment's layout, so it
		// is looked up through the activity.
		LinearLayout back = (LinearLayout) ((ActionBarFlows) getActivity().findViewById(R.id.actionbarflows))
				.findViewById(R.id.ll_back);

		back.setOnClickListener(new View.OnClickListener() {

			@Override public void onClick(View v) {
				PartnerMainFragment.isLoadDta = true;
				getActivity().onBackPressed();
			}
		});

		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View arg0) {
				PartnerMainFragment.isLoadDta = true;
				getActivity().onBackPressed();

			}
		});

		// Without this key, isNotif stays false and the brand is read from the arguments.
		if (b.containsKey("isNotif")) {
			isNotif = b.getBoolean("isNotif");
		}

		loadData();

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		AppEventsLogger.activateApp(getActivity(), "YOUR_FACEBOOK_APP_ID");
	}

	public void loadData() {
		if (isNotif) {
			try {
				// A missing id defaults to -1, and only a positive id sends the request; otherwise
				// no request or display happens.
				int brandId = b.getInt("brandId", -1);
				if (brandId > 0) {
					JSONObject params = new JSONObject();
					params.put("CorporateId", brandId);

					// The reply is delivered later to brandHandler, so for this path the display
					// happens there rather than here.
					DataFromUrl.getWebData("https://api.loyalty-portal.example/v9/Corporate/GetBrandsByCorporateId",
							params, brandHandler, getActivity());
				}
			} catch (Exception e) {

			}
		} else {
			try {
				strBrandName = b.getString("brandName");
				strBrandDesc = b.getString("brandDesc");
				strCategory = b.getString("brandCategory");
				imgPath = b.getString("brandImage");
				// An object that is not a List makes this cast throw, which is caught and skips
				// the display.
				offersList = (List<OfferModel>) b.getSerializable("offers");
				displayBrandInformation();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Created with no looper argument, this handler runs on the thread that constructs the
	 * fragment. A what of 1 signals a failed request and shows an error toast, and a what of 2
	 * carries the JSON reply under the "text" key.
	 */
	public Handler brandHandler = new Handler() {
		@Override public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1:
					// The fragment may have been detached by the time the reply arrives, and
					// without an activity the toast is skipped.
					if (getActivity() == null)
						break;
					String text = "";
					try {
						text = getResources().getString(R.string.error_text);
						Toast.makeText(getActivity(), text, Toast.LENGTH_LONG).show();
					} catch (Resources.NotFoundException e1) {
						e1.printStackTrace();
					}

					break;
				case 2:
					try {
						Gson gson = new Gson();
						ResponseCorporateBrands ca = gson.fromJson(msg.getData().getString("text"),
								ResponseCorporateBrands.class);
						int status = ca.getSucceeded();

						// Only a status of 1 updates the fields from the first brand in the reply;
						// any other status still calls displayBrandInformation with whatever the
						// fields already hold.
						if (status == 1) {
							List<BrandOfferModel> brandOfferList = ca.getData().getBrands();
							BrandOfferModel brandOffer = null;
							BrandModel brand = null;
							if (brandOfferList != null) {
								brandOffer = brandOfferList.get(0);
							}

							if (brandOffer.getBrand() != null) {
								brand = brandOffer.getBrand();
							}
							if (brandOffer.getOffers() != null) {
								offersList = brandOffer.getOffers();
							}

							if (brand != null) {
								strBrandName = brand.getBrandName();
								strBrandDesc = brand.getDesc();
								strCategory = brand.getCategoryName();
								imgPath = brand.getLogo();
								imageLoader.displayImage(imgPath, imgPartner, options);
							}
						}
						displayBrandInformation();
					} catch (Exception e) {

					}break;
				default : {
					break;
				}
			}
		}
	};

	private void displayBrandInformation() {
		try {
			imageLoader.displayImage(imgPath, imgPartner, options);
			txtBrandName.setText(strBrandName);
			txtCategory.setText(strCategory);
			txtBrandDesc.setText(strBrandDesc);

			Display display = getActivity().getWindowManager().getDefaultDisplay();
			FlowTextHelper.tryFlowText(strBrandDesc, imgPartner, txtBrandDesc, display);

			if (offersList != null && offersList.size() > 0) {
				ll_offer.setVisibility(View.VISIBLE);
				try {
					// Each pass overwrites the three strings, so the views receive the values of
					// the last offer in the list.
					for (int i = 0; i < offersList.size(); i++) {
						OfferModel off = offersList.get(i);
						strPoint = String.valueOf(off.getValue());
						// Trailing zeros and then a bare dot are stripped only when the number has
						// a decimal point: "12.0" becomes "12." and then "12", "7.5" stays as it
						// is, and "120" keeps its zero because it has no dot.
						strPoint = (strPoint.indexOf(".") < 0) ? strPoint : strPoint.replaceAll("0*$", "")
								.replaceAll("\\.$", "");
						strRupeeValue = off.getDescription();
						strOfferDate = Utils.formatePartnerDate(off.getOfferStartDate()) + " to "
								+ Utils.formatePartnerDate(off.getOfferEndDate());
					}
					txtFreedomPoint.setText(strPoint + "  Reward Points");
					txtRupeeValue.setText(strRupeeValue);
					txtOfferDate.setText(strOfferDate);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// With no offers, the whole offer section is hidden.
				ll_offer.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
