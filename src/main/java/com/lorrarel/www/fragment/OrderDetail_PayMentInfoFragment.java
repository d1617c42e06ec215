/*
 * Fetches an order's payment records and shows one read-only row per ResultsPay entry. onCreate
 * stores the arguments, onCreateView finds the row container and sends the request, and
 * onTaskComplete rebuilds the rows. Nothing is read back from the rows.
 */
package com.lorrarel.www.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lorrarel.www.holderview.HolderView;
import com.lorrarel.www.holderview.PayMent_HolderView;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetail_PayMentInfoFragment extends BaseFragment {
	
	private LinearLayout ll_payment;
	private Bundle bundle;
	private HolderView holder;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The arguments are read here so that getData in onCreateView can use them.
		bundle = getArguments();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(wu.getLayoutID("orderdetail_paymentinfo_part_layout"), null);
		
		ll_payment = (LinearLayout) wu.getSpecialWidget(view, "fukuanmingxi");
		
		getData(bundle, "ZgdzwzOrderPayoutDetailDatas");
		
		return view;
	}

	@Override
	public void onTaskComplete(JSONObject json, String action) {
		try {
			// If ResultsPay is missing, a JSONException is thrown and only logged, and the
			// existing rows stay.
			initPayMent(json.getJSONArray("ResultsPay"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	private void initPayMent(JSONArray arrs) throws JSONException{
		// Clearing the container first makes a repeated response replace the rows instead of
		// adding to them.
		ll_payment.removeAllViews();
		for (int i = 0; i < arrs.length(); i++) {
			JSONObject results = arrs.getJSONObject(i);
			
			LinearLayout row = (LinearLayout) cu.CreateViewByInflater("orderdetail_paymentinfo_item", null);
			// The holder field is overwritten for each row, so after the loop it refers to the
			// last row's holder.
			holder = PayMent_HolderView.getInstance(wu, row);
			
			holder.initWeight(row).setValue(results);
			
			ll_payment.addView(row);
		}
	}
	
	/**
	 * The payment confirms send no values of this part, only the order, so the confirm goes ahead.
	 */
	@Override
	public HashMap<String, Object> getFragmentValue() {
		// getData fills this same map, so clearing it leaves DdId as the only key returned.
		params.clear();
		params.put("DdId", bundle.getString("ddid"));
		return params;
	}

	private void getData(Bundle bundle , String action) {
		params.put("action", action);
		params.put("OrderId", bundle.getString("OrderNo"));
		params.put("DdId", bundle.getString("ddid"));
		httpRequestHelper.sendHTData2Server(this, action, params , "ORDERBY");
	}
}
