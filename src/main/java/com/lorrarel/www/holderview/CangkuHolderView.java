/*
 * Shows a short warehouse record (name, city and address) in a shared holder; initWeight must bind
 * the three text views from a row before setValue fills them with decoded strings from the JSON.
 */
package com.lorrarel.www.holderview;

import android.view.View;
import android.widget.RadioButton;

import com.lorrarel.www.util.WieghtUtils;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CangkuHolderView extends HolderView {

	/**
	 * Created once by getInstance and reused for every later call.
	 */
	private static CangkuHolderView rhv;
	private WieghtUtils wu;
	private RadioButton radioButton;

	private CangkuHolderView(WieghtUtils wu) {
		this.wu = wu;

	}

	public static CangkuHolderView getInstance(WieghtUtils wu) {
		if (rhv == null) {
			rhv = new CangkuHolderView(wu);
		}
		return rhv;
	}

	@SuppressWarnings("deprecation")
	@Override
	public HolderView setValue(JSONObject map) {
		// Fields are filled in order; a missing key or an undecodable value stops the rest without
		// telling the caller.
		try {
			// Both the JSON key and the view name are "WareName", not the "WarehouseName" used by
			// CangChuWuLiuHolderView.
			WarehouseName.setText(wu.decode2String(map.getString("WareName")));
			City.setText(wu.decode2String(map.getString("City")));
			Address.setText(wu.decode2String(map.getString("Address")));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return this;
	}

	@SuppressWarnings("deprecation")
	@Override
	public HolderView setBackGroud(String drawableID) {
		return this;
	}

	@Override
	public HolderView setEnable(boolean b) {

		return this;
	}

	@Override
	public HolderView setFontColor(String colorID) {
		return this;
	}
 
	@Override
	public HolderView initWeight(View view) {

		WarehouseName = wu.getTextView(view, "WareName");
		City = wu.getTextView(view, "City");
		Address = wu.getTextView(view, "Address");

		
		return this;
	}

	public RadioButton getRB() {
		return radioButton;
	}

	@Override
	public HolderView setValueByMap(Map<String, Object> map) {
		return null;
	}

}
