/*
 * Shows one store's details from the fragment arguments and lists the offers of its corporate,
 * fetched from a web service. onActivityCreated binds the views and fills them from the arguments.
 * It also wires the call, map and back actions, then sends the offers request. The reply reaches
 * offerHandler, which parses it with Gson and fills the list through Store_offer_adapter. Going
 * back pops this screen and raises static load flags on PartnerMainFragment, while the map actions
 * push StoreMapScreen with the same arguments.
 */
package com.norvaza.Partner;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.AppEventsLogger;
import com.norvaza.Networking.GetCancelable;
import com.norvaza.R;
import com.norvaza.TalletorActivity;
import com.norvaza.Util.ActionBarFlows;
import com.norvaza.models.OfferModel;
import com.norvaza.models.ResponseCorporateOffers;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONObject;

public class Store_Detail extends Fragment {

    TextView txtBrandName, txtAddress,txtStoreName;
    TextView txtPhone, txtDistance;
    String brandName, address, imgPath, contactNo, storeName;
    ImageView imgPartner;
    ListView lstOffers;
    Store_offer_adapter adap;
    /**
     * These are set from the first offer in handleMessage and stay "0" until a reply with at least
     * one offer arrives.
     */
    String strPoint = "0", strRupee = "0";
    private DisplayImageOptions options;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    Button btnOk;
    private Bundle b;
    private double latitude,longitude;
    float brandDist;
    /**
     * corporateId is sent in the offers request; corporateBrandId is only read from the arguments
     * here.
     */
    private long  corporateId;
    private ImageView imgMapIcon;
    private TextView tvDriveBy;
    private long corporateBrandId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.store_detail, container,
                false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host must be a TalletorActivity. Swiping is disabled while this screen is set up.
        TalletorActivity activity = (TalletorActivity) getActivity();
        activity.disableSwipe();
        // The brand image shows the launcher icon until it loads, and it is cached both in memory
        // and on disk.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.launcher_icon).cacheInMemory()
                .cacheOnDisc().build();

        imgPartner = (ImageView) getView().findViewById(R.id.imgBrand);
        txtBrandName = (TextView) getView().findViewById(R.id.txtBrandName);
        txtStoreName = (TextView) getView().findViewById(R.id.txtStoreName);
        txtAddress = (TextView) getView().findViewById(R.id.txtBrandAddress);
        txtPhone = (TextView) getView().findViewById(R.id.txtContact);
        txtDistance = (TextView) getView().findViewById(R.id.txtDistance);
        lstOffers = (ListView) getView().findViewById(R.id.lstOffers);
        btnOk = (Button) getView().findViewById(R.id.btnOk);
        imgMapIcon = (ImageView) getView().findViewById(R.id.iv_store_map);
        tvDriveBy = (TextView) getView().findViewById(R.id.tv_drive_by_txt);

        // The back control lives in the activity's shared action bar. Setting its listener here
        // replaces any listener an earlier screen set.
        ActionBarFlows act = (ActionBarFlows) getActivity().findViewById(R.id.actionbarflows);
        final LinearLayout back = (LinearLayout) act.findViewById(R.id.ll_back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isLoadDta is raised before the immediate pop, so it is already true while the
                // pop restores the previous screen. isLoadBrand is raised only after the pop has
                // finished. btnOk below follows the same order.
                PartnerMainFragment.isLoadDta = true;
                getFragmentManager().popBackStackImmediate();
                PartnerMainFragment.isLoadBrand = true;
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PartnerMainFragment.isLoadDta = true;
                getFragmentManager().popBackStackImmediate();
                PartnerMainFragment.isLoadBrand = true;
            }

        });
        // Missing arguments leave the strings null and the numbers zero, so the distance then
        // reads "0.0 Km".
        if(getArguments() != null) {
            b = getArguments();
            brandName = b.getString("brandName");
            storeName = b.getString("storeName");
            brandDist = b.getFloat("brandDist");
            imgPath = b.getString("brandImg");
            address = b.getString("address");
            contactNo = b.getString("contact");
            latitude = b.getDouble("latitude");
            longitude = b.getDouble("longitude");
            corporateId = b.getLong("corporateId");
            corporateBrandId = b.getLong("corporateBrandId");
        }
        imageLoader.displayImage(imgPath, imgPartner, options);
        txtBrandName.setText(brandName);
        txtStoreName.setText(storeName);
        txtDistance.setText(brandDist+" Km");
        txtAddress.setText(address);
        txtPhone.setText(contactNo);
        // Tapping the number asks for confirmation first. Yes starts ACTION_CALL, which places the
        // call directly and needs the CALL_PHONE permission.
        txtPhone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                alertDialog.setTitle("Call!");
                alertDialog.setMessage("Are you sure you want to call "+brandName+" ?");
                alertDialog.setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.cancel();
                                Intent callIntent = new Intent(Intent.ACTION_CALL);
                                callIntent.setData(Uri.parse("tel:" + contactNo));
                                callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(callIntent);

                            }
                        });

                alertDialog.setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.cancel();
                            }
                        });
                AlertDialog ad = alertDialog.create();
                ad.show();
            }
        });

        // Both the map icon and the drive-by text open StoreMapScreen with this screen's own
        // argument bundle, which carries the latitude and longitude it reads. The new screen goes
        // on the back stack, so Back returns here.
        View.OnClickListener mapClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment newFragment = new StoreMapScreen();

                newFragment.setArguments(b);
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.gd_rack, R.anim.push_left_out);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.replace(R.id.partnerReuseLayout, newFragment);
                fragmentTransaction.commit();
            }
        };
        imgMapIcon.setOnClickListener(mapClickListener);
        tvDriveBy.setOnClickListener(mapClickListener);

        // The request carries only CorporateId, for example {"CorporateId":42}, and the reply
        // comes back to offerHandler. A failure to build or send the request is ignored, leaving
        // the offer list unfilled.
        try {
            JSONObject obj = new JSONObject();
            obj.put("CorporateId", corporateId);
            GetCancelable.getWebData("https://api.partner-service.example/v9/Corporate/GetCorporateOffers", obj, offerHandler,getActivity());
        } catch (Exception ex) {

        }
    }

    /**
     * The no-argument Handler is bound to the Looper of the thread that creates this fragment, so
     * handleMessage runs on that thread.
     */
    public Handler offerHandler = new Handler() {
        private List<OfferModel> offersList;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only messages whose what equals 2 are handled; any other value is ignored.
            switch (msg.what) {
                case 2:
                    try {
                        Gson gson = new Gson();
                        // The reply JSON sits under the "text" key of the message data. A parse
                        // failure or any other error is caught below and dropped, so the list
                        // stays as it was.
                        ResponseCorporateOffers response = gson.fromJson(msg.getData().getString("text"), ResponseCorporateOffers.class);
                        int success = response.getSucceeded();
                        response.getMessage();

                        // Only a succeeded value of 1 fills the list. A null data list leaves it
                        // untouched, while an empty one still sets an adapter with no rows and
                        // makes the list visible.
                        if (success == 1) {
                            offersList = response.getData();

                            if (offersList != null) {
                                if (!offersList.isEmpty()) {
                                    strPoint =  offersList.get(0).getValue()+"";
                                    strRupee = offersList.get(0).getDescription();
                                }
                                // The adapter uses this fragment to reach its activity's inflater,
                                // so the fragment must still be attached when the reply arrives.
                                adap = new Store_offer_adapter(Store_Detail.this,
                                        offersList);
                                lstOffers.setAdapter(adap);
                                lstOffers.setVisibility(View.VISIBLE);
                            }
                        }
                    } catch (Exception e) {
                    } catch (Throwable e) {
                    }
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Each time the screen resumes, the Facebook SDK's AppEventsLogger records an app
        // activation.
        AppEventsLogger.activateApp(getActivity(), "YOUR_FACEBOOK_APP_ID");
    }

}
