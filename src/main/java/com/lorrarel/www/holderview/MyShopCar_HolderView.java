/*
 * Binds a shopping-cart row. initWeight finds the product labels, the editable price and count
 * fields, the check box and the expiry label by name. setValue fills them from a JSON item and
 * shows the expiry label once the sales end time has passed. setEnable and setFontColor restyle
 * the same bound widgets, and the getters let the caller reach the editable fields and the check
 * box. The single shared instance is built from the first Context passed in, which also supplies
 * the wu and cu helpers.
 */
package com.lorrarel.www.holderview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lorrarel.www.util.CommonUtils;
import com.lorrarel.www.util.WieghtUtils;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyShopCar_HolderView extends HolderView {
	
	public static final String OVERTIMEMSG = "订单已经过期了";
	public static final String INTIMEMSG = "";
	private static MyShopCar_HolderView shopcar_hv;
	private CommonUtils cu;
	private Context cxt;
	/**
	 * No time zone is set, so SalesEndDate is read in the device's default zone before it is
	 * compared with the current time.
	 */
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	private MyShopCar_HolderView(Context cxt) {
		this.cxt=cxt;
		wu=WieghtUtils.getInstanceWieght(cxt);
		cu=CommonUtils.newInstance(cxt);
	}
	
	public static  MyShopCar_HolderView getInstance(Context cxt){
		if (shopcar_hv==null) {
			shopcar_hv=new MyShopCar_HolderView(cxt);
		}
		return shopcar_hv;
	}
	@Override
	public MyShopCar_HolderView setValue(JSONObject json) {
		try {
			pinming.setText(wu.decode2String(json.getString("VarietyName")));
			caizhi .setText(wu.decode2String(json.getString("MaterialCode")));
			guige  .setText(wu.decode2String(json.getString("SpecCode")));
			gangchang.setText(wu.decode2String(json.getString("OriginCode")));
			shop_price.setText(json.getString("BuyPrice"));
			shop_count.setText(json.getString("BuyQuantity"));
			long nowtime=new Date().getTime();
			// If SalesEndDate does not match the pattern, ParseException skips the visibility
			// update and leaves the label as the recycled row had it.
			long endtime=sdf.parse(json.getString("SalesEndDate")).getTime();
			// Expired when now is at or past the end time; a recycled row of a valid item hides
			// the label again.
			if (nowtime>=endtime) {
				outtime.setText("资源已经过期了");
				outtime.setVisibility(View.VISIBLE);
			} else {
				outtime.setVisibility(View.GONE);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return this;
	}

	@Override
	public HolderView setValueByMap(Map<String, Object> map) {
		return this;
	}

	@Override
	public MyShopCar_HolderView setBackGroud(String drawableID) {
		return this;
	}

	@Override
	public MyShopCar_HolderView setEnable(boolean b) {
		// Delegates only the editable count and price fields to cu, together with the flag; the
		// plain labels keep their look.
		cu.setEidtbleBackGroud(shop_count, b);
		cu.setEidtbleBackGroud(shop_price, b);
		return this;
	}

	@Override
	public MyShopCar_HolderView initWeight(View view) {
		pinming=wu.getTextView(view, "pinming");
		caizhi=wu.getTextView(view, "caizhi");
		guige=wu.getTextView(view, "guige");
		gangchang=wu.getTextView(view, "gangchang");
		shop_count=wu.getEditText(view, "shop_count");
		shop_price=wu.getEditText(view, "shop_price");
		// The check box is looked up under the name "cb", unlike the other widgets, whose view
		// names match their fields.
		check_button=wu.getCheckBox(view, "cb");
		outtime=wu.getTextView(view, "outtime");
		return this;
	}

	@Override
	public HolderView setFontColor(String colorID) {
		pinming.setTextColor(wu.getFontColor(colorID));
		caizhi.setTextColor(wu.getFontColor(colorID));
		guige.setTextColor(wu.getFontColor(colorID));
		gangchang.setTextColor(wu.getFontColor(colorID));
		shop_count.setTextColor(wu.getFontColor(colorID));
		shop_price.setTextColor(wu.getFontColor(colorID));
		outtime.setTextColor(wu.getFontColor(colorID));
		return this;
	}

	public TextView getShop_count() {
		return shop_count;
	}
	public TextView getShop_price() {
		return shop_price;
	}
	public CheckBox getCheck_button() {
		return check_button;
	}
}
