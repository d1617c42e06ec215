/*
 * Fills the metal publishing form from a JSON record and keeps the raw usage code in the usage
 * label's view tag. initWeight binds seven edit boxes and the usage text view. setTag from
 * FaBuHolder_View must then label them before setValue runs, because setValue rebuilds the usage
 * tag from the existing one. The usage code is shown as its label from Constant.yongtu_map.
 */
package com.lorrarel.www.holderview;

import android.content.Context;
import android.view.View;

import com.lorrarel.www.model.Constant;
import com.lorrarel.www.util.WieghtUtils;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FaBuJinShuDetailHolderView extends FaBuHolder_View {
	private static FaBuJinShuDetailHolderView holder;

	private FaBuJinShuDetailHolderView(WieghtUtils wu, Context cxt) {
		this.wu = wu;
	}

	/**
	 * Shared instance built on the first call; the arguments of later calls are not used.
	 */
	public static FaBuJinShuDetailHolderView getInstance(WieghtUtils wu, Context cxt) {
		if (holder == null) {
			holder = new FaBuJinShuDetailHolderView(wu, cxt);
		}
		return holder;
	}

	@Override
	public HolderView setValue(JSONObject json) {
		try {

			et_ResourceName.setText(wu.decode2String(json.getString("ResourceName")));
			et_Material.setText(wu.decode2String(json.getString("Material")));
			et_xincengWeight.setText(wu.decode2String(json.getString("xincengWeight")));

			et_Factory.setText(wu.decode2String(json.getString("Factory")));
			et_Price.setText(json.getString("Price"));
			et_Number.setText(json.getString("Number"));
			et_strength.setText(wu.decode2String(json.getString("strength")));
			// The view shows the label that Constant.yongtu_map gives for the code, not the code
			// itself.
			tv_Yongtu.setText(Constant.yongtu_map.get(json.getString("yongtu")));
			// Append the raw yongtu code to the existing "<tag>,<field>" tag
			String[] tag = tv_Yongtu.getTag().toString().split(",");
			tv_Yongtu.setTag(tag[0] + "," + tag[1] + "," + json.getString("yongtu"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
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
	public HolderView initWeight(View rootView) {
		et_ResourceName = wu.getEditText(rootView, "ResourceName");
		et_Material = wu.getEditText(rootView, "Material");

		et_xincengWeight = wu.getEditText(rootView, "xincengWeight");
		et_Factory = wu.getEditText(rootView, "Factory");
		et_Price = wu.getEditText(rootView, "Price");
		et_Number = wu.getEditText(rootView, "Number");
		et_strength = wu.getEditText(rootView, "strength");
		tv_Yongtu = wu.getTextView(rootView, "yongtu");

		return this;
	}

}
