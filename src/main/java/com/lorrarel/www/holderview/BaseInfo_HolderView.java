/*
 * Fills one shared view holder with a goods record from a JSON object: name, material, spec and
 * factory as decoded text, plus a read-only and an editable pair of quantity and price fields.
 * Callers get the single instance, bind it to a row with initWeight, fill it with setValue, then
 * use setEnable to choose which pair is shown. setEnable reads the JSON kept by the last setValue,
 * so setValue must run first.
 */
package com.lorrarel.www.holderview;

import android.util.Log;
import android.view.View;

import com.lorrarel.www.util.WieghtUtils;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseInfo_HolderView extends HolderView {
	/**
	 * One instance per process: getInstance builds it on the first call and returns it afterwards,
	 * so the helper passed on later calls is not used.
	 */
	private static BaseInfo_HolderView bi_hv;
	private JSONObject json;

	private BaseInfo_HolderView(WieghtUtils wu) {
		this.wu = wu;

	}

	public static BaseInfo_HolderView getInstance(WieghtUtils wu, View view) {
		if (bi_hv == null) {
			bi_hv = new BaseInfo_HolderView(wu);
		}
		return bi_hv;
	}

	@SuppressWarnings("deprecation")
	@Override
	public BaseInfo_HolderView setValue(JSONObject json) {
		// Kept so setEnable can refill the quantity and price fields later.
		this.json = json;
		try {
			// Keys are read in order and the first missing one throws, so a record with no "guige"
			// key updates pinming and caizhi while guige and the fields below keep their old text.
			pinming.setText(wu.decode2String(json.getString("pinming")));
			caizhi.setText(wu.decode2String(json.getString("caizhi")));
			guige.setText(wu.decode2String(json.getString("guige")));
			gangchang.setText(wu.decode2String(json.getString("Factory")));
			mingxi_shuliang2.setText(json.getString("ShuLiang2"));
			mingxi_jiage2.setText(json.getString("JiaGe2"));
			mingxi_shuliang.setText(json.getString("ShuLiang1"));

			mingxi_jiage.setText(json.getString("JiaGe1"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this;
	}

	@SuppressWarnings("deprecation")
	@Override
	public BaseInfo_HolderView setBackGroud(String drawableID) {
		return this;
	}

	@Override
	public BaseInfo_HolderView setEnable(boolean b) {
		try {
			if (b) {
				mingxi_jiage.setVisibility(View.VISIBLE);
				mingxi_shuliang.setVisibility(View.VISIBLE);
				// Enabling refills the edit boxes from ShuLiang1 and JiaGe1, replacing whatever
				// was typed.
				mingxi_shuliang.setText(json.getString("ShuLiang1"));
				mingxi_jiage.setText(json.getString("JiaGe1"));

			} else {

				mingxi_jiage.setVisibility(View.GONE);
				mingxi_shuliang.setVisibility(View.GONE);

				// With the edit boxes hidden, the same ShuLiang1 and JiaGe1 values go into the
				// read-only count2 and price2 views.
				mingxi_shuliang2.setText(json.getString("ShuLiang1"));
				mingxi_jiage2.setText(json.getString("JiaGe1"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this;
	}

	@Override
	public BaseInfo_HolderView initWeight(View view) {
		Log.e("此时的view", view.getId() + "");
		pinming = wu.getTextView(view, "pinming");
		caizhi = wu.getTextView(view, "caizhi");
		guige = wu.getTextView(view, "guige");
		gangchang = wu.getTextView(view, "gangchang");

		mingxi_shuliang2 = wu.getTextView(view, "count2");
		mingxi_jiage2 = wu.getTextView(view, "price2");
		mingxi_shuliang = wu.getEditText(view, "count");
		mingxi_jiage = wu.getEditText(view, "price");
		return this;
	}

	@Override
	public HolderView setFontColor(String colorID) {
		return null;
	}

	@Override
	public HolderView setValueByMap(Map<String, Object> map) {
		return null;
	}

}
