/*
 * Builds a three-column grid of tappable item names from the "pingming" and "pingming_code" string
 * arrays. Tapping a name opens SpotCommodityCityListActivity with that item's code and name. Each
 * TextView holds its code as tag and its name as text, and onClick copies both into the shared
 * item map.
 */
package com.lorrarel.www.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.lorrarel.www.activity.SpotCommodityCityListActivity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class XianHuoBaoJiaFragment extends BaseFragment implements
		View.OnClickListener {
	private TableLayout tl_main;
	private LayoutInflater inflater;
	private Map<String, Object> item;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(wu.getLayoutID("choose_page"), null);
		this.inflater = inflater;
		init(view);
		return view;
	}

	private void init(View view) {
		tl_main = (TableLayout) wu.getSpecialWidget(view, "main_tl");
		 item=new HashMap<String, Object>();
		// 从xml中获取品名数组,其中tag值是用于查询代码所对应的品名代码数组的
		String pm_arrs[] = wu.getArray("pingming");
		String pm_code_arrs[] = wu.getArray("pingming_code");
		initType(pm_arrs, pm_code_arrs, tl_main);

	}

	private void initType(String pm_arrs[], String pm_code_arrs[],
			TableLayout ll) {
		TableRow row = new TableRow(getActivity());
		// count holds the free cells left in the current row: it starts at 3 and picks left,
		// centre or right gravity for columns one to three; at 0 the full row is added to the
		// table and a new one begun.
		int count = 3;
		// The loop runs over pm_code_arrs, so pm_arrs must hold at least as many entries.
		for (int i = 0; i < pm_code_arrs.length; i++) {
			if (count == 0) {
				LinearLayout.LayoutParams lp = new TableRow.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				tl_main.addView(row, lp);
				row = new TableRow(getActivity());
				count = 3;

			}
			// The last row is added before its final cell, which still shows because the row
			// object is the same; 7 codes add rows at i=3 and i=6, and the row holding cell 6 is
			// also added at i=6. An empty array adds no row.
			if (i == (pm_code_arrs.length - 1)) {
				tl_main.addView(row, new TableLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			TextView type = (TextView) inflater.inflate(
					wu.getLayoutID("textview"), null);
			if (count == 3) {
				type.setGravity(Gravity.LEFT);
			}
			if (count == 2) {
				type.setGravity(Gravity.CENTER);
			}
			if (count == 1) {
				type.setGravity(Gravity.RIGHT);
			}
			type.setOnClickListener(this);
			type.setText(pm_arrs[i]);
			type.setTag(pm_code_arrs[i]);
			type.setPadding(15, 0, 15, 0);
			LinearLayout.LayoutParams lp = new TableRow.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
			lp.setMargins(0, 40, 0, 0);
			row.addView(type, lp);
			count--;
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent=new Intent();
		intent.setClass(getActivity(), SpotCommodityCityListActivity.class);
		Bundle bundle = new Bundle();
		// One map is reused for every click; both keys are overwritten before it goes into the
		// bundle.
		item.put("PzCode", v.getTag());
		item.put("PzName", ((TextView)v).getText().toString());
		bundle.putSerializable("SpotCommodity", (Serializable)item);
		intent.putExtras(bundle);
		startActivity(intent);
		
		
	}
}
