/*
 * Shows one warehouse address row, filled from JSON by one shared instance. initWeight binds three
 * TextViews and a CheckBox in the given view, and setValue fills them. WareName and City pass
 * through wu.decode2String, while the Province code is turned into a label through
 * Constant.province_map.
 */
package com.lorrarel.www.holderview;

import android.view.View;
import android.widget.RadioButton;

import com.lorrarel.www.model.Constant;
import com.lorrarel.www.util.WieghtUtils;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JiaoHuoDi_HolderView extends HolderView {

	private static JiaoHuoDi_HolderView rhv;
	private RadioButton  radioButton;
	/**
	 * Hides HolderView's own wu, which therefore stays null for this class.
	 */
	private WieghtUtils wu;

	private JiaoHuoDi_HolderView(WieghtUtils wu) {
		this.wu = wu;
	}

	/**
	 * Builds the instance on first use; later calls return it as is.
	 */
	public static JiaoHuoDi_HolderView getInstance(WieghtUtils wu) {
		if (rhv == null) {
			rhv = new JiaoHuoDi_HolderView(wu);
		}
		return rhv;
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
		return this;
	}

	@Override
	public HolderView setValue(JSONObject map) {
		try {
			WarehouseName.setText(wu.decode2String(map.getString("WareName")));
			// Province is read as a string key, and a code with no entry in the map yields null,
			// which is what the TextView is then given.
			Province.setText(Constant.province_map.get(map.getString("Province")));
			City.setText(wu.decode2String(map.getString("City")));
			// Only the default address is checked; a recycled row of another one is unchecked.
			isDefault.setChecked(map.getInt("isDefault")==1);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this;
	}

	@Override
	public HolderView initWeight(View view) {
		WarehouseName = wu.getTextView(view, "WareName");
		Province = wu.getTextView(view, "Province");
		City = wu.getTextView(view, "City");
		isDefault = wu.getCheckBox(view,"isDefault");
		return this;
	}

	public RadioButton getRB() {
		
		return radioButton;
	}

}
