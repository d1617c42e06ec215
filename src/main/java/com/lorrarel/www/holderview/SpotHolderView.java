/*
 * Shows one city's price entry from a JSON record: the name, the current and old price, the date,
 * and the change between the two prices. setValue writes the four texts and then has
 * initChangePrice compute and colour the difference. For this to work, initWeight must already
 * have assigned all five text fields. The other setters only return this instance, and getInstance
 * returns one shared object.
 */
package com.lorrarel.www.holderview;

import android.graphics.Color;
import android.view.View;
import android.widget.RadioButton;

import com.lorrarel.www.util.WieghtUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SpotHolderView extends HolderView {

	private static SpotHolderView rhv;
	private RadioButton radioButton;
	private WieghtUtils wu;

	private SpotHolderView(WieghtUtils wu) {
		this.wu = wu;
	}

	public static SpotHolderView getInstance(WieghtUtils wu) {
		if (rhv == null) {
			rhv = new SpotHolderView(wu);
		}
		return rhv;
	}

	@Override
	public HolderView setValue(JSONObject json) {
		try {
			this.city_name.setText(json.getString("cityName"));

			this.city_price.setText(json.getString("price"));
			this.city_oldprice.setText(json.getString("oldprice"));
			
			this.city_date.setText(json.getString("managedate"));
			// Reads price and oldprice from the JSON again. If any key above is missing, the
			// exception skips this call and the change field keeps its earlier text.
			initChangePrice(json.getString("price"),json.getString("oldprice"));
		} catch (JSONException e) {

			e.printStackTrace();
		}

		return this;
	}

	/** Shows the signed price change: red for a rise, green for a drop, "-" for none. */
	private void initChangePrice(String price, String oldprice) {
		// Stays 0 when either price is not an integer, so input that cannot be parsed shows "-" in
		// black.
		int cp=0;
		try{
			// For price "105" and oldprice "100", cp is 5 and is shown as "+5" in red. For "95"
			// against "100" it shows "-5" in green.
			cp=Integer.parseInt(price)-Integer.parseInt(oldprice);
		}catch(NumberFormatException e){
			e.printStackTrace();
		}
		
		int color=Color.BLACK;
		if(cp>0){
			color=Color.RED;
			this.city_price_change.setText(String.format("%+d", cp));
		}else if(cp<0){
			color=Color.GREEN;
			this.city_price_change.setText(String.format("%+d", cp));
		}else if(cp==0){
			this.city_price_change.setText("-");
		}
		
	    // The other three fields are set to black on every call, so only the change field ever
	    // carries a colour.
	    this.city_name.setTextColor(Color.BLACK); 
	    this.city_price.setTextColor(Color.BLACK);
	    this.city_oldprice.setTextColor(Color.BLACK);
		this.city_price_change.setTextColor(color);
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
	public HolderView initWeight(View view) {
		this.city_name = wu.getTextView(view, "city_name");
		this.city_price = wu.getTextView(view, "city_price");
		this.city_oldprice = wu.getTextView(view, "city_oldprice");
		this.city_date = wu.getTextView(view, "city_date");
		this.city_price_change = wu.getTextView(view, "city_price_change");

		return this;
	}
	public RadioButton getRB(){
		return this.radioButton;
	}

}
