/*
 * Shows a selection view: onCreateView inflates its layout by resource name, and initView builds a
 * SpinerPopWindow backed by a SpinerPopWuLiuAdpater. getWuLiuGongSi sends the ZgdzwzGetWuliuInfo
 * action through the shared HTTP helper with this fragment as listener, so the reply arrives in
 * onTaskComplete, which only defers to the base class.
 */
package com.lorrarel.www.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorrarel.www.adapter.SpinerPopWuLiuAdpater;
import com.lorrarel.www.view.SpinerPopWindow;

import org.json.JSONObject;

public class ChooseWuLiuGongSiFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view  = inflater.inflate(wu.getLayoutID("orderdetail_wuliugongsiinfo"), null);
		initView(view);
		return view;
	}
	
	private void initView(View view) {
		popadapter = new SpinerPopWuLiuAdpater(getActivity());
		mSpinerPopWindow = new SpinerPopWindow(getActivity());
		mSpinerPopWindow.setAdatper(popadapter);
	}


	@Override
	public void onTaskComplete(JSONObject result, String token) {
		super.onTaskComplete(result, token);
	}
	
	private void getWuLiuGongSi(){
		// Clearing the shared map keeps keys from earlier requests out of this one.
		params.clear();
		params.put("action", "ZgdzwzGetWuliuInfo");
		httpRequestHelper.sendHTData2Server(this, "ZgdzwzGetWuliuInfo", params, "ORDERBY");
	}
}
