/*
 * Binds a payment record row. initWeight finds four labels by name. setValue reads the payment
 * fields from JSON, turns the face, type and status codes into display text through the static
 * maps of ValueGetByKeyUtil, and writes them to the labels. getInstance creates the single shared
 * holder on first use.
 */
package com.lorrarel.www.holderview;

import android.view.View;

import com.lorrarel.www.util.ValueGetByKeyUtil;
import com.lorrarel.www.util.WieghtUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayMent_HolderView extends HolderView {
	private static PayMent_HolderView pm_hv;
	private ValueGetByKeyUtil vu;

	private PayMent_HolderView(WieghtUtils wu) {
		this.wu = wu;
	}

	public static PayMent_HolderView getInstance(WieghtUtils wu, View view) {
		if (pm_hv == null) {
			pm_hv = new PayMent_HolderView(wu);
		}
		return pm_hv;
	}

	@Override
	public PayMent_HolderView setValue(JSONObject json) {
		try {
			// The amount comes from "PayField04" and is shown without formatting.
			String amount = json.getString("PayField04");
			String pay_type = json.getString("PayType");
			String PayFace = json.getString("PayFace");
			// A code that is missing from its map gives null, which the concatenation below prints
			// as "null", for example "null/" followed by the type name.
			String PayFace_name = ValueGetByKeyUtil.map_PayFaceName.get(PayFace);
			String pay_type_name = ValueGetByKeyUtil.map_Pay_Type.get(pay_type);
			//获得交易状态
			String statusname=json.getString("PayStatus");
			String status_text = ValueGetByKeyUtil.map_OPRName.get(statusname);
			String pay_date = json.getString("PayPostDate");

			// Payment face and payment type share one label, joined by a slash.
			zf_type.setText(PayFace_name + "/" + pay_type_name);
			jine.setText(amount);
			status.setText(status_text);
			paydate.setText(pay_date);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this;
	}

	@Override
	public PayMent_HolderView setBackGroud(String drawableID) {
		return this;
	}

	@Override
	public PayMent_HolderView setEnable(boolean b) {
		return this;
	}

	@Override
	public PayMent_HolderView initWeight(View view) {
		zf_type = wu.getTextView(view, "fukuan_type");
		jine = wu.getTextView(view, "jine");
		status = wu.getTextView(view, "status");
		paydate = wu.getTextView(view, "fukuandtime");
		return this;
	}

	@Override
	public HolderView setValueByMap(Map<String, Object> map) {
			return null;
	}

	@Override
	public HolderView setFontColor(String colorID) {
		return null;
	}

}
