/*
 * Fills the five EditTexts of a detail form from a JSON object through one shared instance.
 * initWeight binds the fields by name in the given view, and setValue then sets their text,
 * passing ResourceName, Specification and Factory through wu.decode2String and setting Price and
 * Number unchanged.
 */
package com.lorrarel.www.holderview;

import android.view.View;

import com.lorrarel.www.util.WieghtUtils;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FaBuShuiLiDetailHolderView extends FaBuHolder_View {

	/**
	 * Single instance made by the first getInstance call; later calls return it and ignore their
	 * wu argument.
	 */
	private static FaBuShuiLiDetailHolderView holder;

	private FaBuShuiLiDetailHolderView(WieghtUtils wu) {
		this.wu = wu;
	}

	public static FaBuShuiLiDetailHolderView getInstance(WieghtUtils wu) {
		if (holder == null) {
			holder = new FaBuShuiLiDetailHolderView(wu);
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
			// The first key that is missing, or that fails in decode2String, ends the block and
			// leaves the remaining fields unchanged.
			et_ResourceName.setText(wu.decode2String(map.getString("ResourceName")));
			et_Specification.setText(wu.decode2String(map.getString("Specification")));
			et_Factory.setText(wu.decode2String(map.getString("Factory")));
			et_Price.setText(map.getString("Price"));
			et_Number.setText(map.getString("Number"));
		} catch (UnsupportedEncodingException e) {
			
			e.printStackTrace();
			
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		return this;
	}

	@Override
	public HolderView initWeight(View view) {
		et_ResourceName = wu.getEditText(view, "ResourceName");
		et_Specification = wu.getEditText(view, "specification");
		et_Factory = wu.getEditText(view, "Factory");
		et_Price = wu.getEditText(view, "Price");
		et_Number = wu.getEditText(view, "Number");
		return this;
	}

}
