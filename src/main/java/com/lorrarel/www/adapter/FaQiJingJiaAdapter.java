/*
 * Shows rows for entering bid prices and reports each entered price through a DialogCallBack.
 * Every getView inflates a new row and holder, tags the price field with the row position and
 * passes the setIsEdit flag to holder.setEnable. When a price field loses focus, submit records
 * the price under the item's ID, updates the item and passes a shared map to the callback.
 * setLayout, setList and setListener must be called before prices are entered, and recorded prices
 * build up until cleraMap.
 */
package com.lorrarel.www.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lorrarel.www.holderview.JingJia_HolderView;
import com.lorrarel.www.interfaces.DialogCallBack;
import com.lorrarel.www.util.WieghtUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FaQiJingJiaAdapter extends ParentAdpater {

	public static String LAYOUT_JINGJIA = "orderdetail_jiesuaninfo_item";

	/**
	 * One shared instance per screen. Its collected prices persist until cleraMap is called.
	 */
	private static FaQiJingJiaAdapter adapter;

	private Context cxt;// 上下文
	private JSONArray list;
	private WieghtUtils wu;
	JingJia_HolderView holder = null;
	private String layoutID;
	/**
	 * Sent to the callback on every submit: value holds the values map itself, json the item just
	 * edited, and now_price the last price when the list has one item.
	 */
	private HashMap<String, Object> map; // 传递界面
	private boolean isEdit; // 是否可以编辑
	private DialogCallBack dcb;
	/**
	 * Maps each item's ID to the last price typed for it.
	 */
	private Map<String, String> values;

	private FaQiJingJiaAdapter(Context cxt) {
		super(cxt);
		this.cxt = cxt;
		wu = WieghtUtils.getInstanceWieght(cxt);
		map = new HashMap<String, Object>();
		values = new HashMap<String, String>();
	}

	public static FaQiJingJiaAdapter newInstance(Context cxt) {
		// A new screen gets its own adapter, so no closed screen is kept and used.
		if (adapter == null || adapter.cxt != cxt) {
			adapter = new FaQiJingJiaAdapter(cxt);
		}
		return adapter;
	}

	@Override
	public JSONArray getList() {
		return list;
	}

	@Override
	public int getCount() {
		return list.length();
	}

	@Override
	public JSONObject getItem(int position) {
		JSONObject object = null;
		try {
			object = (JSONObject) list.get(position);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is never reused, so each call builds a fresh row and holder.
		View view = LayoutInflater.from(cxt).inflate(wu.getLayoutID(layoutID), null);
		holder = JingJia_HolderView.getInstance(wu);
		try {
			JSONObject json = (JSONObject) list.get(position);
			holder.initWeight(view);
			holder.setValue(json);
			holder.setFontColor("main_font_color");
			// submit parses this Integer tag back as the index into list.
			holder.getET_JiaGe().setTag(position);
			holder.setEnable(isEdit);
			// submit reads the tag of the view losing focus, so this must be the same price field
			// tagged above.
			initJingJiaView(wu.getEditText(view, "jiashujiege"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return view;
	}

	public void setIsEdit(boolean isEdit) {
		this.isEdit = isEdit;
	}

	/**
	 * 判断是否可以提交价格
	 * 
	 * @param et_price
	 * @throws JSONException
	 */
	private void canPass(EditText et_price) throws JSONException {
		// Passes straight to submit without any check.
		submit(et_price);
	}

	/**
	 * 提交填写的价格,存入list并回调
	 * 
	 * @param et_price
	 * @throws JSONException
	 */
	private void submit(EditText et_price) throws JSONException {
		String et_value = et_price.getText() + "";
		int position = Integer.parseInt(et_price.getTag() + "");
		JSONObject json = list.getJSONObject(position);
		values.put(json.getString("ID"), et_value);
		map.put("value", values);
		map.put("json", json);// 传入的json
		// With one item, the typed price only goes into map as now_price; with two or more, it
		// becomes the item's CurrentTopestPrice and CurrentLowestPrice. Typing 120 in a
		// single-item list gives map {value:{ID:120}, json:item, now_price:120}.
		if (list.length() < 2) {// 只有1条：只有自己,就只加一次上去
			map.put("now_price", et_value);
		} else {// 有2条，包括以上：AB：B报价kb,A,B仍可以报价
			json.put("CurrentTopestPrice", et_value);
			json.put("CurrentLowestPrice", et_value);
		}
		list.put(position, json);
		Log.e("此时修改的map", map.toString());
		// The same map object is passed each time, so earlier prices stay in it.
		dcb.callback(map, null);
	}

	/**
	 * 初始化价格填写框的焦点事件,失去焦点时提交
	 * 
	 * @param et_price
	 */
	private void initJingJiaView(EditText et_price) {
		et_price.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean isFocused) {
				if (!isFocused) {
					try {
						canPass((EditText) v);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	@Override
	public void setList(JSONArray list) {
		this.list = list;
	}

	@Override
	public void setLayout(String layoutID) {
		this.layoutID = layoutID;
	}

	/**
	 * 功能：接口
	 */
	public void setListener(DialogCallBack cb) {
		this.dcb = cb;
	}

	/**
	 * 功能：清除
	 */
	public void cleraMap() {
		// values is the object stored under value in map, so anyone holding either map sees it
		// emptied.
		this.map.clear();
		this.values.clear();
	}

}
