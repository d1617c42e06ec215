/*
 * A focusable popup holding a list; the caller sets an adapter, the view that opened it and a
 * ListViewCallBack. Tapping a row passes the target view and the adapter's item at that position
 * to the callback, then dismisses the popup. Without a callback the tap is only logged, and the
 * popup still closes.
 */
package com.lorrarel.www.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lorrarel.www.adapter.ParentAdpater;
import com.lorrarel.www.interfaces.ListViewCallBack;
import com.lorrarel.www.util.WieghtUtils;

import org.json.JSONObject;

public class SpinerPopWindow extends PopupWindow implements
		AdapterView.OnItemClickListener {

	private ListView mListView;
	private ParentAdpater mAdapter;
	private Context mContext;
	// 打开此popwindow的控件
	private View target;
	private int cbType;
	// 此popwindow绑定的数据
	private JSONObject json;
	private static final String TAG = "SpinerPopWindow";
	private WieghtUtils wu;
	private ListViewCallBack callback;

	public SpinerPopWindow(Context context) {
		super(context);
		wu = WieghtUtils.getInstanceWieght(context);
		this.mContext = context;
		// init runs in the constructor, so mListView exists before setAdatper is called.
		init();
	}

	public void setAdatper(ParentAdpater adapter) {
		this.mAdapter = adapter;
		mListView.setAdapter(mAdapter);
	}

	private void init() {
		View view = LayoutInflater.from(mContext).inflate(
				wu.getLayoutID("spiner_window_layout"), null);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Being focusable, the popup receives key events such as back while it is shown.
		setFocusable(true);
		ColorDrawable dw = new ColorDrawable(
				wu.getFontColor("red"));
		setBackgroundDrawable(dw);
		mListView = (ListView) wu.getSpecialWidget(view, "listview");
		mListView.setOnItemClickListener(this);
		update();
	}

	public void setType(int type) {
		this.cbType = type;
	}

	public void setTargetView(View target) {
		this.target = target;
	}

	public View getTargetView() {
		return target;

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (callback == null) {
			Log.e(TAG, "请设置cb");
		} else {
			// Needs setAdatper first, since the item comes from mAdapter; target is whatever
			// setTargetView last set, and it may be null.
			callback.callback(target, mAdapter.getItem(position));
		}
		dismiss();
	}

	public void getValue() {

	}

	public void setOnListViewListListener(ListViewCallBack callback) {

		this.callback = callback;
	}

}
