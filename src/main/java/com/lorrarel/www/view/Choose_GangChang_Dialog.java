/*
 * Shows a paged picker of entries. The caller feeds each page's JSON to setMemberInfo, which lays
 * the entries out two per row as clickable text views. Page clicks and a choice both go through
 * onClick, which fills a shared map and hands it to the fragment, so that fragment must implement
 * DialogCallBack. Cancelling the dialog cancels the task field if one is set.
 */
package com.lorrarel.www.view;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrarel.www.interfaces.DialogCallBack;
import com.lorrarel.www.model.Constant;
import com.lorrarel.www.util.WieghtUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Choose_GangChang_Dialog implements
		DialogInterface.OnCancelListener, View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {
	private HashMap<CompoundButton, String> map;

	private TextView prepage, nextpage;
	private Button btn_save;
	private AsyncTask<List<NameValuePair>, Void, JSONObject> task;
	private Dialog dialog;
	private Window window;
	private Context context;
	private WieghtUtils wu;
	private Fragment fragment;
	private LinearLayout ll_mysrootview;
	/**
	 * A 1-based page number, moved by the page buttons and stepped back by setMemberInfo when a
	 * later page comes back empty.
	 */
	private int current_page = 1;
	public static final String KEY_NAME = "name", KEY_PAGE = "page",
			KEY_ID = "id";
	private static final String TAG = "mys";
	/**
	 * Reused for every callback and cleared right after it, so the fragment must copy anything it
	 * keeps.
	 */
	private HashMap<String, Object> callback_map;

	public Choose_GangChang_Dialog(Context context, WieghtUtils wu,
			Fragment fragment) {
		this.context = context;
		dialog = new Dialog(context);
		this.fragment = fragment;
		this.wu = wu;

	}

	public void showDialog() {
		dialog.show();
		// The window and views are built only on the first show; later calls just show the same
		// views again.
		if (window == null) {
			window = dialog.getWindow();
			WindowManager.LayoutParams lp = window.getAttributes();
			window.getDecorView().setPadding(10, 10, 10, 10);
			int width = window.getWindowManager().getDefaultDisplay().getWidth();
			// Takes 60% of the display width, e.g. 1080 px gives 648.
			lp.width = (int) (width * 0.6);
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			window.setAttributes(lp);
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			window.setContentView(wu.getLayoutID("choose_gc_layout"));
			ll_mysrootview = (LinearLayout) wu.getSpecialWidget(window,
					"mysrootview");
			dialog.setOnCancelListener(this);
			map = new HashMap<CompoundButton, String>();
			callback_map = new HashMap<String, Object>();
			prepage = wu.getTextView(window, "prepage");
			prepage.setOnClickListener(this);
			prepage.setVisibility(View.GONE);
			nextpage = wu.getTextView(window, "nextpage");
			nextpage.setOnClickListener(this);
			nextpage.setVisibility(View.GONE);
			btn_save = wu.getButton(window, "save");
			btn_save.setOnClickListener(this);
		}

	}

	/**
	 * count holds the free slots in the current row. At 0 a new horizontal row is added and count
	 * is set to 2, so five entries make rows of 2, 2 and 1. Old rows are removed first, so each
	 * page replaces the last one.
	 */
	private void initChooseMys(JSONArray arr) throws JSONException,
			UnsupportedEncodingException {
		ll_mysrootview.removeAllViews();
		TextView tv;
		int count = 0;
		LinearLayout ll = null;
		for (int i = 0; i < arr.length(); i++) {
			tv = initTextView("mys");
			if (count == 0) {
				ll = new LinearLayout(context);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				ll.setOrientation(LinearLayout.HORIZONTAL);
				ll.setLayoutParams(lp);
				ll.setGravity(Gravity.CENTER_VERTICAL);
				ll_mysrootview.addView(ll);
				count = 2;
			}
			JSONObject obj = arr.getJSONObject(i);
			// Replaces the "mys" tag from initTextView with the entry's ID, which onClick sends
			// back under KEY_ID.
			tv.setTag(obj.getString("ID"));
			tv.setText(wu.decode2String(obj.getString("ComNameShort")));
			ll.addView(tv);
			count--;
		}
	}

	private TextView initTextView(String tag) {
		TextView tv = (TextView) LayoutInflater.from(context).inflate(
				wu.getLayoutID("textview"), null);
		tv.setTag(tag);
		// Width 0 with weight 1 makes the views in a row share its width evenly, so a lone view
		// fills the row.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		tv.setLayoutParams(lp);
		tv.setOnClickListener(this);
		return tv;
	}

	public void hideDialog() {
		dialog.cancel();
	}

	/**
	 * A null Results closes the dialog. An empty page 1 also closes it, while an empty later page
	 * only hides "next" and steps back to the page shown. Fewer results than a page's
	 * Constant.Records are treated as the last page.
	 */
	public void setMemberInfo(JSONObject json)
			throws UnsupportedEncodingException, JSONException {

		if (json.isNull("Results")) {
			wu.showMsg_By_String("没有搜到");
			dialog.cancel();
		} else if (json.getJSONArray("Results").length() == 0) {
			if (current_page == 1) {
				prepage.setVisibility(View.GONE);
				dialog.cancel();
			} else {
				nextpage.setVisibility(View.GONE);
				// The rows of the page before stay shown, so the count goes back to it.
				current_page--;
			}
			wu.showMsg_By_String("没有更多了");
		} else {
			// Next is shown first and then hidden again for a short page: with Constant.Records of
			// 10, a page of 7 hides it.
			if (current_page == 1) {
				nextpage.setVisibility(View.VISIBLE);
				prepage.setVisibility(View.GONE);
			} else {
				nextpage.setVisibility(View.VISIBLE);
				prepage.setVisibility(View.VISIBLE);
			}
			if (json.getJSONArray("Results").length() < Constant.Records) {
				nextpage.setVisibility(View.GONE);
			}
			initChooseMys(json.getJSONArray("Results"));

		}

	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (task != null) {
			task.cancel(true);
		}
	}

	@Override
	public void onClick(View v) {
		// The count changes before the fragment is told, so the fragment receives the new page
		// number under KEY_PAGE.
		if (v.getId() == nextpage.getId()) {
			current_page = current_page + 1;
			callback_map.put(KEY_PAGE, current_page);
		} else if (v.getId() == prepage.getId()) {
			current_page = current_page - 1;
			callback_map.put(KEY_PAGE, current_page);
		} else if (v.getId() == btn_save.getId()) {

		} else {
			// 所选择的赋值给他
			callback_map.put(KEY_NAME, ((TextView) v).getText().toString());
			// The tag holds the entry's ID set in initChooseMys.
			callback_map.put(KEY_ID, v.getTag());
			dialog.cancel();
		}
		((DialogCallBack) fragment).callback(callback_map, null);
		// Because the map is cleared after each call, every callback carries only the keys set by
		// this click, and a save click sends an empty map.
		callback_map.clear();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	}

}
