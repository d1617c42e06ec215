/*
 * Fills this publishing form from a JSON record: initWeight binds seven edit boxes by name, and
 * setValue writes resource name, price, number, CSR, Ad, Std and factory into them. Only price and
 * number are written as received; the other five go through decode2String. A single instance,
 * created on the first getInstance call, is shared by all callers.
 */
package com.lorrarel.www.holderview;

import android.view.View;

import com.lorrarel.www.util.WieghtUtils;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FaBuJiaoTanCaiDetailHolderView extends FaBuHolder_View {
	private static FaBuJiaoTanCaiDetailHolderView holder;

	private FaBuJiaoTanCaiDetailHolderView(WieghtUtils wu) {
		this.wu = wu;
	}

	public static FaBuJiaoTanCaiDetailHolderView getInstance(WieghtUtils wu) {
		if (holder == null) {
			holder = new FaBuJiaoTanCaiDetailHolderView(wu);
		}
		return holder;
	}

	@Override
	public HolderView setValue(JSONObject json) {
		try {
			// Values are written in this order and the first missing key or decoding failure ends
			// the method; a record without "CSR", for instance, updates name, price and number but
			// not Ad, Std or factory.
			et_ResourceName.setText(wu.decode2String(json.getString("ResourceName")));
			et_Price.setText(json.getString("Price"));
			et_Number.setText(json.getString("Number"));
			et_CSR.setText(wu.decode2String(json.getString("CSR")));
			et_Ad.setText(wu.decode2String(json.getString("Ad")));
			et_Std.setText(wu.decode2String(json.getString("Std")));
			et_Factory.setText(wu.decode2String(json.getString("Factory")));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this;
	}

	@Override
	public HolderView setValueByMap(Map<String, Object> map) {
		return null;
	}

	@Override
	public HolderView setBackGroud(String drawableID) {
		return null;
	}

	@Override
	public HolderView setEnable(boolean b) {
		return null;
	}

	@Override
	public HolderView setFontColor(String colorID) {
		return null;
	}

	@Override
	public HolderView initWeight(View view) {
		et_ResourceName = wu.getEditText(view, "ResourceName");
		et_Price = wu.getEditText(view, "Price");
		et_Number = wu.getEditText(view, "Number");

		et_CSR = wu.getEditText(view, "CSR");
		et_Ad = wu.getEditText(view, "Ad");
		et_Std = wu.getEditText(view, "Std");
		et_Factory = wu.getEditText(view, "Factory");

		return this;
	}

}
