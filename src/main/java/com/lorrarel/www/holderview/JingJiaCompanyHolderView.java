/*
 * Shows one company's bid in a selectable row, filled from JSON by a single shared instance.
 * initWeight binds four TextViews and a RadioButton, and also keeps the button in radioButton for
 * getRB; setValue then fills them. The price column falls back to TMoney when JiaGe is absent, and
 * the row's canConfirm value is stored as the button's tag.
 */
package com.lorrarel.www.holderview;

import android.view.View;
import android.widget.RadioButton;

import com.lorrarel.www.util.WieghtUtils;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JingJiaCompanyHolderView extends HolderView {

	private static JingJiaCompanyHolderView rhv;
	private RadioButton  radioButton;
	private WieghtUtils wu;

	private JingJiaCompanyHolderView(WieghtUtils wu) {
		this.wu = wu;
	}

	public static JingJiaCompanyHolderView getInstance(WieghtUtils wu) {
		if (rhv == null) {
			rhv = new JingJiaCompanyHolderView(wu);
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
			com_name.setText(wu.decode2String(map.getString("CompanyName")));
			// isNull is true for a missing key or a JSON null. In that case TMoney is shown as the
			// price, with no quantity.
			if(map.isNull("JiaGe")){
				// For JiaGe null and TMoney 800, the price shows 800 and the quantity is blank;
				// TMoney must exist here, or getString throws.
				jiage.setText(map.getString("TMoney"));
				res_shuliang.setText("");
			}else{
				jiage.setText(map.getString("JiaGe"));
				res_shuliang.setText(map.getString("ShuLiang"));
			}
			jingjiadate.setText(map.getString("Time"));
			// Other values clear the check that a recycled row may carry.
			rg.setChecked(map.getInt("isSelected")==1);
			
			// getInt gives an int that is boxed as an Integer tag, which a caller can read back
			// with getTag on the button.
			rg.setTag(map.getInt("canConfirm"));
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this;
	}

	@Override
	public HolderView initWeight(View view) {
		com_name = wu.getTextView(view, "companyname");
		res_shuliang = wu.getTextView(view, "shuliang");
		jiage = wu.getTextView(view, "jiage");
		jingjiadate = wu.getTextView(view, "jingjiadate");
		rg = wu.getRadioButton(view, "rb");
		radioButton =rg;
		return this;
	}

	public RadioButton getRB() {
		
		return radioButton;
	}

}
