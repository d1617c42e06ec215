/*
 * Shows a JSON array in one of several row layouts through one shared adapter, and for the price
 * layout reports edited prices back to the caller. setLayout names the layout, which also picks
 * the holder type when a row view is inflated. setList supplies the objects and setListener the
 * callback. For LAYOUT_JINGJIA rows, each new view's price field gets a watcher that compares the
 * text before and after an edit; on a change, it passes the field's tag and new text to the
 * callback.
 */
package com.lorrarel.www.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lorrarel.www.holderview.CangChuWuLiuHolderView;
import com.lorrarel.www.holderview.HolderView;
import com.lorrarel.www.holderview.JiaoHuoDi_HolderView;
import com.lorrarel.www.holderview.JingJia_HolderView;
import com.lorrarel.www.holderview.ResHolderView;
import com.lorrarel.www.holderview.ResMangerHolderView;
import com.lorrarel.www.holderview.WuLiuGongSiHolderdetailView;
import com.lorrarel.www.holderview.YunShuInfoHolderView;
import com.lorrarel.www.interfaces.DialogCallBack;
import com.lorrarel.www.util.WieghtUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResInfoAdapter extends ParentAdpater {
	private String layoutID;
	private JSONArray list;
	private Context cxt;
	/**
	 * getView compares layoutID with these names, and with resinfo_item and resmanger_item, to
	 * choose the holder. They are not final, so reassigning one changes which layout maps to which
	 * holder.
	 */
	public static String LAYOUT_CCWL = "cangku_info_item";
	public static String LAYOUT_WODEJIAOHUODI="wodejiaohuodi_item_layout" ;
	public static String LAYOUT_MYWULIUGONGSI = "wodewuliugongsi_item_layout";
	public static String LAYOUT_YS = "yunshu_info_item";
	public static String LAYOUT_JINGJIA="orderdetail_jiesuaninfo_item";
	private WieghtUtils wu;

	private ResInfoAdapter(Context cxt) {
		super(cxt);
		this.cxt = cxt;
		wu = WieghtUtils.getInstanceWieght(cxt);
	}

	/**
	 * Every call after the first returns the same adapter, so the layout, list and listener set by
	 * one caller stay until they are changed.
	 */
	public static ResInfoAdapter newInstance(Context cxt) {
		if (adapter == null) {
			adapter = new ResInfoAdapter(cxt);
		}
		return adapter;

	}

	private static ResInfoAdapter adapter;

	public JSONArray getList() {
		return list;
	}

	@Override
	public int getCount() {
		return list.length();
	}

	/**
	 * Returns the row already cast to JSONObject. An element of another type throws
	 * ClassCastException, which this catch does not handle.
	 */
	@Override
	public JSONObject getItem(int position) {
		JSONObject obj = null;
		try {
			obj = (JSONObject) list.get(position);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HolderView holder = null;
		// A recycled row keeps the watcher that its price field got when it was inflated.
		boolean inflated = convertView == null;
		if (convertView == null) {
			convertView = LayoutInflater.from(cxt).inflate(
					wu.getLayoutID(layoutID), null);
			// The holder type is chosen only on inflation; a recycled view keeps the holder it was
			// built with.
			if (layoutID.equals("resinfo_item")) {
				holder = ResHolderView.getInstance(wu);
			} else if (layoutID.equals("resmanger_item")) {
				holder = ResMangerHolderView.getInstance(wu);
			} else if (layoutID.equals(LAYOUT_CCWL)) {
				holder = CangChuWuLiuHolderView.getInstance(wu);
			} else if (layoutID.equals(LAYOUT_YS)) {
				holder = YunShuInfoHolderView.getInstance(wu);
			} else if (layoutID.equals(LAYOUT_WODEJIAOHUODI)) {
				holder = JiaoHuoDi_HolderView.getInstance(wu);
			} else if(layoutID.equals(LAYOUT_MYWULIUGONGSI)) {
				holder = WuLiuGongSiHolderdetailView.getInstance(wu);
			} else if (layoutID.equals(LAYOUT_JINGJIA)) {
				holder = JingJia_HolderView.getInstance(wu);
			}
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}
		try {
			final JSONObject map = (JSONObject) list.get(position);
			holder.initWeight(convertView);
			holder.setValue(map);
			holder.setFontColor("main_font_color");
			// Only price rows get the text watcher, once per row view; other layouts have no price
			// field.
			if (layoutID.equals( LAYOUT_JINGJIA) && inflated) {
				initJingJiaView( holder);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return convertView;
	}
	private DialogCallBack dcb;
	private void initJingJiaView(HolderView holder) {
		final JingJia_HolderView resHolderView = (JingJia_HolderView)holder;
		// The shared holder moves on to other rows, so the watcher keeps its own field.
		final EditText et_jiage = resHolderView.getET_JiaGe();
		
		et_jiage.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				Log.e("res——onTextChanged", "变化后:" + s	+ ";" + start + ";" + before + ";" + count);
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// One field serves the watchers of all rows. Android calls beforeTextChanged and
				// then afterTextChanged for each edit of the same field, so the compare in
				// afterTextChanged sees that field's earlier text.
				price_change = s.toString();
				Log.e("res", "变化前:" + s	+ ";" + start + ";" + count + ";" + after);
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				Log.e("res", "变化:" + s);
				// The callback fires only when the text after the change differs from the text
				// recorded before it. The map key is the price field's tag as a string, which is
				// "null" when the field has no tag. The value is the live Editable.
				if (!price_change.equals(s.toString())) {
					// For example, if a field shows 12 and the user types 3, beforeTextChanged
					// stores "12" and afterTextChanged sees "123". They differ, so the callback
					// gets one entry mapping the tag to the Editable. Setting the same text "12"
					// again leaves the two equal and sends nothing.
					String ID = "" +  et_jiage.getTag();
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put(ID, s);
					// setListener must have been called before any price edit, because dcb is used
					// without a check; the second argument is always null.
					dcb.callback(map, null);
				}
			}
		});
	}
	private String price_change = "";

	/**
	 * Replaces the data only; watchers already on price fields keep reporting by their field's
	 * tag.
	 */
	public void setList(JSONArray list) {
		this.list = list;
	}

	@Override
	public void setLayout(String layoutID) {
		this.layoutID = layoutID;
	}
	
	public void setListener(DialogCallBack cb) {
		this.dcb = cb;
	}

}
