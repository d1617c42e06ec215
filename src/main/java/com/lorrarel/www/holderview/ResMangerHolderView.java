/*
 * Binds a row in the resource management list. initWeight finds ten labels by name. setValue fills
 * them from a JSON record, using placeholder text for missing pickup data and two static lookup
 * maps to turn status and trade-type codes into labels. Those maps are created and filled once, on
 * the first getInstance call, together with the shared holder. setFontColor recolors every bound
 * label with one color.
 */
package com.lorrarel.www.holderview;

import android.view.View;

import com.lorrarel.www.util.WieghtUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ResMangerHolderView extends HolderView {

	private static ResMangerHolderView rhv;
	private WieghtUtils wu;
	/**
	 * Maps trade-type codes "1" to "3" to their pricing-mode labels; initMap fills it.
	 */
	private static HashMap<String,String> baojia_value;
	/**
	 * Maps listing status codes "1" to "3" to their status labels.
	 */
	private static HashMap<String,String> status_value2;
	private ResMangerHolderView(WieghtUtils wu) {
		this.wu = wu;
	}

	public static ResMangerHolderView getInstance(WieghtUtils wu) {
		if (rhv == null) {
			rhv = new ResMangerHolderView(wu);
			baojia_value=new HashMap<String,String>();
		    status_value2=new HashMap<String,String>();
			// initMap must run after both maps exist, since it puts into both of them.
			initMap();
		}
		return rhv;
	}
    private static void initMap(){
    	baojia_value.put("1", "锁定价格");
    	baojia_value.put("2", "竞价");
    	baojia_value.put("3", "协议价");
    	
    	status_value2.put("1","未上架");
    	status_value2.put("2","已上架");
    	status_value2.put("3","已下架");
    }
	
	@Override
	public HolderView setValue(JSONObject map) {
		try {
			pinming.setText(wu.decode2String(map.getString("PinMing")));
			caizhi.setText(wu.decode2String(map.getString("CaiZhi")));
			guige.setText(wu.decode2String(map.getString("GuiGe")));
			res_shuliang.setText(map.getString("ShuLiang"));
			ziyuanid.setText(map.getString("SalesID"));
			endtime.setText(map.getString("EndDate"));
			// isNull is true both for an absent key and for a JSON null, so either case shows the
			// placeholder instead of throwing.
			if (map.isNull("PickUpDate")) {
				jiaogetime.setText("暂无");
			}else{
				jiaogetime.setText(map.getString("PickUpDate"));
			}
			
			if (map.isNull("PickUpCity")) {
				jiaogecity.setText("暂无");
			}else{
				jiaogecity .setText(wu.decode2String(map.getString("PickUpCity")));
			}
			
			// getString coerces a numeric Status such as 2 to "2", so it still matches a map key.
			// A code outside "1" to "3" makes get return null.
			status.setText(status_value2.get(map.getString("Status")));
			baojiafangshi.setText(baojia_value.get(map.getString("TradeType")));
			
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
		pinming        .setTextColor(wu.getColorID(colorID));
		caizhi         .setTextColor(wu.getColorID(colorID));
		guige          .setTextColor(wu.getColorID(colorID));
		res_shuliang        .setTextColor(wu.getColorID(colorID));
		ziyuanid       .setTextColor(wu.getColorID(colorID));
		endtime        .setTextColor(wu.getColorID(colorID));
		jiaogetime     .setTextColor(wu.getColorID(colorID));
		jiaogecity     .setTextColor(wu.getColorID(colorID));
		status         .setTextColor(wu.getColorID(colorID));
		baojiafangshi  .setTextColor(wu.getColorID(colorID));
		return this;
	}

	@Override
	public HolderView initWeight(View view) {
		pinming=wu.getTextView(view, "pinming");
		caizhi=wu.getTextView(view, "caizhi");
		guige=wu.getTextView(view, "guige");
		res_shuliang=wu.getTextView(view, "shuliang");
		ziyuanid=wu.getTextView(view, "ziyuanid");
		endtime=wu.getTextView(view, "endtime");
		jiaogetime=wu.getTextView(view, "jiaogetime");
		jiaogecity=wu.getTextView(view, "jiaogecity");
		status=wu.getTextView(view, "status");
		baojiafangshi=wu.getTextView(view, "baojiafangshi");
		return this;
	}

}
