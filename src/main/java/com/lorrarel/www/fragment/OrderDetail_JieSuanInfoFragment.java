/*
 * Loads an order's settlement data from the server and builds one row per SalesDetail entry. When
 * the ysfy argument is 2 and OtherFees is non-empty, it also builds one row per OtherFees entry.
 * Later it reads the row views back into JSON strings and totals. init sends the request, and
 * onTaskComplete decides whether rows are editable, after which initLayout inflates each row and
 * stores it in a map under its id. getFragmentValue and getOtherFeeTotal walk those maps, so
 * before the response arrives they see no rows, get "[]" strings and return a total of 0.
 */
package com.lorrarel.www.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrarel.www.holderview.HolderView;
import com.lorrarel.www.holderview.JS_HolderView;
import com.lorrarel.www.holderview.OtherFee_HolderView;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 这个类主要管理订单详情里的:
 *     1:结算信息的show和edit
 *     2:其他费用的show和edit
 */
public class OrderDetail_JieSuanInfoFragment extends BaseFragment{

	private LinearLayout linearLayout_jiesuan;
	private LinearLayout linearLayout_otherFee;
	private Bundle bundle;
	/**
	 * Row views keyed by each SalesDetail entry's OrderDetailId. A duplicate id keeps only the
	 * later row in the map, though both rows are added to the screen.
	 */
	private Map<String, LinearLayout> orderjs_map;
	/**
	 * Row views keyed by each OtherFees entry's Id, with the same duplicate rule as orderjs_map.
	 */
	private Map<String, LinearLayout> orderother_map;
	/**
	 * Both totals are recomputed from the row views by otherFee2JsonString and jiesuan2JsonString
	 * and read by getOtherFeeTotal.
	 */
	private double otherfee_total = 0;
	private double jsfee_total = 0;
	private LinearLayout ll_jiesuanmingxi;
	private LinearLayout ll_qitafeemingxi;
	private int isSeller;
	
	
	public OrderDetail_JieSuanInfoFragment(){}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(wu.getLayoutID("orderdetail_jiesuaninfo_part_layout"), null);
		
		bundle = getArguments();
		// Bundle.getInt returns 0 for a missing key, so an absent isSeller takes the isSeller == 0
		// branch in isEdit.
		isSeller = bundle.getInt("isSeller");
		
		init(view);
		
		return view;
	}
	
	private void init(View view){
		orderjs_map = new HashMap<String, LinearLayout>();
		orderother_map = new HashMap<String, LinearLayout>();
		
		linearLayout_jiesuan = (LinearLayout) wu.getSpecialWidget(view, "jiesuan");
		linearLayout_otherFee = (LinearLayout) wu.getSpecialWidget(view, "qitafee");
		ll_jiesuanmingxi = (LinearLayout) wu.getSpecialWidget(view, "jiesuanmingxi");
		ll_qitafeemingxi = (LinearLayout) wu.getSpecialWidget(view, "qitafeemingxi");
		
		getData(bundle, "ZgdzwzGetOrderJsData");
	}
	
	/**
	 * Rows are editable only while the confirm flag for this side is 0: IsConfirmSj when isSeller
	 * is 1, IsConfirmBj when it is 0. A missing flag also reads as 0. For any other isSeller
	 * value, no rows are built.
	 */
	private void isEdit(JSONObject json) throws UnsupportedEncodingException, JSONException{
		if(isSeller == 1){
			if(bundle.getInt("IsConfirmSj") == 0){
				initJsinfo(json,true);
			}else{
				initJsinfo(json,false);
			}
		}else if(isSeller == 0){
			if(bundle.getInt("IsConfirmBj") == 0){
				initJsinfo(json,true);
			}else{
				initJsinfo(json,false);
			}
		}
	}
	
	@Override
	public void onTaskComplete(JSONObject json, String action) {
		// Exceptions are only logged, so a malformed response can leave a section empty or partly
		// filled.
		try {
			isEdit(json);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	private void initJsinfo(JSONObject json , boolean isEdit) throws UnsupportedEncodingException, JSONException{
		
		if(!json.isNull("SalesDetail")){
			initLayout(linearLayout_jiesuan , ll_jiesuanmingxi , "orderdetail_jiesuaninfo_item", json.getJSONArray("SalesDetail"), isEdit, orderjs_map, "OrderDetailId", JS_HolderView.getInstance(wu));
		}
		
		// The same ysfy == 2 test decides in getOtherFeeTotal whether other fees count toward the
		// total.
		if(!json.isNull("OtherFees") && json.getJSONArray("OtherFees").length() > 0 && bundle.getInt("ysfy") == 2){
			initLayout(linearLayout_otherFee , ll_qitafeemingxi , "orderdetail_qitafeeinfo_item", json.getJSONArray("OtherFees"), isEdit, orderother_map, "Id", OtherFee_HolderView.getInstance(wu));
		}
	}
	
	
	/**
	 * ll_mingxi is cleared first, so a repeated response replaces the rows instead of appending to
	 * them.
	 */
	private void initLayout(LinearLayout parentView , LinearLayout ll_mingxi , String childView , JSONArray arrs , boolean isEdit , Map<String, LinearLayout> map , String id, HolderView holderView) throws JSONException{
		parentView.setVisibility(View.VISIBLE);
		ll_mingxi.removeAllViews();
		for (int i = 0; i < arrs.length(); i++) {
			
			LinearLayout row = (LinearLayout) cu.CreateViewByInflater(childView, null);
			
			JSONObject json = arrs.getJSONObject(i);
			try{
				// One holder instance binds every row in turn, so initWeight must run first for
				// setValue and setEnable to act on this row. A NullPointerException is only
				// logged, and the row is still added.
				holderView.initWeight(row);
				holderView.setValue(json);
				holderView.setEnable(isEdit);
			}catch(NullPointerException e){
				Log.e("空指针错误", "请最先调用initWeight");
			}
			// getString throws JSONException when the id key is missing, which stops the remaining
			// rows from being built.
			map.put(json.getString(id), row);
			
			ll_mingxi.addView(row);
		}
	}
	
	@Override
	public HashMap<String, Object> getFragmentValue() {
		
		// getData fills this same params map. Clearing it drops action, OrderId and DdId, so only
		// the two keys below are returned.
		params.clear();
		
		params.put("OtherFees", otherFee2JsonString(orderother_map));
		params.put("SalesDetail", jiesuan2JsonString(orderjs_map));
		return params;
	}

	@Override
	public double getOtherFeeTotal(){
		// The returned strings are discarded; these calls only refresh the two totals. For
		// example, other-fee rows 5×2 and a settlement row 10×3 give 40 when ysfy is 2, and 30
		// otherwise.
		otherFee2JsonString(orderother_map);
		jiesuan2JsonString(orderjs_map);
		
		double otherfee = 0;
		
		if(bundle.getInt("ysfy") == 2){
			otherfee = otherfee_total + jsfee_total;
		}else{
			otherfee = jsfee_total;
		}
		
		return otherfee ;
	}

	private void getData(Bundle bundle , String action) {
		params.put("action", action);
		params.put("OrderId", bundle.getString("OrderNo"));
		params.put("DdId", bundle.getString("ddid"));
		httpRequestHelper.sendHTData2Server(this, action, params , "ORDERBY");
	}
	
	/**
	 * Each entry holds Id and JiaGe from the "jiage" row, while jiage×shuliang is added to
	 * otherfee_total. Entries follow HashMap iteration order, not screen order. Non-numeric text
	 * makes parseDouble throw a NumberFormatException, which this method does not catch.
	 */
	private String otherFee2JsonString(Map<String, LinearLayout> map){
		JSONArray arrs = new JSONArray();
		otherfee_total = 0;
		
		for(Map.Entry<String, LinearLayout> entry : map.entrySet()){
			JSONObject obj = new JSONObject();
			LinearLayout row = entry.getValue();
			
			EditText jiage = wu.getEditText(row, "jiage");
			TextView shuliang = wu.getTextView(row, "shuliang");
			
			
			try {
				obj.put("Id", entry.getKey());
				obj.put("JiaGe", jiage.getText());
				
				otherfee_total += Double.parseDouble(jiage.getText().toString())*Double.parseDouble(shuliang.getText().toString());
				
				// A jiage of 0 ends the loop and the method returns "-1". The total keeps the rows
				// summed so far: for rows (5,2) then (0,1), otherfee_total stays 10.
				if(Double.parseDouble(jiage.getText().toString()) == 0){
					arrs = null;
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				arrs = null;
				otherfee_total = 0;
				
			}
			arrs.put(obj);
		}
		
		String res = null;
		if(arrs == null){
			res = "-1";
		}else{
			res = arrs.toString();
		}
		
		return res;
	}
	
	/**
	 * Works like otherFee2JsonString, but reads the "jiashujiege" and "jieshuanshuliang" views and
	 * also sends ShuLiang.
	 */
	private String jiesuan2JsonString(Map<String, LinearLayout> map){
		JSONArray arrs = new JSONArray();
		
		jsfee_total = 0;
		
		for(Map.Entry<String, LinearLayout> entry : map.entrySet()){
			JSONObject obj = new JSONObject();
			LinearLayout row = entry.getValue();
			
			EditText jiage = wu.getEditText(row, "jiashujiege");
			TextView shuliang = wu.getTextView(row, "jieshuanshuliang");
			
			
			try {
				obj.put("OrderDetailId", entry.getKey());
				obj.put("JiaGe", jiage.getText());
				obj.put("ShuLiang", shuliang.getText());
				
				jsfee_total += Double.parseDouble(jiage.getText().toString())*Double.parseDouble(shuliang.getText().toString());
				
				if(Double.parseDouble(jiage.getText().toString()) == 0){
					arrs = null;
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			arrs.put(obj);
		}
		
		String res = null;
		if(arrs == null){
			res = "-1";
			// Unlike the other-fee total, this one is reset on "-1". For rows (10,3) then (0,4),
			// the method returns "-1" and jsfee_total is 0.
			jsfee_total = 0;
		}else{
			res = arrs.toString();
		}
		
		
		return res;
	}
	
}
