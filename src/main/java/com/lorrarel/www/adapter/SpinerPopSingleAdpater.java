/*
 * Single-column dropdown adapter over a JSONArray that shows one field, named by key, of each
 * object through a holder picked by layoutID. setLayout must run before the first getView, because
 * the layout name picks both the inflated layout and the holder class. For any key other than
 * "value", the field is decoded with decode2String on display and in getItem. A null key falls
 * back to "value" in getView and getKey.
 */
package com.lorrarel.www.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrarel.www.holderview.CangkuHolderView;
import com.lorrarel.www.holderview.HolderView;
import com.lorrarel.www.holderview.Spinner_HolderView;
import com.lorrarel.www.util.WieghtUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 单列下拉列表公共适配器
 */
public class SpinerPopSingleAdpater extends SpinerPopBaseAdpater {
	public static final String TAG = "SpinerPopSingleAdpater";
	public static final int RESGISE = 0;
	public static final int WRAE = 1;
	private JSONArray list;// json数组
	private LayoutInflater mInflater;
	private WieghtUtils wu;// 控件工具类
	private String key;// 对应的list的json哪个字段
	private String layoutID;// list的布局

	public static final String LAYOUT_SINGLE = "spiner_item_layout";
	public static final String LAYOUT_CANGKYU = "spiner_cangku_item_layout";

	public SpinerPopSingleAdpater(Context cxt) {
		super(cxt);
		wu = WieghtUtils.getInstanceWieght(cxt);
		mInflater = (LayoutInflater) cxt
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {
		// Shows no rows until setList provides data.
		return list == null ? 0 : list.length();
	}

	@Override
	public Object getItem(int position) {
		JSONObject object = null;
		if (list != null) {
			try {
				object = list.getJSONObject(position);
				// put writes the decoded text back into the object held in list, so later reads of
				// that object see the decoded value.
				if (!key.equals("value")) {
					object.put(key,
							wu.decode2String(object.getString(key)));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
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
		HolderView holder = null;
		if (convertView == null) {
			try {
				convertView = mInflater
						.inflate(wu.getLayoutID(layoutID), null);
			} catch (Exception e) {
				// Inflate failure is only logged, and convertView stays null.
				Log.e(TAG, "没有设置layoutID值");
			}
			// The holder is chosen by exact layout name; any other name leaves it null.
			if (layoutID.equals(LAYOUT_SINGLE)) {
				holder = Spinner_HolderView.getInstance(wu);
			} else if (layoutID.equals(LAYOUT_CANGKYU)) {
				holder = CangkuHolderView.getInstance(wu);
			}
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}

		try {
			if (key == null) {
				key = "value";
			}
			// "value" is displayed without decoding; other keys go through setValue.
			if (key.equals("value")) {
				holder.initWeight(convertView).setKey(key)
						.setValueWithoutEncode(list.getJSONObject(position));
			} else {
				holder.initWeight(convertView).setKey(key)
						.setValue(list.getJSONObject(position));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return convertView;
	}

	@Override
	public void setList(JSONArray list) {
		this.list = list;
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

	public void getTargetView(TextView textView) {
		// 该方法不适用
	}

	@Override
	public void setLayout(String layoutID) {
		this.layoutID = layoutID;
	}

	@Override
	public void setKey(String key) {
		this.key = key;
	}

	@Override
	public String getKey() {
		// Returns "value" when no key was set, and stores that default.
		if (key == null) {
			key = "value";
		}
		return key;
	}
}
