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
 * Rows are separate views, so single selection across rows is kept by hand with rb_map.
 */
public class JingJiaCompanyInfoAdapter extends ParentAdpater implements CompoundButton.OnCheckedChangeListener {
	private static JingJiaCompanyInfoAdapter adapter;

	private Context cxt;// 上下文
	private JSONArray list;
	private WieghtUtils wu;
	private String layoutID;
	private HashMap<CompoundButton, Integer> rb_map;
	private ArrayList<CompoundButton> rb_list;

	public static JingJiaCompanyInfoAdapter newInstance(Context cxt) {
		// A new screen gets its own adapter, so no closed screen is kept and used.
		if (adapter == null || adapter.cxt != cxt) {
			adapter = new JingJiaCompanyInfoAdapter(cxt);
		}
		return adapter;
	}

	private JingJiaCompanyInfoAdapter(Context cxt) {
		super(cxt);
		this.cxt = cxt;
		wu = WieghtUtils.getInstanceWieght(cxt);
		rb_map = new HashMap<CompoundButton, Integer>();
		rb_list = new ArrayList<CompoundButton>();
	}

	@Override
	public JSONArray getList() {
		return this.list;
	}

	@Override
	public int getCount() {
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		JingJiaCompanyHolderView holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(cxt).inflate(wu.getLayoutID(layoutID), null);
			holder = JingJiaCompanyHolderView.getInstance(wu);
			convertView.setTag(holder);
		} else {
			holder = (JingJiaCompanyHolderView) convertView.getTag();
		}
		JSONObject map;
		try {
			map = (JSONObject) list.get(position);
			holder.initWeight(convertView);
			holder.setValue(map);
			RadioButton rb = holder.getRB();
			rb.setOnCheckedChangeListener(this);// 设置监听器
			// rb_list holds each position's current button: a recycled button leaves its old
			// position for the one it now shows.
			if (rb_list.contains(rb))
				rb_list.set(rb_list.indexOf(rb), null);
			while (rb_list.size() <= position)
				rb_list.add(null);
			rb_list.set(position, rb);// 存入list
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return convertView;
	}

	@Override
	public void setList(JSONArray list) {
		this.list = list;
		// A new list resets both the recorded buttons and the current selection.
		rb_list.clear();
		rb_map.clear();
	}

	@Override
	public void setLayout(String layoutID) {
		this.layoutID = layoutID;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			Log.e("JingJiaCompanyInfoAdapter", "此时的值" + buttonView.getTag());
			// Unchecking a button calls this method again with isChecked false, which does
			// nothing. The tapped button keeps its check even where a recycled row left it in rb_map.
			for (Map.Entry<CompoundButton, Integer> entry : rb_map.entrySet()) {
				if (entry.getKey() != buttonView)
					entry.getKey().setChecked(false);
			}
			rb_map.clear();
			// A tag of "0" means no bid. The button is unchecked again, and the earlier selection
			// stays unchecked and is no longer recorded.
			if (buttonView.getTag().toString().equals("0")) {// 当前没报价的情况
				wu.showMsg_By_String("当前价格不能被选择");
				buttonView.setChecked(false);
				return;
			}
			// rb_map holds at most one entry: the selected button and the position of the row it
			// shows.
			rb_map.put(buttonView, rb_list.indexOf(buttonView));
		} 
	}
	
	public ArrayList<CompoundButton> getRBList(){
		return this.rb_list;
	}
	
	/**
	 * An empty map means nothing is selected.
	 */
	public HashMap<CompoundButton, Integer> getRBMap(){
		return this.rb_map;
	}

}
