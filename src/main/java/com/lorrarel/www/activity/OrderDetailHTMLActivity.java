/*
 * Shows one order's details as HTML in a WebView, fetched by the order id in the intent extra
 * "ddid". onCreate checks login, and init wires the "操作" button and the dialog, then requests the
 * HTML. onTaskComplete decodes the reply and loads it into the view. The dialog's two entries open
 * OrderDetailDatasActivity or ShowPDF_Activity and pass on the same extras.
 */
package com.lorrarel.www.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.lorrarel.www.interfaces.AsyncTaskCompleteListener;
import com.lorrarel.www.util.PropertiesUtils;
import com.lorrarel.www.view.AlertDialog_Order_Opr;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailHTMLActivity extends BaseActivity implements AsyncTaskCompleteListener<JSONObject>,View.OnClickListener{
	private static String TAG = "OrderDetailHTMLActivity";
	public static final String KEY_TYPE_DDID = "ddid";
	
	private WebView webView;
	private TextView tv_order_opr,tv_chakanhetong;
	private Bundle bundle;
	private AlertDialog_Order_Opr dialog_opr;
	private Button btn_other;
	private PropertiesUtils pu;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent =getIntent();
		Log.e(TAG, intent.getExtras().toString());
		
		bundle = intent.getExtras();
		// The screen is built only when needLogin returns false.
		if (!needLogin(bundle, ORDER_HTML_CODE)) {
			setContentView(wu.getLayoutID("jingjia_res_detail_page"));
			try {
				init();
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
	}

	public boolean dispatchTouchEvent(MotionEvent ev) {
		
		return super.dispatchTouchEvent(ev);
	}
	
	@SuppressLint("NewApi")
	private void init() throws JSONException {
		btn_other = wu.getButton(rootView, "other");
		// setBackground needs API 16, which is why init carries @SuppressLint("NewApi").
		btn_other.setBackground(wu.getDrawable("order_opr"));
		btn_other.setText("操作");
		btn_other.setVisibility(View.VISIBLE);
		btn_other.setOnClickListener(this);

		pu = PropertiesUtils.newInstance(this);
		
		tv_titleaname = wu.getTextView(rootView, "titleaname");
		tv_titleaname.setText(wu.getStringID("orderinfo"));
		
		webView = (WebView) wu.getSpecialWidget(rootView, "info_content");
		
		dialog_opr = new AlertDialog_Order_Opr(this);
		tv_order_opr = dialog_opr.getTextView("order_opr");
		// getTextView may return null before the dialog is shown, so listeners are attached only
		// if found; onClick attaches them again after each showDialog.
		if(tv_order_opr !=null)
		tv_order_opr.setOnClickListener(this);
		tv_chakanhetong = dialog_opr.getTextView("chakanhetong");
		if(tv_chakanhetong != null)
			tv_chakanhetong.setOnClickListener(this);

		initWebView();
		getDataHTML(bundle.getString(KEY_TYPE_DDID));
	}
	
	private void initWebView() {
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
		// Returning true uses up the long press, so the WebView's own long-press handling does not
		// run.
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
		} else {
			try {
				if (result.getInt("Success") == 1) {
					initWebView(result, "Result");
				} else {
					wu.showMsg_By_String(wu.decode2String(result.getString("Message")));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}

	private void initWebView(JSONObject result, String type) throws UnsupportedEncodingException, JSONException {
		// The Base64 text is decoded as GB2312, and anchor tags in all-lower or all-upper case are
		// stripped, leaving the link text: <a href="x">合同</a> becomes 合同.
		String content = new String(Base64.decode(result.getString(type), Base64.DEFAULT),"GB2312").replaceAll("<a\\b[^>]*>", "").replaceAll("<A\\b[^>]*>", "").replaceAll("</a>", "").replaceAll("</A>", "");
		// With a null base URL the content loads without one; UTF-8 is declared because the
		// content is a Java string by now.
		webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == btn_other.getId())
		{
			dialog_opr.showDialog();
			
			// Fetched again after showDialog so the listeners sit on the views the dialog now
			// shows.
			tv_order_opr = dialog_opr.getTextView("order_opr");
			tv_chakanhetong = dialog_opr.getTextView("chakanhetong");
			tv_order_opr.setOnClickListener(this);
			tv_chakanhetong.setOnClickListener(this);
		}
		else if(v.getId() == tv_order_opr.getId())
		{
			Log.e(TAG, "操作");
			Intent intent = new Intent();
			// Passes the whole bundle, with ddid, to the next screen.
			intent.setClass(this, OrderDetailDatasActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
			dialog_opr.cancel();
		}else if(v.getId() == tv_chakanhetong.getId())
		{
			Log.e(TAG, "查看");
			Intent intent = new Intent();
			intent.setClass(this, ShowPDF_Activity.class);
			intent.putExtras(bundle);
			startActivity(intent);
			dialog_opr.cancel();
		}
	}
	
	private void getDataHTML(String DdId) {
		params.clear();
		params.put("action", "ZgdzwzOrderDetailHtml");
		params.put("DdId", DdId);
		params.put("OrderNo", "");
		params.put("PhoneType", pu.getProperty("PhoneType"));
		// An empty token is fine because onTaskComplete does not check it.
		httpRequestHelper.sendHTData2Server(this, "", params, "ORDERBY");
	}
}
