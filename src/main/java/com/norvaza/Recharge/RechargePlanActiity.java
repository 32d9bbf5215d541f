/*
 * Shows the recharge plan categories in a swipeable pager under a header that names the operator
 * and circle, or the DTH operator. onActivityCreated reads the recharge details from the arguments
 * and copies them into a second bundle. It hands that bundle, the category list and this fragment
 * to MyFragmentPagerAdapter, so the pages can call back into gotoNext, gotoLogin and planeVisible.
 * newInstance stores the target container id in a static field that both navigation methods use to
 * replace content.
 */
package com.norvaza.Recharge;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvaza.R;
import com.norvaza.TalletorActivity;
import com.norvaza.Util.ActionBarFlows;
import com.norvaza.Util.NorvaZaPrefs;

import java.util.ArrayList;

public class RechargePlanActiity extends Fragment {
	/**
	 * Static fields are shared by every instance, so each newInstance call overwrites the
	 * container id that all instances use.
	 */
	public static Fragment _fragment;
	public static int _reuseLayoutID;
	/**
	 * Sets no arguments on the new fragment, so the caller must call setArguments; with a null
	 * bundle onActivityCreated only sets up the header.
	 */
	public static Fragment newInstance(Fragment fragment,int reuseLayoutID) {
		RechargePlanActiity reuseFragment = new RechargePlanActiity();
		_reuseLayoutID=reuseLayoutID;
		_fragment = fragment;
		return (reuseFragment);
	}
	private RechargePlanData rechargePlanData;
	private RechargePlanData rechargeDthPlanDta;
	private ArrayList<RechargePlans> rechargePlanCategoryList;
	private ActionBarFlows actionBar;
	private Intent intent;
	private LinearLayout menu;
	private ImageView profileActionBarMenu;
	private MyFragmentPagerAdapter pagerAdapter;
	ViewPager pager;
	Bundle bundle;
	View rootView;
	public String operator,region;
	public String mobileNo;
	public String dthMobile,dthOperator,subNo;
	/**
	 * Integer fields stay 0 when their keys are missing from the arguments, because of the
	 * explicit defaults of 0 in onActivityCreated.
	 */
	int rechargeType,opeID,regionID,dthOpeId;

	public NorvaZaPrefs norvaZaPrefs;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.recharge_plans, container, false);

		return rootView;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	
		//to disable swipe
		((TalletorActivity) getActivity()).disableSwipe();
		
		pager = (ViewPager) getView().findViewById(R.id.pager);
		actionBar = (ActionBarFlows) getView().findViewById(R.id.actionbarflows);
		ImageView view = (ImageView) actionBar.findViewById(R.id.action_bar_back);
		ImageView action_bar_fr_text = (ImageView) actionBar.findViewById(R.id.action_bar_fr_text);
		ImageView action_bar_sbi = (ImageView) actionBar.findViewById(R.id.action_bar_sbi);
		action_bar_fr_text.setVisibility(View.GONE);
		action_bar_sbi.setVisibility(View.GONE);

		TextView txt_view = (TextView) actionBar.findViewById(R.id.txt_view);
		txt_view.setVisibility(View.VISIBLE);
		txt_view.setSelected(true);
		
		menu = (LinearLayout) actionBar.findViewById(R.id.ll_back);
		// Back finishes the whole activity rather than popping a fragment, so every screen in this
		// activity's back stack is left at once.
		menu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		bundle = getArguments();
		if (bundle != null) {
			rechargePlanData = (RechargePlanData) bundle.getSerializable("rechargePlanData");
			operator = bundle.getString("operator");

			rechargeType = bundle.getInt("rechargeType",0);
			dthOperator = bundle.getString("dthoperator");
			dthMobile = bundle.getString("dthnumber");
			subNo = bundle.getString("subId");
			dthOpeId = bundle.getInt("dthoperatorId");
			region = bundle.getString("region");
			mobileNo = bundle.getString("number");
			opeID = bundle.getInt("operID",0);
			regionID = bundle.getInt("regionID",0);

			// Rebuilds the details for the plan pages; the DTH operator id read under
			// "dthoperatorId" is stored under "dthOpeid", so pages must read that key.
			Bundle bundle2 = new Bundle();
			bundle2.putString("number", mobileNo);
			bundle2.putString("region", region);
			bundle2.putString("operator", operator);
			bundle2.putInt("operID", opeID);
			bundle2.putInt("rechargeType", rechargeType);
			bundle2.putInt("dthOpeid",dthOpeId);
			bundle2.putInt("regionID", regionID);
			bundle2.putString("operator", operator);
			bundle2.putString("dthnumber", dthMobile);
			bundle2.putString("dthoperator", dthOperator);
			bundle2.putString("subId", subNo);
			// An empty or null category list leaves the pager without an adapter, so no plan pages
			// appear.
			rechargePlanCategoryList = rechargePlanData.getData();
			if (rechargePlanCategoryList != null&& rechargePlanCategoryList.size() > 0) {
				// Child fragment manager ties page fragments to this fragment's lifecycle; passing
				// this lets pages navigate through it.
				pagerAdapter = new MyFragmentPagerAdapter(getChildFragmentManager(), getActivity(),
						rechargePlanCategoryList,bundle2,this);
				pager.setAdapter(pagerAdapter);
			}
		
			// A non-null region selects the mobile title, for example operator OpA and region
			// North give "Plans (OpA, North)"; otherwise only the DTH operator is shown.
			if(bundle2.getString("region") !=null){
				txt_view.setText("Plans (" + operator + ", "+ region + ")");
			}else{
				txt_view.setText("Plans (" + dthOperator + ")");
			}
		}
	}
	/**
	 * Needs onCreateView to have run, since rootView is only set there.
	 */
	public void planeVisible(){
		rootView.setVisibility(View.VISIBLE);
	}
	
	
	/**
	 * Replaces the static container with nFragment and adds the step to the back stack, so Back
	 * returns to the plans.
	 */
	public void gotoNext(Fragment nFragment){
		FragmentTransaction fragmentTransaction=getFragmentManager().beginTransaction();
		fragmentTransaction.setCustomAnimations(R.anim.gd_rack, R.anim.push_left_out);
		fragmentTransaction.addToBackStack(null);
        fragmentTransaction.replace(_reuseLayoutID,nFragment);
        fragmentTransaction.commit();

	}
	/**
	 * Runs the same transaction as gotoNext with the same animations and container.
	 */
	public void	gotoLogin(Fragment nFragment){
		FragmentTransaction fragmentTransaction=getFragmentManager().beginTransaction();
		fragmentTransaction.setCustomAnimations(R.anim.gd_rack, R.anim.push_left_out);
		fragmentTransaction.addToBackStack(null);
        fragmentTransaction.replace(_reuseLayoutID,nFragment);
        fragmentTransaction.commit();
	}
	

}
