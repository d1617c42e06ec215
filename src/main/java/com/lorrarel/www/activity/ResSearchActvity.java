/*
 * Collects resource search criteria and hands them to MainActivity. Tapping a view asks for the
 * warehouse list through getWare and shows a single-choice popup under it. onTaskComplete fills
 * that popup's adapter when the TOKEN_WARE reply arrives, and callback writes the chosen entry
 * back into the tapped view. doSearch copies every field into the shared params map and puts the
 * map in the extras under KEY_MAP. It then starts MainActivity and finishes this screen.
 */
package com.lorrarel.www.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lorrarel.www.adapter.SpinerPopSingleAdpater;
import com.lorrarel.www.interfaces.AsyncTaskCompleteListener;
import com.lorrarel.www.interfaces.ListViewCallBack;
import com.lorrarel.www.util.SerializableUtils;
import com.lorrarel.www.view.SpinerPopWindow;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class ResSearchActvity extends BaseActivity implements View.OnClickListener,
		AsyncTaskCompleteListener<JSONObject>, ListViewCallBack {

	public static final String KEY_AC_FLAG = "ac_flag";

	/**
	 * Extras key under which the criteria map travels to MainActivity.
	 */
	public static final String KEY_MAP = "key_map";

	private EditText et_CaiZhi;
	private EditText et_HouDu1;
	private EditText et_HouDu2;
	private EditText et_Width1;
	private EditText et_Width2;
	private EditText et_Length1;
	private EditText et_Length2;
	private EditText et_PinMing;
	private EditText et_ChanDi;
	private EditText et_City;
	/**
	 * A TextView rather than an EditText, because the warehouse is picked from the popup instead
	 * of typed.
	 */
	private TextView et_Ware;
	private EditText et_JiaGe1;
	private EditText et_JiaGe2;
	private EditText et_CompanyName;

	private RadioGroup rg_Type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(wu.getLayoutID("res_search_layout"));
		init();
	}

	private void init() {
		tv_titleaname = wu.getTextView(rootView, "titleaname");
		tv_titleaname.setText(wu.getStringID("ziyuansousuo"));
		et_Ware = wu.getTextView(rootView, "Ware");
		// The popup and its adapter are created once here and reused for every popup shown.
		mSpinerPopWindow = new SpinerPopWindow(this);
		mSpinerPopWindow.setOnListViewListListener(this);
		adapter = new SpinerPopSingleAdpater(this); // 只选择一项
		adapter.setLayout("spiner_item_layout");

		rg_Type = wu.getRadioGroup(rootView, "Type");
		et_CaiZhi = wu.getEditText(rootView, "CaiZhi");
		et_HouDu1 = wu.getEditText(rootView, "HouDu1");
		et_HouDu2 = wu.getEditText(rootView, "HouDu2");
		et_Width1 = wu.getEditText(rootView, "Width1");
		et_Width2 = wu.getEditText(rootView, "Width2");
		et_Length1 = wu.getEditText(rootView, "Length1");
		et_Length2 = wu.getEditText(rootView, "Length2");
		et_PinMing = wu.getEditText(rootView, "PinMing");
		et_ChanDi = wu.getEditText(rootView, "ChanDi");
		et_City = wu.getEditText(rootView, "City");
		et_JiaGe1 = wu.getEditText(rootView, "JiaGe1");
		et_JiaGe2 = wu.getEditText(rootView, "JiaGe2");
		et_CompanyName = wu.getEditText(rootView, "CompanyName");

		((RadioButton) rg_Type.getChildAt(0)).setChecked(true);

	}

	@Override
	public void onClick(View v) {
		// Any click requests the warehouse list and then shows the popup under the clicked view.
		// The view must be a TextView, or the cast fails.
		getWare();
		initPop((TextView) v);

	}

	private void initPop(TextView v) {
		mSpinerPopWindow.setTargetView(v);
		// The popup is half as wide as the target view and sits directly below it with no offset.
		mSpinerPopWindow.setWidth(v.getWidth() / 2);

		mSpinerPopWindow.showAsDropDown(v, 0, 0);

	}

	@Override
	public void onTaskComplete(JSONObject result, String token) {
		try {
			if (token.equals(TOKEN_WARE)) {

				// Only TOKEN_WARE replies fill the list, and each entry shows its WareName field.
				adapter.setKey("WareName");

				adapter.setList(result.getJSONArray("Results"));

				adapter.notifyDataSetChanged();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The adapter is attached even when parsing failed, so the popup then shows whatever list
		// it already held.
		mSpinerPopWindow.setAdatper(adapter);

	}

	/**
	 * 进行资源搜索
	 * 
	 * @param v
	 */
	public void doSearch(View v) {
		jump2ResList();
	}

	/**
	 * 跳转到列表页面
	 */
	private void jump2ResList() {

		params.clear();
		// Type is taken from the incoming "topfragment" extra and sent back to MainActivity under
		// the same key.
		params.put("Type", getIntent().getExtras().getString("topfragment"));

		// Every value is sent as typed, and an empty field goes as an empty string.
		params.put("CaiZhi", et_CaiZhi.getText().toString());
		params.put("HouDu1", et_HouDu1.getText().toString());
		params.put("HouDu2", et_HouDu2.getText().toString());
		params.put("Width1", et_Width1.getText().toString());
		params.put("Width2", et_Width2.getText().toString());
		params.put("Length1", et_Length1.getText().toString());
		params.put("Length2", et_Length2.getText().toString());
		params.put("PinMing", et_PinMing.getText().toString());
		params.put("ChanDi", et_ChanDi.getText().toString());
		params.put("City", et_City.getText().toString());
		params.put("Ware", et_Ware.getText().toString());
		params.put("JiaGe1", et_JiaGe1.getText().toString());
		params.put("JiaGe2", et_JiaGe2.getText().toString());
		params.put("Company", et_CompanyName.getText().toString());

		Intent result = new Intent();

		Bundle bundle = new Bundle();
		SerializableUtils su = new SerializableUtils();
		su.setMap(params);
		bundle.putString("fragment", "home");
		bundle.putString("topfragment", params.get("Type")
				.toString());
		// The params map itself goes into the extras as a Serializable.
		bundle.putSerializable(KEY_MAP, params);
		result.putExtras(bundle);
		result.setClass(this, MainActivity.class);
		startActivity(result);

		// Finishing removes the search screen, so pressing back from MainActivity does not return
		// to it.
		finish();
	}

	@Override
	public void callback(View view, Object data) {
		JSONObject json;
		try {
			// The chosen item's text form is parsed as JSON. Its decoded "City" becomes the view's
			// text and its "ID" the view's tag. The popup closes even when parsing fails.
			json = new JSONObject(data.toString());
			((TextView) view).setText(wu.decode2String(json.getString("City")));
			view.setTag(json.getString("ID"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mSpinerPopWindow.dismiss();
	}
}
