/*
 * Fills the text fields of one detail form from a JSON object, using a single shared instance.
 * initWeight must run first: it looks up seven EditTexts in the given view by name and stores them
 * in inherited fields, which setValue then writes to. ResourceName, Vd, Ad, Std and Factory pass
 * through wu.decode2String, while Price and Number are set as read.
 */
package com.lorrarel.www.holderview;

import android.view.View;

import com.lorrarel.www.util.WieghtUtils;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FaBuMeiTanDetailHolderView extends FaBuHolder_View {

	/**
	 * Created on the first getInstance call and then returned by every later call; the wu passed
	 * to later calls is not stored.
	 */
	private static FaBuMeiTanDetailHolderView holder;

	private FaBuMeiTanDetailHolderView(WieghtUtils wu) {
		this.wu = wu;
	}

	public static FaBuMeiTanDetailHolderView getInstance(WieghtUtils wu) {
		if (holder == null) {
			holder = new FaBuMeiTanDetailHolderView(wu);
		}
		return holder;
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
	public HolderView setValue(JSONObject map) {
		try {
			// Keys are read in order, and a missing key throws JSONException, so the fields after
			// it keep whatever text they held before.
			et_ResourceName.setText(wu.decode2String(map.getString("ResourceName")));
			et_Price.setText(map.getString("Price"));
			et_Vd.setText(wu.decode2String(map.getString("Vd")));
			et_Ad.setText(wu.decode2String(map.getString("Ad")));
			et_Std.setText(wu.decode2String(map.getString("Std")));
			et_Factory.setText(wu.decode2String(map.getString("Factory")));
			et_Number.setText(map.getString("Number"));
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return this;
	}

	@Override
	public HolderView initWeight(View view) {
		et_ResourceName = wu.getEditText(view, "ResourceName");
		et_Number = wu.getEditText(view, "Number");
		et_Price = wu.getEditText(view, "Price");
		et_Vd = wu.getEditText(view, "Vd");
		et_Ad = wu.getEditText(view, "Ad");
		et_Std = wu.getEditText(view, "Std");
		et_Factory = wu.getEditText(view, "Factory");
		return this;
	}

}
