/*
 * Binds a resource listing row. initWeight finds eight labels by name in the row view, setValue
 * fills them from a JSON listing, and setFontColor recolors all of them at once. Company, product,
 * material, spec and origin text are decoded through wu, while quantity, minimum price and
 * creation date are shown as received. A single shared holder keeps the helper from the first
 * getInstance call.
 */
package com.lorrarel.www.holderview;

import android.view.View;

import com.lorrarel.www.util.WieghtUtils;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ResHolderView extends HolderView {

	private static ResHolderView rhv;
	private WieghtUtils wu;

	private ResHolderView(WieghtUtils wu) {
		this.wu = wu;
	}

	public static ResHolderView getInstance(WieghtUtils wu) {
		if (rhv == null) {
			rhv = new ResHolderView(wu);
		}
		return rhv;
	}

	@Override
	public HolderView setValue(JSONObject map) {
		try {
			// An exception at any key leaves that label and every later one with their previous
			// text.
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

	@Override
	public HolderView setValueByMap(Map<String, Object> map) {
		return null;
	}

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
		// Every label gets the same color, resolved from the given name by wu.getColorID.
		com_name.setTextColor(wu.getColorID(colorID));
		pinming  .setTextColor(wu.getColorID(colorID));
		caizhi   .setTextColor(wu.getColorID(colorID));
		guige    .setTextColor(wu.getColorID(colorID));
		res_shuliang   .setTextColor(wu.getColorID(colorID));
		jiage    .setTextColor(wu.getColorID(colorID));
		changjia .setTextColor(wu.getColorID(colorID));
		shijian  .setTextColor(wu.getColorID(colorID));
		return this;
	}

	@Override
	public HolderView initWeight(View view) {
		com_name=wu.getTextView(view, "com_name");
		pinming=wu.getTextView(view, "pinming");
		caizhi=wu.getTextView(view, "caizhi");
		guige=wu.getTextView(view, "guige");
		// The quantity label is bound to the view named "shuliang" but is kept in res_shuliang.
		res_shuliang=wu.getTextView(view, "shuliang");
		jiage=wu.getTextView(view, "jiage");
		changjia=wu.getTextView(view, "changjia");
		shijian=wu.getTextView(view, "shijian");
		return this;
	}

}
