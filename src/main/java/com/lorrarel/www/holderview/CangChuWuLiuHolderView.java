/*
 * Binds a warehouse record from JSON onto a shared holder: initWeight looks up each text view by
 * name in a row view through the WieghtUtils helper, and setValue then copies the matching keys
 * into them. Name, region and address pass through decode2String, while capacity, area, fees and
 * phone are shown as received. The styling and enable methods return the holder unchanged, so
 * calls can still be chained.
 */
package com.lorrarel.www.holderview;

import android.view.View;
import android.widget.RadioButton;

import com.lorrarel.www.util.WieghtUtils;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CangChuWuLiuHolderView extends HolderView {

	/**
	 * Single cached instance created on the first getInstance call; the helper given on later
	 * calls is not used.
	 */
	private static CangChuWuLiuHolderView rhv;
	private WieghtUtils wu;
	private RadioButton radioButton;

	private CangChuWuLiuHolderView(WieghtUtils wu) {
		this.wu = wu;

	}

	public static CangChuWuLiuHolderView getInstance(WieghtUtils wu) {
		if (rhv == null) {
			rhv = new CangChuWuLiuHolderView(wu);
		}
		return rhv;
	}

	@SuppressWarnings("deprecation")
	@Override
	public HolderView setValue(JSONObject map) {
		// The first missing key throws JSONException and ends the copy, leaving the views after it
		// with their previous text.
		try {
			WarehouseName.setText(wu.decode2String(map.getString("WarehouseName")));
			Region.setText(wu.decode2String(map.getString("Region")));
			WarehouseCapacity.setText(map.getString("WarehouseCapacity"));
			WarehouseArea.setText(map.getString("WarehouseArea"));
			KaiPingFee.setText(map.getString("KaiPingFee"));
			ZongJianFee.setText(map.getString("ZongJianFee"));
			Phone.setText(map.getString("Phone"));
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

		WarehouseName = wu.getTextView(view, "WarehouseName");
		Region = wu.getTextView(view, "Region");
		WarehouseCapacity = wu.getTextView(view, "WarehouseCapacity");
		WarehouseArea = wu.getTextView(view, "WarehouseArea");
		KaiPingFee = wu.getTextView(view, "KaiPingFee");
		ZongJianFee = wu.getTextView(view, "ZongJianFee");
		Phone = wu.getTextView(view, "Phone");
		Hotline = wu.getTextView(view, "Hotline");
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
