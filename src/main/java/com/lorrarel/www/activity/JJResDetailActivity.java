/*
 * Shows the user's own bid on a resource: a header of base fields and a list of bid rows in
 * FaQiJingJiaAdapter. init requests the detail. The reply's Results string is decoded into a
 * JSONArray; its first element fills the header, and the whole array goes to the adapter, which is
 * editable according to IsEditDisabled. The adapter reports edits through callback into value_map.
 * create_price_id validates that map and createParams turns it into the UpdatePrices string. A
 * successful submit reloads the detail and clears the adapter's map. btn_submit is hidden while a
 * submit is in flight or editing is off.
 */
package com.lorrarel.www.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorrarel.www.adapter.FaQiJingJiaAdapter;
import com.lorrarel.www.adapter.ResInfoAdapter;
import com.lorrarel.www.interfaces.AsyncTaskCompleteListener;
import com.lorrarel.www.interfaces.DialogCallBack;
import com.lorrarel.www.model.Constant;
import com.lorrarel.www.model.MyRunnable;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JJResDetailActivity extends BaseActivity implements
		AsyncTaskCompleteListener<JSONObject>,
		DialogCallBack {
	private ListView listView;
	private PullToRefreshListView pulltoRefresh;

	private FaQiJingJiaAdapter faqi_adapter;

	private TextView tv_ComName;
	private TextView tv_ComNameShort;
	private TextView tv_SalesType;
	private TextView tv_TradeType;
	private TextView tv_fkfs;
	private TextView tv_LyMoney;
	private TextView tv_Delivery;
	private TextView tv_StoreCity;
	private TextView tv_PickUpAddress;
	private TextView tv_SalesStartDate;
	private TextView tv_SalesEndDate;
	private TextView tv_ContactMobile;
	private TextView tv_price;
	private TextView tv_priceinfo;
	private LinearLayout ll_priceinfo;
	private LinearLayout ll_wofaqidejingjiatitle;
	private LinearLayout ll_btn;

	private static String TAG = "JJResDetailActivity";

	private Button btn_submit;

	private static final String TOKEN_GETDETAIL = "ZgdzwzBuyJJDetail";
	private static final String TOKEN_SUBMITJJ = "ZgdzwzCarBuyJJUpdate";
	/**
	 * SalesType "5" marks a sales resource, which is checked against the highest price. Any other
	 * value is treated as a purchase and checked against the lowest price.
	 */
	private static final String XIAOSHOU = "5";
	/**
	 * Replaced whole by callback. The keys read are "value" (id to price), "now_price", "json" and
	 * "jsonlen". Until the adapter reports an edit the map is empty, so a submit only shows the
	 * "modify your price" message.
	 */
	private Map<String, Object> value_map;

	public static final String KEY_TYPE_SID = "sid";
	public static final String KEY_TYPE_ID = "id";
	public static final String KEY_TYPE_SDID = "sdid";
	public static final String KEY_TYPE_FLAG = "flag";
	public static final String KEY_TYPE_STATUS = "status";

	/**
	 * Written both by FilterEdit and by create_price_id, which copies the "jsonlen" entry into it.
	 */
	private String SalesType = null;

	private Bundle bundle;

	/**
	 * Page number sent with every detail request, including the reload after a submit.
	 */
	private int current_page = 1;
	private double current_price;
	/**
	 * Two fixed decimals, e.g. 1234.5 becomes "1234.50".
	 */
	private DecimalFormat df = new DecimalFormat("#0.00");

	/**
	 * Created in init and used by doSubmit to delay the submit by 500 ms on the main thread.
	 */
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent i = getIntent();
		bundle = i.getExtras();
		if (!needLogin(bundle, RES_CODE)) {
			setContentView(wu.getLayoutID("wofaqidejingjia_detail"));
			try {
				init();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private void init() throws JSONException {
		handler = new Handler();
		initView();
		tv_titleaname.setText(wu.getStringID("wofaqidejingjia"));
		value_map = new HashMap<String, Object>();
		getJingJiaDate(current_page, TOKEN_GETDETAIL);
	}

	private void initView() {
		initListView();
		btn_submit = wu.getButton(rootView, "btn_submit");
		tv_ComName = wu.getTextView(rootView, "ComName");
		tv_ComNameShort = wu.getTextView(rootView, "ComNameShort");
		tv_SalesType = wu.getTextView(rootView, "SalesType");
		tv_TradeType = wu.getTextView(rootView, "TradeType");
		tv_fkfs = wu.getTextView(rootView, "fkfs");
		tv_LyMoney = wu.getTextView(rootView, "LyMoney");
		tv_Delivery = wu.getTextView(rootView, "Delivery");
		tv_StoreCity = wu.getTextView(rootView, "StoreCity");
		tv_PickUpAddress = wu.getTextView(rootView, "PickUpAddress");
		tv_SalesStartDate = wu.getTextView(rootView, "SalesStartDate");
		tv_SalesEndDate = wu.getTextView(rootView, "SalesEndDate");
		tv_ContactMobile = wu.getTextView(rootView, "ContactMobile");
		tv_titleaname = wu.getTextView(rootView, "titleaname");
		ll_priceinfo = (LinearLayout) wu.getSpecialWidget(rootView,
				"ll_priceinfo");
		ll_btn = (LinearLayout) wu.getSpecialWidget(rootView, "ll_btn");
		tv_priceinfo = wu.getTextView(rootView, "faqijingjiainfo");
		tv_price = wu.getTextView(rootView, "price");

		faqi_adapter = FaQiJingJiaAdapter.newInstance(this);
		faqi_adapter.setLayout(ResInfoAdapter.LAYOUT_JINGJIA);
		faqi_adapter.setListener(this);

	}

	private void initListView() {
		pulltoRefresh = (PullToRefreshListView) wu.getSpecialWidget(rootView,
				"jingjia_listview");
		// Both refresh callbacks only post a MyRunnable one second later and send no request.
		initpullToRefresh(pulltoRefresh, PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
		pulltoRefresh.setOnRefreshListener(this);
		listView = pulltoRefresh.getRefreshableView();

		// The list gets two headers, base info at position 0 and the title at position 1. Adapter
		// rows therefore start at position 2.
		View header = View.inflate(this,
				wu.getLayoutID("wofaqidejingjia_baseinfo"), null);
		listView.addHeaderView(header);
		View title = View
				.inflate(this, wu.getLayoutID("wofaqidejingjia_title"), null);
		listView.addHeaderView(title);
		// The pinned title is looked up in rootView, not in the inflated title header, so the two
		// are separate views.
		ll_wofaqidejingjiatitle = (LinearLayout) wu.getSpecialWidget(rootView,
				"wofaqidejingjiatitle");
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// When scrolling stops, the button gives up focus and cannot take it again by
				// touch. While scrolling, it is made focusable and requests focus, taking focus
				// away from any focused view in the rows.
				if (scrollState == SCROLL_STATE_IDLE) {
					Log.e(TAG, "可点击");
					btn_submit.clearFocus();
					btn_submit.setFocusable(false);
					btn_submit.setFocusableInTouchMode(false);
				} else {
					Log.e(TAG, "不可点击");
					if (btn_submit.requestFocus())
						return;
					else {
						btn_submit.setFocusable(true);
						btn_submit.setFocusableInTouchMode(true);
						btn_submit.requestFocus();
						btn_submit.requestFocusFromTouch();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// keep the list title pinned once the headers scroll away
				if(firstVisibleItem>1)
				{
					ll_wofaqidejingjiatitle.setVisibility(View.VISIBLE);
				}else
				{
					ll_wofaqidejingjiatitle.setVisibility(View.GONE);
				}
			}
		});
	}

	private void initViewValue(JSONObject json)
			throws UnsupportedEncodingException, JSONException {
		// Text fields go through wu.decode2String; LyMoney, the dates and the mobile number are
		// shown as sent.
		tv_ComName.setText(wu.decode2String(json.getString("ComName")));
		tv_ComNameShort
				.setText(wu.decode2String(json.getString("ComNameShort")));
		if (json.getString("SalesType").equals(XIAOSHOU)) {
			tv_SalesType.setText("销售资源");
		} else {
			tv_SalesType.setText("采购资源");
		}
		tv_TradeType.setText(wu.decode2String(json.getString("TradeType")));
		tv_fkfs.setText(wu.decode2String(json.getString("fkfs")));
		tv_LyMoney.setText(json.getString("LyMoney"));
		tv_Delivery.setText(wu.decode2String(json.getString("Delivery")));
		tv_StoreCity.setText(wu.decode2String(json.getString("StoreCity")));
		tv_PickUpAddress.setText(wu.decode2String(json
				.getString("PickUpAddress")));
		tv_SalesStartDate.setText(json.getString("SalesStartDate"));
		tv_SalesEndDate.setText(json.getString("SalesEndDate"));
		tv_ContactMobile.setText(json.getString("ContactMobile"));
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		pulltoRefresh
				.postDelayed(new MyRunnable(pulltoRefresh), 1000L);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		pulltoRefresh
				.postDelayed(new MyRunnable(pulltoRefresh), 1000L);
	}

	@Override
	public void onTaskComplete(JSONObject result, String token) {
		// Whatever the submit's reply, the hidden button comes back so the bid can be sent again.
		if (token.equals(TOKEN_SUBMITJJ))
			btn_submit.setVisibility(View.VISIBLE);
		if (result == null) {
			wu.showMsg_By_String("网络出问题");
			return;
		} else {
			try {
				if (result.getInt("Success") == 1) {
					if (token.equals(TOKEN_GETDETAIL)) {
						// Results is passed through wu.decode2Byte and cu.unzipString before being
						// parsed. If the array is empty, the first-element read throws
						// JSONException, which is caught below, and the views stay as they were.
						JSONArray arrs = new JSONArray(
								cu.unzipString(wu.decode2Byte(result
										.getString("Results"))));
						initViewValue(arrs.getJSONObject(0));

						setAdapter(arrs, result.getInt("IsEditDisabled"));
						// The price panel and button rules in FilterEdit apply only when there is
						// a single row.
						if (arrs.length() < 2)
							FilterEdit(arrs,
									result.getInt("IsEditDisabled"));
					} else if (token.equals(TOKEN_SUBMITJJ)) {
						// A successful submit reloads the same page and then clears the adapter's
						// edit map. A failed reply keeps the edits.
						getJingJiaDate(current_page, TOKEN_GETDETAIL);
						wu.showMsg_By_String(wu.decode2String(result
								.getString("Message")));
						faqi_adapter.cleraMap();
					}
				} else {
					wu.showMsg_By_String(wu.decode2String(result
							.getString("Message")));
				}

			} catch (JSONException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * IsEditDisabled 0 makes the rows read-only and hides the button; any other value makes them
	 * editable.
	 */
	private void setAdapter(JSONArray arr, int isEdit) {
		if (isEdit == 0) {
			faqi_adapter.setIsEdit(false);
			btn_submit.setVisibility(View.GONE);
		} else {
			btn_submit.setVisibility(View.VISIBLE);
			faqi_adapter.setIsEdit(true);
		}
		faqi_adapter.setList(arr);
		faqi_adapter.notifyDataSetChanged();
		// The adapter is set again on every detail reply, so the list always shows the latest
		// array.
		listView.setAdapter(faqi_adapter);
	}

	/**
	 * 0 hides the button row and 1 shows the price panel; any other value changes neither. Sales
	 * resources show CurrentTopestPrice and all others show CurrentLowestPrice.
	 */
	private void FilterEdit(JSONArray arr, int isEdit)
			throws JSONException {
		if (isEdit == 0) {
			ll_btn.setVisibility(View.GONE);

		}
		if (isEdit == 1) {
			ll_priceinfo.setVisibility(View.VISIBLE);
			JSONObject obj = arr.getJSONObject(0);
			SalesType = obj.getString("SalesType");
			if (SalesType.equals(XIAOSHOU))
			{
				current_price = obj.getDouble("CurrentTopestPrice");
				tv_priceinfo.setText(wu.getStringID("faqijingjiainfotop"));
				tv_price.setText(df.format(current_price));
			}
			else
			{
				current_price = obj.getDouble("CurrentLowestPrice");
				tv_priceinfo.setText(wu.getStringID("faqijingjiainfolow"));
				tv_price.setText(df.format(current_price));
			}
		}
	}

	/**
	 * The clicked view is given focus first, and submitPrice runs 500 ms later. A
	 * NumberFormatException from a non-numeric price is only logged.
	 */
	public void doSubmit(View v) {
		v.setFocusable(true);
		v.setFocusableInTouchMode(true);
		v.requestFocus();
		v.requestFocusFromTouch();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				try {
					submitPrice();
				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, 500);
	}

	/**
	 * Returns "" whenever a check fails. Example: for sales type "5" with CurrentTopestPrice 100,
	 * a now_price of "90" gives the "not below current price" message. For a purchase with
	 * CurrentLowestPrice 80, "85" gives the "not above" message. A price equal to either current
	 * price asks the user to change it.
	 */
	private String create_price_id() throws NumberFormatException,
			JSONException {
		String UpdatePrices = "";
		boolean isPass = true;
		Map<String, String> value = (Map) value_map.get("value");
		if (value_map.get("now_price") != null) {
			String now_price = value_map.get("now_price") + "";
			JSONObject obj = (JSONObject) value_map.get("json");
			// String concatenation turns a missing "jsonlen" into the text "null".
			SalesType = value_map.get("jsonlen") + "";
			if (obj.getString("SalesType").equals(XIAOSHOU)
					&& obj.getDouble("CurrentTopestPrice") > Double
							.parseDouble(now_price)) {
				wu.showMsg_By_String("不能低于当前价格");
				isPass = false;
			} else if (!obj.getString("SalesType").equals(XIAOSHOU)
					&& obj.getDouble("CurrentLowestPrice") < Double
							.parseDouble(now_price)) {
				wu.showMsg_By_String("不能高于当前价格");
				isPass = false;
			} else if (obj.getDouble("CurrentLowestPrice") == Double
					.parseDouble(now_price)
					|| obj.getDouble("CurrentTopestPrice") == Double
							.parseDouble(now_price)) {
				wu.showMsg_By_String("请修改您的价格");
				isPass = false;
			}
		}
		if (isPass) {
			// Even when the price checks pass, an absent "value" map shows the message and brings
			// the button back.
			if (value != null) {
				UpdatePrices = createParams(value);
			} else if (value == null) {
				wu.showMsg_By_String("请修改您的价格");
				btn_submit.setVisibility(View.VISIBLE);
			}
		}
		return UpdatePrices;
	}

	// builds "id|price,id|price" from the edited prices
	private String createParams(Map<String, String> value) {
		String UpdatePrices = "";
		for (Map.Entry<String, String> entry : value.entrySet()) {
			UpdatePrices = entry.getKey() + "|" + entry.getValue() + ","
					+ UpdatePrices;
		}
		return UpdatePrices.substring(0, UpdatePrices.length() - 1);
	}

	private void getJingJiaDate(int Page, String token) {
		params.clear();
		params.put("action", "ZgdzwzBuyJJDetail");
		params.put("SID", bundle.getString(KEY_TYPE_SID));
		params.put("Page", Page);
		// Constant.Records sets how many rows one page holds.
		params.put("Records", Constant.Records);
		httpRequestHelper.sendHTData2Server(this, token, params,
				"ORDERBY");
	}

	private void submitPrice() throws NumberFormatException, JSONException {
		// The button stays hidden while the request is in flight and returns with its reply, or at
		// once when nothing was built to send.
		btn_submit.setVisibility(View.GONE);
		btn_submit.setFocusable(false);
		btn_submit.setFocusableInTouchMode(false);
		// create_price_id runs twice. On the passing path it shows no message, so the second call
		// only rebuilds the same string; "" fails the length test, while "5|1" passes.
		if (create_price_id().length() > 1) {
			params.clear();
			params.put("action", "ZgdzwzCarBuyJJUpdate");
			params.put("SID", bundle.getString(KEY_TYPE_SID));
			params.put("UpdatePrices", create_price_id());
			httpRequestHelper.sendHTData2Server(this, TOKEN_SUBMITJJ, params,
					"ORDERBY");
		} else
			btn_submit.setVisibility(View.VISIBLE);
	}

	@Override
	public void callback(Map<String, Object> map, View v) {
		// The adapter hands over its whole map, which replaces the previous one, and the next
		// submit reads it.
		this.value_map = map;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Without a login the screen finishes before init, so there is no adapter to clear.
		if (faqi_adapter != null)
			faqi_adapter.cleraMap();
	}

}
