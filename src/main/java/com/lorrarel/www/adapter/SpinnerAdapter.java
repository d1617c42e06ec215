/*
 * Single-choice list of strings where each row has a CheckBox and a title, and the chosen row
 * index is kept in click_position, with -1 meaning none. Clicks update click_position and remember
 * the checked box in cb_tmp. getView then checks only the row whose position equals
 * click_position, so the visible check follows the stored index through recycling. getPosition
 * reports the chosen index.
 */
package com.lorrarel.www.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lorrarel.www.util.WieghtUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 单选下拉菜单适配器
 * 
 */
public class SpinnerAdapter extends BaseAdapter {
	private List<String> list;
	private Context cxt;
	private HashMap<Integer, Boolean> state;
	/**
	 * Last checkbox that became checked through a click.
	 */
	private CheckBox cb_tmp;// 当前选中的选项
	private WieghtUtils wu;// 控件工具类
	/**
	 * -1 means no row is chosen.
	 */
	private int click_position = -1;

	/**
	 * 构造函数
	 * 
	 * @param cxt
	 */
	public SpinnerAdapter(Context cxt) {
		this.cxt = cxt;
		wu = WieghtUtils.getInstanceWieght(cxt);
	}

	public void setList(List<String> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		int count = 0;
		if (list != null) {
			count = list.size();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		Object obj = null;
		// Returns null for an empty or unset list.
		if (list != null && list.size() > 0) {
			obj = list.get(position);
		}
		return obj;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint({ "ViewHolder", "InflateParams" })
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(cxt).inflate(
					wu.getLayoutID("spinner_item"), null);
			initView(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The listener is replaced on every bind so it captures this row's position.
		holder.cb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Recorded first; the branches below may reset it to -1.
				click_position = position;
				// Clicking the remembered box again clears the choice back to -1. A recycled box
				// that now shows another row comes back checked, and chooses that row.
				if (cb_tmp == v && !cb_tmp.isChecked()) {
					cb_tmp.setChecked(false);
					click_position = -1;
				} else {
					CheckBox cb = (CheckBox) v;
					// Only the chosen row shows a check, so an unchecking click on another box
					// clears the choice too.
					if (cb.isChecked() == false) {
						click_position = -1;
						return;
					} else {
						// The previous box is unchecked directly because it may still be on screen
						// without being rebound.
						if (cb_tmp != null && cb_tmp != v && cb_tmp.isChecked()) {
							cb_tmp.setChecked(false);
							Log.e("adapter", "坑");
						}
						Log.e("adapter", "此时选中的position:" + click_position);
						cb_tmp = (CheckBox) v;
					}
				}
			}

		});
		// The checked state comes from click_position and overrides whatever the recycled box
		// showed.
		if (position == click_position) {
			holder.cb.setChecked(true);
		} else {
			holder.cb.setChecked(false);
		}

		String value = this.list.get(position);
		this.setValue(holder, value);
		return convertView;
	}

	public int getPosition() {
		return click_position;
	}

	/**
	 * 初始化
	 * 
	 * @param holder
	 * @param convertView
	 */
	private void initView(final ViewHolder holder, View convertView) {
		holder.title = wu.getTextView(convertView, "name");
		holder.cb = wu.getCheckBox(convertView, "cb");

	}

	/**
	 * 赋值
	 * 
	 * @param holder
	 */
	private void setValue(final ViewHolder holder, String value) {
		holder.title.setText(value);
	}

	/**
	 * Filled once per inflated view by initView and reused through the view tag.
	 */
	public final class ViewHolder {
		public TextView title;
		public CheckBox cb;
	}
}
