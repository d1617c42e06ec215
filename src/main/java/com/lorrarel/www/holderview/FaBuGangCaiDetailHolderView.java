/*
 * Fills the steel publishing form from a JSON record: initWeight binds six edit boxes found by
 * name in the form view. setValue then writes resource name, material, specification and factory
 * as decoded text, and price and number as received. The holder is one shared instance, built on
 * the first getInstance call.
 */
package com.lorrarel.www.holderview;

import android.view.View;

import com.lorrarel.www.util.WieghtUtils;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FaBuGangCaiDetailHolderView extends FaBuHolder_View {
	private static FaBuGangCaiDetailHolderView holder;

	private FaBuGangCaiDetailHolderView(WieghtUtils wu) {
		this.wu = wu;
	}

	public static FaBuGangCaiDetailHolderView getInstance(WieghtUtils wu) {
		if (holder == null) {
			holder = new FaBuGangCaiDetailHolderView(wu);
		}
		return holder;
	}

	@Override
	public HolderView setValue(JSONObject json) {
		try {
			// Stops at the first missing key or decoding failure, leaving the later boxes with
			// their previous text.
			et_ResourceName.setText(wu.decode2String(json.getString("ResourceName")));
			et_Material.setText(wu.decode2String(json.getString("Material")));
			et_Specification.setText(wu.decode2String(json.getString("Specification")));
			et_Factory.setText(wu.decode2String(json.getString("Factory")));
			et_Price.setText(json.getString("Price"));
			et_Number.setText(json.getString("Number"));

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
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
		et_Material = wu.getEditText(view, "Material");
		// The specification box is looked up as "specification" in lower case, unlike the
		// capitalised names around it.
		et_Specification = wu.getEditText(view, "specification");
		et_Factory = wu.getEditText(view, "Factory");
		et_Price = wu.getEditText(view, "Price");
		et_Number = wu.getEditText(view, "Number");
		return this;
	}

}
