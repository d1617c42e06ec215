/*
 * Shows a resource's HTML description in a WebView and lets the user enter a bid price. When no
 * login is needed, init binds the views, uses the "type" extra to show one of two panels and
 * requests the info detail. The info reply is decoded into the WebView and then starts the
 * bid-detail request, whose reply sets the current highest price. doSubmit checks the entered
 * price against that value and sends the update. Each request method clears the inherited params
 * map before filling it, so only one request's fields are sent at a time.
 */
package com.lorrarel.www.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrarel.www.interfaces.AsyncTaskCompleteListener;
import com.lorrarel.www.util.PropertiesUtils;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JJCompanyHtmlActivity extends BaseActivity implements
		 AsyncTaskCompleteListener<JSONObject> {
	private TextView titleaname;
	
	private LinearLayout ll_faqiLinear;
	private LinearLayout ll_jieshouLinear;
	private EditText et_jingjia;
	
	/**
	 * Highest price from the bid-detail reply, used by doSubmit as the lower limit; it stays 0.0
	 * until that reply arrives, so any price passes before then.
	 */
	private double current_price;
	private PropertiesUtils pu;
	
	private static String TAG = "JJCompanyHtmlActivity";
	
	private static final String TOKEN_GETDETAIL = "ZgdzwzBuyJJDetail";
	private static final String TOKEN_GETINFO = "ZyInfoDetail";
	private static final String TOKEN_SUBMITJJ = "ZgdzwzCarBuyJJUpdate";
	
	private WebView webView;
	
	public static final String KEY_TYPE_SID = "sid";
	public static final String KEY_TYPE_ID = "id";
	public static final String KEY_TYPE_SDID = "sdid";
	public static final String KEY_TYPE_FLAG = "flag";
	
	/**
	 * Read from the "type" extra, not from KEY_TYPE_FLAG: "0" shows the faqi panel, "1" shows the
	 * jieshou panel, and any other value shows neither.
	 */
	private String flag;
	
	private Bundle bundle;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent i = getIntent();
		Log.e(TAG, i.getExtras().toString());
		bundle = i.getExtras();
		// If needLogin returns true, no layout is set and init never runs, so every view field
		// stays null.
		if (!needLogin(bundle, RES_CODE)) {
			setContentView(wu.getLayoutID("jingjia_res_detail_page"));
			try {
				init();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}
	
	private void init() throws JSONException {
		pu = PropertiesUtils.newInstance(this);
		titleaname = wu.getTextView(rootView, "titleaname");
		webView = (WebView) wu.getSpecialWidget(rootView, "info_content");
		et_jingjia = wu.getEditText(rootView, "jingjia");
		ll_faqiLinear = (LinearLayout)wu.getSpecialWidget(rootView, "faqiLinear");
		ll_jieshouLinear = (LinearLayout)wu.getSpecialWidget(rootView, "jieshouLinear");
		initWebView();
		flag = bundle.getString("type");
		// The request goes out before the panel is chosen; its reply reaches onTaskComplete later
		// under TOKEN_GETINFO.
		getData(bundle.getString(KEY_TYPE_SID));
		if(flag.equals("0")){
			ll_faqiLinear.setVisibility(View.VISIBLE);
		}else if(flag.equals("1")){
			ll_jieshouLinear.setVisibility(View.VISIBLE);
		}
	}

	private void initWebView() {
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
		// Returning true consumes the long press, so the WebView's own long-press handling never
		// starts.
		webView.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});
	}

	@Override
	public void onTaskComplete(JSONObject result, String token) {
		if (result == null) {
			wu.showMsg_By_String("网络出问题");
			return;
		} else {
			try {
				if (result.getInt("Success") == 1) {
					if (token.equals(TOKEN_GETINFO)) {
						// The bid-detail request is sent only after the info reply succeeds, so
						// the two requests always run in that order.
						initWebView(result, token);
						getJingJiaDate(bundle.getString(KEY_TYPE_SID));
					}else if (token.equals(TOKEN_SUBMITJJ)) {
						wu.showMsg_By_String(wu.decode2String(result
								.getString("Message")));
					}else if(token.equals(TOKEN_GETDETAIL)){
						// A reply without IsEditDisabled ends here, so the price hint is not set.
						// When the value is 0 the field is disabled, and the "expired" hint is
						// then replaced by the price hint below.
						if (result.isNull("IsEditDisabled"))
							return;
						if (result.getInt("IsEditDisabled") == 0) {
							et_jingjia.setEnabled(false);
							et_jingjia.setHint("已过期");
						}
						JSONArray  arr = result.getJSONArray("Results");
						// The price is taken only from the first element of Results.
						current_price = arr.getJSONObject(0).getDouble("PriceContention");
						et_jingjia.setHint("当前最高价格:"+current_price);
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
	 * The token string doubles as the JSON key, so the HTML is read from "ZyInfoDetail". The
	 * decoded text loads with a null base URL.
	 */
	private void initWebView(JSONObject result, String type)
			throws UnsupportedEncodingException, JSONException {
		// Base64-encoded GB2312 HTML with links stripped
		String s = new String(Base64.decode(
				result.getString(type), Base64.DEFAULT),
				"GB2312").replaceAll("<a[^>]+>", "").replaceAll("<A[^>]+>", "").replaceAll("</a>", "").replaceAll("</A>", "");
		webView.loadDataWithBaseURL(null, s, "text/html", "UTF-8", null);
	}
	
	public void doSubmit(View v) {
		String price = et_jingjia.getText().toString();
		// Entries of one character, such as "9", get the jingjiatips message. With current_price
		// 100, "95" gets jingjiatips2 and "120" is sent.
		if(price.length()>1){
			if (current_price > Double.parseDouble(price)) {
				wu.showMsg_By_ID("jingjiatips2");
			} else{
				// The second argument has the form "id|price", for example "12|120".
				submitPrice(bundle.getString(KEY_TYPE_SID), bundle.getString(KEY_TYPE_ID)
						+ "|" + et_jingjia.getText());
			}
		}else{
			wu.showMsg_By_ID("jingjiatips");
		}
	}
	
	/**
	 * Passes the same extras on to the companies list and closes this screen.
	 */
	public void doList(View view){
		Intent intent = new Intent();
		intent.setClass(this, JJCompaniesActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
		finish();
	}
	
	// 请求原始数据
	private void getData(String zyID) {
		params.clear();
		params.put("action", "ZgdzwzZyInfoDetail");
		params.put("ZyID", zyID);
		params.put("PhoneType", pu.getProperty("PhoneType"));
		params.put("ZyType", "1");
		httpRequestHelper.sendHTData2Server(this, TOKEN_GETINFO, params,
				"data");
	}

	private void getJingJiaDate(String zyID) {
		params.clear();
		params.put("action", "ZgdzwzBuyJJDetail");
		params.put("SID", zyID);
		httpRequestHelper.sendHTData2Server(this, TOKEN_GETDETAIL, params,
				"ORDERBY");
	}

	private void submitPrice(String zyID, String UpdatePrices) {
		params.clear();
		params.put("action", "ZgdzwzCarBuyJJUpdate");
		params.put("SID", zyID);
		params.put("UpdatePrices", UpdatePrices);
		httpRequestHelper.sendHTData2Server(this, TOKEN_SUBMITJJ, params,
				"ORDERBY");
	}
	
}
