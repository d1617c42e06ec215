/*
 * Shows the details of one transport record, passed as a JSON string in the "json" extra by the
 * transport list screen. onCreate parses the string, and initView binds each field to its text
 * view, decoding every field except Phone with wu.decode2String. A parse or decode failure is only
 * printed, leaving the remaining views as the layout defines them.
 */
package com.lorrarel.www.activity;

import android.os.Bundle;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class YS_DatailActivity extends BaseActivity {
	private TextView TransportCompanName;
	private TextView ContactMember;
	private TextView Phone;
	private TextView StartCity;
	private TextView ReachCity;
	private TextView FrightCharges;
	private TextView Address;
	private JSONObject json;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		setContentView(wu.getLayoutID("ys_detail_info"));
		try {
			// Parsing must happen before initView, which reads from the json field rather than
			// from its bundle argument.
			json = new JSONObject(bundle.getString("json"));
			initView(bundle);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	private void initView(Bundle bundle) throws JSONException, UnsupportedEncodingException {
		tv_titleaname = wu.getTextView(rootView, "titleaname");
		tv_titleaname.setText(wu.getStringID("yunshuxiangxixinxi"));
		TransportCompanName = wu.getTextView(rootView, "TransportCompanName");
		ContactMember = wu.getTextView(rootView, "ContactMember");
		Phone = wu.getTextView(rootView, "Phone");
		StartCity = wu.getTextView(rootView, "StartCity");
		ReachCity = wu.getTextView(rootView, "ReachCity");
		FrightCharges = wu.getTextView(rootView, "FrightCharges");
		Address = wu.getTextView(rootView, "Address");
		
		// Fields are filled in order; a missing key throws a JSONException that stops at that
		// field, so the fields before it stay filled.
		TransportCompanName.setText(wu.decode2String(json.getString("TransportCompanName")));
		ContactMember.setText(wu.decode2String(json.getString("ContactMember")));
		Phone.setText(json.getString("Phone"));
		StartCity.setText(wu.decode2String(json.getString("StartCity")));
		ReachCity.setText(wu.decode2String(json.getString("ReachCity")));
		FrightCharges.setText(wu.decode2String(json.getString("FrightCharges")));
		Address.setText(wu.decode2String(json.getString("Address")));
		
	}

}
