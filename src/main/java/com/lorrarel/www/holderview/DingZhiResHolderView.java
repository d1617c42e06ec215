/*
 * Displays one resource listing from JSON in a shared holder: company short name, variety,
 * material, spec, quantity, minimum price, origin and creation date. initWeight binds eight text
 * views from a row by name, setValue fills them, and setFontColor recolours all eight at once.
 * Quantity, price and date are set as received; the other five pass through decode2String.
 */
package com.lorrarel.www.holderview;

import android.view.View;

import com.lorrarel.www.util.WieghtUtils;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DingZhiResHolderView extends HolderView {

	/**
	 * Lazily created singleton; the helper passed to the first getInstance call stays in use.
	 */
	private static DingZhiResHolderView rhv;
	private WieghtUtils wu;

	private DingZhiResHolderView(WieghtUtils wu) {
		this.wu = wu;

	}

	public static DingZhiResHolderView getInstance(WieghtUtils wu) {
		if (rhv == null) {
			rhv = new DingZhiResHolderView(wu);
		}
		return rhv;
	}

	@SuppressWarnings("deprecation")
	@Override
	public HolderView setValue(JSONObject map) {
		// A missing key aborts the remaining assignments, so the views after it keep their earlier
		// values.
		try {

			com_name.setText(wu.decode2String(map.getString("ComNameShort")));
			pinming.setText(wu.decode2String(map.getString("VarietyName")));
			caizhi.setText(wu.decode2String(map.getString("MaterialCode")));
			guige.setText(wu.decode2String(map.getString("SpecCode")));
			res_shuliang.setText(map.getString("QuantitySales"));
			jiage.setText(map.getString("SalesMinPrice"));
			changjia.setText(wu.decode2String(map.getString("OriginCode")));
			shijian.setText(map.getString("CreateDate"));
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

	@SuppressWarnings("deprecation")
	@Override
	public HolderView setEnable(boolean b) {

		return this;
	}

	@SuppressWarnings("deprecation")
	@Override
	public HolderView setFontColor(String colorID) {
		// The same colour name is resolved through the helper for each view, so all eight end up
		// with one colour; initWeight must have run first, because every view here is used
		// unchecked.
		com_name.setTextColor(wu.getColorID(colorID));
		pinming.setTextColor(wu.getColorID(colorID));
		caizhi.setTextColor(wu.getColorID(colorID));
		guige.setTextColor(wu.getColorID(colorID));
		res_shuliang.setTextColor(wu.getColorID(colorID));
		jiage.setTextColor(wu.getColorID(colorID));
		changjia.setTextColor(wu.getColorID(colorID));
		shijian.setTextColor(wu.getColorID(colorID));

		return this;
	}

	@Override
	public HolderView initWeight(View view) {
		com_name = wu.getTextView(view, "com_name");
		pinming = wu.getTextView(view, "pinming");
		caizhi = wu.getTextView(view, "caizhi");
		guige = wu.getTextView(view, "guige");
		res_shuliang = wu.getTextView(view, "shuliang");

		jiage = wu.getTextView(view, "jiage");
		changjia = wu.getTextView(view, "changjia");
		shijian = wu.getTextView(view, "shijian");
		return this;
	}

	@Override
	public HolderView setValueByMap(Map<String, Object> map) {
		return null;
	}

}
