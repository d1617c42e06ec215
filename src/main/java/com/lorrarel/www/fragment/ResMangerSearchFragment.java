/*
 * Collects search filters for the resource list and hands them back to it. Status and quote type
 * are picked from one shared drop-down popup, whose adapter is refilled from a Constant map before
 * each showing. The popup reports the pick through callback, which puts the readable value in the
 * view's text and the ID in its tag. The search button copies those tags and the typed text into
 * the argument bundle, then opens a new ResMangerFragment with it.
 */
package com.lorrarel.www.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorrarel.www.adapter.SpinerPopSingleAdpater;
import com.lorrarel.www.interfaces.ListViewCallBack;
import com.lorrarel.www.model.Constant;
import com.lorrarel.www.util.CommonUtils;
import com.lorrarel.www.view.SpinerPopWindow;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class ResMangerSearchFragment extends BaseFragment implements
		ListViewCallBack, View.OnClickListener {
	private TextView tv_status, tv_baojiafangshi;
	private EditText et_pinming, et_caizhi, et_guige;
	private CommonUtils cu;
	private SpinerPopWindow mSpinerPopWindow;// 下拉选择弹窗
	private static final String TAG = "ResMangerSearchFragment";
	private Bundle bundle;
	private Button btn_search;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cu = CommonUtils.newInstance(getActivity());
		// Keeping the received bundle keeps the ResourceType set by the list screen, so the new
		// list opens on the same type.
		bundle = getArguments();
		if (bundle == null) {
			bundle = new Bundle();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(wu.getLayoutID("resmanger_search_layout"),
				null);
		init(v);

		return v;
	}

	private void initPop(View v) {
		// The popup writes its pick into the view that opened it, which reaches callback as
		// target.
		mSpinerPopWindow.setTargetView((TextView) v);
		mSpinerPopWindow.setWidth(200);
		mSpinerPopWindow.showAsDropDown(v, 0, 0);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void init(View v) {

		tv_titleaname = (TextView) getActivity().findViewById(
				wu.getViewID("titleaname"));
		tv_titleaname.setText(wu.getStringID("fabuziyuansousuo"));
		btn_back = (Button) getActivity().findViewById(wu.getViewID("back"));
		btn_back.setVisibility(View.VISIBLE);
		// Hides the list screen's search button while this screen is shown; the back button is
		// shown instead, and onDestroy hides it again.
		getActivity().findViewById(wu.getViewID("other")).setVisibility(
				View.GONE);

		tv_status = wu.getTextView(v, "status");
		tv_baojiafangshi = wu.getTextView(v, "baojiafangshi");
		et_caizhi = wu.getEditText(v, "caizhi");
		et_guige = wu.getEditText(v, "guige");
		et_pinming = wu.getEditText(v, "pinming");
		tv_baojiafangshi.setOnClickListener(this);
		tv_status.setOnClickListener(this);
		// 初始化弹窗
		mSpinerPopWindow = new SpinerPopWindow(getActivity());

		adapter = new SpinerPopSingleAdpater(getActivity());
		mSpinerPopWindow.setAdatper(adapter);
		adapter.setLayout("spiner_item_layout");
		mSpinerPopWindow.setOnListViewListListener(this);

		btn_search = wu.getButton(v, "btn_search");
		btn_search.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		try {
			if (tv_status.getId() == v.getId()) {
				adapter.setList(cu.map2JsonArr(Constant.status_map));
				initPop(v);
			} else if (tv_baojiafangshi.getId() == v.getId()) {

				adapter.setList(cu.map2JsonArr(Constant.baojiafangshi_map));

				initPop(v);
			} else if (btn_search.getId() == v.getId()) {

				// A picker that was never used has no tag, so an empty string is sent instead of
				// null.
				if (tv_status.getTag() == null) {
					bundle.putString("SearchStatus", "");
				} else {
					bundle.putString("SearchStatus", tv_status.getTag() + "");
				}

				// Adding "" turns the editable text into a String, and an empty field gives "".
				bundle.putString("SearchPinMing", et_pinming.getText() + "");

				bundle.putString("SearchCaiZhi", et_caizhi.getText() + "");

				bundle.putString("SearchGuiGe", et_guige.getText() + "");

				if (tv_baojiafangshi.getTag() == null) {
					bundle.putString("SearchTradeType", "");
				} else {
					bundle.putString("SearchTradeType",
							tv_baojiafangshi.getTag() + "");
				}

				Fragment fragment = new ResMangerFragment();
				fragment.setArguments(bundle);
				setDefaultFragment("content", fragment, false);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 回调函数，弹窗选择
	@Override
	public void callback(View target, Object data) {
		JSONObject json;
		try {
			json = new JSONObject(data.toString());
			((TextView) target).setText(json.getString("value"));
			// The tag holds the ID that the search request needs, while the text shows the
			// readable value.
			target.setTag(json.getString("ID"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (btn_back != null)
		{
			btn_back.setVisibility(View.GONE);
		}
	}

}
