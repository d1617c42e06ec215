package com.lorrarel.www.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.lorrarel.www.holderview.JingJiaCompanyHolderView;
import com.lorrarel.www.util.WieghtUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 竞价页面的公司信息适配器
 */
public class JingJiaDaBaoCompanyInfoAdapter extends ParentAdpater implements
		CompoundButton.OnCheckedChangeListener {
	
	/**
	 * One shared instance per screen: a call with another Context makes a new one.
	 */
	private static JingJiaDaBaoCompanyInfoAdapter adapter;

	public static JingJiaDaBaoCompanyInfoAdapter newInstance(Context cxt) {
		// A new screen gets its own adapter, so no closed screen is kept and used.
		if (adapter == null || adapter.cxt != cxt) {
			adapter = new JingJiaDaBaoCompanyInfoAdapter(cxt);
		}
		return adapter;

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
		// Only the checking side acts. The setChecked(false) calls below re-enter this method with
		// isChecked false and do nothing.
		if (isChecked == true) {
			Log.e("JingJiaCompanyInfoAdapter", "此时的值" + buttonView.getTag());
			
			// 首先将所有的值禁用
			// The tapped button keeps its check even where a recycled row left it in rb_map.
			for (Map.Entry<CompoundButton, Integer> entry : rb_map.entrySet()) {
				
				CompoundButton key = entry.getKey();
				if (key != buttonView)
					key.setChecked(false);
			}

			rb_map.clear();
			// 判断当前是否能够被选择
			if (buttonView.getTag().toString().equals("0")) {
				// A tag of "0" marks a price row that may not be chosen. The earlier choice, now
				// unchecked, is no longer recorded.
				wu.showMsg_By_String("当前价格不能被选择");
				buttonView.setChecked(false);
				
				return;
			}

			// 然后重新添加
			rb_map.put(buttonView, rb_list.indexOf(buttonView));

		}
	}

	private Context cxt;
	private JSONArray list;
	private WieghtUtils wu;
	private ArrayList<CompoundButton> rb_list;
	
	private String layoutID;
	
	public ArrayList<CompoundButton> getRBList(){
		return rb_list;
	}
	
	public HashMap<CompoundButton, Integer> getRBMap(){
		return rb_map;
	}

	private JingJiaDaBaoCompanyInfoAdapter(Context cxt) {
		super(cxt);
		this.cxt = cxt;
		wu = WieghtUtils.getInstanceWieght(cxt);
		rb_map = new HashMap<CompoundButton, Integer>();
		rb_list = new ArrayList<CompoundButton>();
	}

	@Override
	public JSONArray getList() {
		return list;
	}

		@Override
	public int getCount() {
		// setList must run before the list is shown, because list is null until then.
		return list.length();
	}

	@Override
	public Object getItem(int position) {
		Object obj = null;
		try {
			obj = list.get(position);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}
	/**
	 * After a valid selection this holds one entry: the chosen button and its position in rb_list,
	 * which is the row it shows.
	 */
	private HashMap<CompoundButton, Integer> rb_map;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		JingJiaCompanyHolderView holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(cxt).inflate(
					wu.getLayoutID(layoutID), null);
			holder = JingJiaCompanyHolderView.getInstance(wu);
			convertView.setTag(holder);

		} else {
			holder = (JingJiaCompanyHolderView) convertView.getTag();
		}
		try {
			JSONObject map = (JSONObject) list.get(position);
			holder.initWeight(convertView);
			holder.setValue(map);
			RadioButton rb = holder.getRB();
			rb.setOnCheckedChangeListener(this);
			// rb_list holds each position's current button: a recycled button leaves its old
			// position, so indexOf in onCheckedChanged gives the row it now shows.
			if (rb_list.contains(rb))
				rb_list.set(rb_list.indexOf(rb), null);
			while (rb_list.size() <= position)
				rb_list.add(null);
			rb_list.set(position, rb);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return convertView;
	}

	public void setList(JSONArray list) {
		this.list = list;
		// New data starts both collections empty, so old buttons and positions are dropped.
		rb_list.clear();
		rb_map.clear();
	}
	
	@Override
	public void setLayout(String layoutID) {
		this.layoutID = layoutID;
	}
}
