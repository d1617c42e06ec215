/*
 * Base for the publishing form holders: it declares default overrides that do nothing and return
 * null, and adds setTag plus getters for the form's edit boxes and usage label. Each subclass
 * binds in initWeight only the fields its form has, so the rest stay null. setTag labels only the
 * fields that are bound, so it must run after initWeight; FaBuJinShuDetailHolderView's setValue
 * later reads the usage label's tag and depends on it.
 */
package com.lorrarel.www.holderview;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Map;

import org.json.JSONObject;

public class FaBuHolder_View extends HolderView {

	@Override
	public HolderView setValue(JSONObject json) {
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
	public HolderView initWeight(View view) {
		return null;
	}

	// Each field is tagged "<tag>,<field name>"
	public HolderView setTag(String tag) {
		// The null checks skip fields the subclass never bound; setTag("3") on
		// FaBuJiaoTanCaiDetailHolderView, for instance, tags et_Price as "3,Price" and leaves
		// et_Material untagged.
		if (et_ResourceName != null) {
			et_ResourceName.setTag(tag + "," + "ResourceName");
		}
		if (et_Material != null) {
			et_Material.setTag(tag + "," + "Material");
		}
		if (et_Specification != null) {
			et_Specification.setTag(tag + "," + "Specification");
		}
		if (et_Vd != null) {
			et_Vd.setTag(tag + "," + "Vd");
		}
		if (et_Ad != null) {
			et_Ad.setTag(tag + "," + "Ad");

		}
		if (et_Std != null) {

			et_Std.setTag(tag + "," + "Std");

		}
		if (et_CSR != null) {

			et_CSR.setTag(tag + "," + "CSR");

		}

		if (et_strength != null) {
			et_strength.setTag(tag + "," + "strength");

		}
		if (et_xincengWeight != null) {
			et_xincengWeight.setTag(tag + "," + "xincengWeight");

		}

		if (tv_Yongtu != null) {
			tv_Yongtu.setTag(tag + "," + "Yongtu");
		}

		if (et_Factory != null) {
			et_Factory.setTag(tag + "," + "Factory");
		}
		if (et_Price != null) {
			et_Price.setTag(tag + "," + "Price");
		}
		if (et_Number != null) {
			et_Number.setTag(tag + "," + "Number");

		}
		return this;
	}

	/**
	 * These getters return the boxes bound by the subclass's initWeight, or null for fields that
	 * form lacks.
	 */
	public EditText getResourceName() {
		return et_ResourceName;
	}

	public EditText getMaterial() {
		return et_Material;
	}

	public EditText getSpecification() {
		return et_Specification;
	}

	public EditText getVd() {
		return et_Vd;
	}

	public EditText getXincengWeight() {
		return et_xincengWeight;
	}

	public EditText getstrength() {
		return et_strength;
	}

	public EditText getCSR() {
		return et_CSR;
	}

	public EditText getStd() {
		return et_Std;
	}

	public EditText getAd() {
		return et_Ad;
	}

	public EditText getPrice() {
		return et_Price;
	}

	public EditText getFactory() {
		return et_Factory;
	}

	public EditText getNumber() {
		return et_Number;
	}

	public TextView getYongtu() {
		return tv_Yongtu;
	}

	public void setListener() {

	}

}
