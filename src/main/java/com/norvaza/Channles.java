package com.norvaza;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvaza.CustomView.ExpandablePanel;
import com.norvaza.Networking.DataFromUrl;
import com.norvaza.StaticContent.ChannlesAdapter;
import com.norvaza.Util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows eight banking channels as an expandable list. Each group header is a drawable resource id,
 * and its single child is a string.
 */
public class Channles extends Fragment {
    ExpandableListView expListView;
    List<Integer> listDataHeader;
    HashMap<Integer, List<String>> listDataChild;
    ExpandablePanel Overview, TermsAndCondition, PrivacyPolicy;
    ExpandablePanel ContactUs, mSecurity;
    Button done;
    int screenWidth, screenHeight;
    ChannlesAdapter listAdapter;
    TextView t;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.channle_fragment, container,
                false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth(); // deprecated
        screenHeight = display.getHeight();
        expListView = (ExpandableListView) getView().findViewById(R.id.lvExp);
        expListView.setItemsCanFocus(false);
        int px = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 35, getResources()
                        .getDisplayMetrics());

        // preparing list data
        prepareListData();

        listAdapter = new ChannlesAdapter(getActivity(), listDataHeader,
                listDataChild);

        // setting list adapter
        expListView.setAdapter(listAdapter);
        expListView
                .setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

                    @Override
                    public boolean onGroupClick(ExpandableListView parent,
                                                View v, int groupPosition, long id) {

                        // Returning false lets the list handle the click itself, so tapping a
                        // header still expands or collapses it.
                        return false;

                    }
                });

        // Only one group stays expanded at a time
        expListView
                .setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

                    @Override
                    public void onGroupExpand(final int groupPosition) {
                        // Group indexes 0 to 7 match the eight headers added in prepareListData.
                        // Each case collapses the other seven groups. Adding a header means adding
                        // a case here and a collapse call to every existing case.
                        switch (groupPosition) {
                            case 0:
                                // Records the expanded group. The handler reads it to choose which
                                // group's child to replace when fetched content arrives.
                                position = groupPosition;
                                expListView.collapseGroup(1);
                                expListView.collapseGroup(2);
                                expListView.collapseGroup(3);
                                expListView.collapseGroup(4);
                                expListView.collapseGroup(5);
                                expListView.collapseGroup(6);
                                expListView.collapseGroup(7);
                                break;
                            case 1:
                                position = groupPosition;
                                expListView.collapseGroup(0);
                                expListView.collapseGroup(2);
                                expListView.collapseGroup(3);
                                expListView.collapseGroup(4);
                                expListView.collapseGroup(5);
                                expListView.collapseGroup(6);
                                expListView.collapseGroup(7);
                                break;
                            case 2:
                                position = groupPosition;
                                expListView.collapseGroup(0);
                                expListView.collapseGroup(1);
                                expListView.collapseGroup(3);
                                expListView.collapseGroup(4);
                                expListView.collapseGroup(5);
                                expListView.collapseGroup(6);
                                expListView.collapseGroup(7);
                                break;
                            case 3:
                                position = groupPosition;
                                expListView.collapseGroup(1);
                                expListView.collapseGroup(2);
                                expListView.collapseGroup(0);
                                expListView.collapseGroup(4);
                                expListView.collapseGroup(5);
                                expListView.collapseGroup(6);
                                expListView.collapseGroup(7);
                                break;
                            case 4:
                                position = groupPosition;
                                expListView.collapseGroup(0);
                                expListView.collapseGroup(1);
                                expListView.collapseGroup(2);
                                expListView.collapseGroup(3);
                                expListView.collapseGroup(5);
                                expListView.collapseGroup(6);
                                expListView.collapseGroup(7);
                                break;
                            case 5:
                                position = groupPosition;
                                expListView.collapseGroup(0);
                                expListView.collapseGroup(1);
                                expListView.collapseGroup(2);
                                expListView.collapseGroup(3);
                                expListView.collapseGroup(4);
                                expListView.collapseGroup(6);
                                expListView.collapseGroup(7);
                                break;
                            case 6:
                                position = groupPosition;
                                expListView.collapseGroup(0);
                                expListView.collapseGroup(1);
                                expListView.collapseGroup(2);
                                expListView.collapseGroup(3);
                                expListView.collapseGroup(4);
                                expListView.collapseGroup(5);
                                expListView.collapseGroup(7);

                                break;
                            case 7:
                                position = groupPosition;
                                expListView.collapseGroup(0);
                                expListView.collapseGroup(1);
                                expListView.collapseGroup(2);
                                expListView.collapseGroup(3);
                                expListView.collapseGroup(4);
                                expListView.collapseGroup(5);
                                expListView.collapseGroup(6);
                                break;

                            default:
                                break;
                        }

                    }
                });

        expListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

            @Override
            public void onGroupCollapse(int groupPosition) {

            }
        });

        expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {

                // Clears the selection so the tapped child does not stay highlighted. Returning
                // false leaves the click unconsumed.
                v.setSelected(false);
                return false;

            }
        });
    }

    private void prepareListData() {
        // Both collections are rebuilt from scratch, so calling this again does not append
        // duplicate headers.
        listDataHeader = new ArrayList<>();
        listDataChild = new HashMap<>();

        // Insertion order sets the group index: 0 is debit card and 7 is SME. listDataChild is
        // keyed by these ids, so two equal ids would overwrite each other's child.
        listDataHeader.add(R.drawable.debit_card_banner_small);
        listDataHeader.add(R.drawable.internet_banking_banner_small);
        listDataHeader.add(R.drawable.mobile_banking_banner_small);
        listDataHeader.add(R.drawable.personal_banking_banner_small);
        listDataHeader.add(R.drawable.loans_banner_small);
        listDataHeader.add(R.drawable.demat_account_banner_small);
        listDataHeader.add(R.drawable.rural_banking_banner_small);
        listDataHeader.add(R.drawable.sme_account_banner_small);

        String text;

        Html.fromHtml(Utils.readFromAsserts(getActivity(), "Overview.html")).toString();
        Html.fromHtml(Utils.readFromAsserts(getActivity(), "Tnc.html")).toString();
        Html.fromHtml(Utils.readFromAsserts(getActivity(), "Privacy.html")).toString();
        Html.fromHtml(Utils.readFromAsserts(getActivity(), "ContactUs.html")).toString();
        Html.fromHtml(Utils.readFromAsserts(getActivity(), "Security.html")).toString();

        List<String> debitcard_header = new ArrayList<>();
        text = "file:///android_asset/debit-card.html";
        debitcard_header.add(text);
        listDataChild.put(listDataHeader.get(0), debitcard_header);

        List<String> internet_banking_header = new ArrayList<>();
        text = "file:///android_asset/internet-banking.html";
        internet_banking_header.add(text);
        listDataChild.put(listDataHeader.get(1), internet_banking_header);

        List<String> mobile_banking_banner_small_header = new ArrayList<>();
        text = "file:///android_asset/mobile-banking.html";
        mobile_banking_banner_small_header.add(text);
        listDataChild.put(listDataHeader.get(2), mobile_banking_banner_small_header);

        List<String> personal_banking_banner_small_header = new ArrayList<>();
        text = "file:///android_asset/personal-banking.html";
        personal_banking_banner_small_header.add(text);
        listDataChild.put(listDataHeader.get(3), personal_banking_banner_small_header);

        List<String> loans_banner_small_header = new ArrayList<>();
        text = "file:///android_asset/loans.html";
        loans_banner_small_header.add(text);
        listDataChild.put(listDataHeader.get(4), loans_banner_small_header);

        List<String> demat_account_banner_small_header = new ArrayList<>();
        text = "file:///android_asset/demat.html";
        demat_account_banner_small_header.add(text);
        listDataChild.put(listDataHeader.get(5), demat_account_banner_small_header);

        List<String> rural_banking_banner_small_header = new ArrayList<>();
        text = "file:///android_asset/rural.html";
        rural_banking_banner_small_header.add(text);
        listDataChild.put(listDataHeader.get(6), rural_banking_banner_small_header);

        List<String> sme_account_banner_small_header = new ArrayList<>();
        text = "file:///android_asset/sme.html";
        sme_account_banner_small_header.add(text);
        listDataChild.put(listDataHeader.get(7), sme_account_banner_small_header);

    }

    /**
     * Index of the last expanded group. It is 0 until a group is expanded.
     */
    int position = 0;

    public void callWebService(String code) {
        try {
            // code is appended unchanged as the Code query parameter.
            String url = "https://api.loyalty-service.example/v9/Content/GetStaticContent?Code=" + code;

            // The result arrives later on handler. An exception while starting the request is
            // swallowed, so nothing is shown.
            DataFromUrl.getWebData(url, handler, getActivity());
        } catch (Exception e) {

        }

    }

    /**
     * A no-argument Handler binds to the looper of the thread that creates the fragment. Messages
     * are processed on that thread, which is why they can touch the adapter and show toasts.
     */
    public Handler handler = new Handler() {
        int memberId;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what = 1 means a connection error, and what = 3 means a generic failure. what = 2
            // carries the response JSON under the "text" key.
            switch (msg.what) {
                case 1:
                    if (getActivity() != null)
                        Toast.makeText(getActivity(), "Connection Errorr",
                                Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    try {
                        JSONObject parent = new JSONObject(msg.getData()
                                .getString("text"));
                        // Only Succeeded == 1 updates the list. Any other value leaves it
                        // unchanged.
                        if (parent.getInt("Succeeded") == 1) {
                            JSONObject obj = parent.getJSONObject("Data");
                            String Text = obj.getString("Template");

                            // Html.fromHtml strips the markup, so the child receives plain text.
                            // For example, "<b>Hi</b>" becomes "Hi".
                            Text = Html.fromHtml(Text).toString();

                            // Replace the content of the currently expanded group
                            switch (position) {

                                // Positions 0 to 3 have their own case. Groups 4, 5, 6 and 7
                                // share one case.
                                case 0:
                                    List<String> Overview_header = new ArrayList<>();
                                    Overview_header.add(Text);
                                    listDataChild.put(listDataHeader.get(0), Overview_header);
                                    // The new single-entry list replaces the child for that
                                    // header, and notifyDataSetChanged redraws it.
                                    listAdapter.notifyDataSetChanged();
                                    break;
                                case 1:
                                    List<String> TermsAndCondition_header = new ArrayList<>();
                                    TermsAndCondition_header.add(Text);
                                    listDataChild.put(listDataHeader.get(1), TermsAndCondition_header);
                                    listAdapter.notifyDataSetChanged();
                                    break;
                                case 2:
                                    List<String> PrivacyPolicy_header = new ArrayList<>();
                                    PrivacyPolicy_header.add(Text);
                                    listDataChild.put(listDataHeader.get(2), PrivacyPolicy_header);
                                    listAdapter.notifyDataSetChanged();
                                    break;
                                case 3:
                                    List<String> ContactUs_header = new ArrayList<>();
                                    ContactUs_header.add(Text);
                                    listDataChild.put(listDataHeader.get(3), ContactUs_header);
                                    listAdapter.notifyDataSetChanged();
                                    break;
                                case 4:
                                case 5:
                                case 6:
                                case 7:
                                    List<String> other_header = new ArrayList<>();
                                    other_header.add(Text);
                                    listDataChild.put(listDataHeader.get(position), other_header);
                                    listAdapter.notifyDataSetChanged();
                                    break;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
                // This case has no break and falls into default, which only breaks, so the effect
                // is the same.
                case 3:
                    if (getActivity() != null)
                        Toast.makeText(getActivity(), "Something went wrong",
                                Toast.LENGTH_SHORT).show();
                default:
                    break;

            }

        }
    };

}
