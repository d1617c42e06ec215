/*
 * Binds a JSONArray of logistics entries to rows inflated from "yunshugongsi_info_item", each
 * filled by a WuliuInfoHolderView. Data comes only through setList; until then the count is zero,
 * and the key and ArrayList accessors do nothing.
 */
package com.lorrarel.www.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorrarel.www.holderview.WuliuInfoHolderView;
import com.lorrarel.www.util.WieghtUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 专营物流数据绑定适配器
 */
public class SpinerPopWuLiuAdpater extends SpinerPopBaseAdpater {
	public static final int RESGISE = 0;
	public static final int WRAE = 1;
	private JSONArray list;// json数组
	private WieghtUtils wu;// 控件工具类
	private Context cxt;

	public SpinerPopWuLiuAdpater(Context cxt) {
		super(cxt);
		wu = WieghtUtils.getInstanceWieght(cxt);
		this.cxt = cxt;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows.
		return list == null ? 0 : list.length();
	}

	@Override
	public Object getItem(int position) {
		// Stays null when there is no list or the index has no JSONObject.
		JSONObject object = null;
		if (list != null) {
			try {
				object = list.getJSONObject(position);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return object;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WuliuInfoHolderView viewHolder = null;
		if (convertView == null) {
			// With a null root and attachToRoot false, the row is inflated without parent layout
			// params.
			convertView = LayoutInflater.from(cxt)
					.inflate(wu.getLayoutID("yunshugongsi_info_item"), null,
							false);
			viewHolder = WuliuInfoHolderView.getInstance(wu);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (WuliuInfoHolderView) convertView.getTag();
		}

		try {
			// initWeight runs on every bind and returns the holder, which then fills the row.
			viewHolder.initWeight(convertView).setValue(
					list.getJSONObject(position));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return convertView;
	}

	@Override
	public void setArrayList(ArrayList<Object> list) {
		// 该方法不适用
	}

	@Override
	public ArrayList<Object> getArrayList() {
		// 该方法不适用
		return null;
	}

	@Override
	public void setList(JSONArray list) {
		this.list = list;
	}

	@Override
	public void setKey(String key) {
		// 该方法不适用
	}

	/**
	 * Always null: this adapter has no display key.
	 */
	@Override
	public String getKey() {
		// 该方法不适用
		return null;
	}

}
