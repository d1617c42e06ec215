/*
 * Shows an about page whose kind is chosen by the "type" extra. onCreate sets the title for that
 * kind, sets up a zoomable WebView, and asks the server for the content with the type sent as
 * ServicesType. The reply arrives in onTaskComplete, which decodes the Base64 Message as GB2312
 * text, strips anchor tags and loads the remaining HTML into the WebView.
 */
package com.lorrarel.www.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.lorrarel.www.interfaces.AsyncTaskCompleteListener;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutActivity extends BaseActivity implements
		AsyncTaskCompleteListener<JSONObject> {
	private Bundle bundle;
	private String type;
	private WebView infoContentView;
	public static final String TYPE = "type";
	private static String TAG="AboutActivity"; 
	/**
	 * These codes are sent to the server as ServicesType; any other value keeps the layout's own
	 * title but is still requested.
	 */
	public static final String TYPE_ABOUTAPP = "4";
	public static final String TYPE_ABOUTUS = "3";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(wu.getLayoutID("about"));
		bundle = getIntent().getExtras();
		// The launching intent must carry extras with a TYPE string, otherwise getString or the
		// equals below throws.
		type = bundle.getString(TYPE);
		tv_titleaname = wu.getTextView(rootView, "titleaname");
		if (type.equals(TYPE_ABOUTAPP)) {
			tv_titleaname.setText(wu.getStringID("guanyuyigangyunshang"));
		} else if (type.equals(TYPE_ABOUTUS)) {
			tv_titleaname.setText(wu.getStringID("contactus"));
		}
		// 初始化界面控件
		infoContentView = (WebView) wu.getSpecialWidget(rootView,
				"info_content");
		infoContentView.getSettings().setSupportZoom(true);
		infoContentView.getSettings().setBuiltInZoomControls(true);
		infoContentView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
		// 屏蔽长按
		infoContentView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Returning true consumes the long press, so the WebView shows no selection or
				// context menu.
				return true;
			}
		});
		/** 初始化数据 **/
		getContent();
	}

	/**
	 * 获取内容
	 * */
	private void getContent() {
		getData(type);
	}

	@SuppressLint("SimpleDateFormat") @Override
	public void onTaskComplete(JSONObject result, String token) {
		// A null result leaves the page empty, and JSON or charset errors are only logged.
		if (result != null) {
			try {
				String content=new String(Base64.decode(result.getString("Message"), Base64.DEFAULT), "GB2312");
				// The link markup is dropped but its text is kept, e.g. "<a href=x>Tel</a>"
				// becomes "Tel".
				content=content.replaceAll("<a[^>]+>", "").replaceAll("<A[^>]+>","").replaceAll("</a>", "").replaceAll("</A>", "");
				infoContentView.loadDataWithBaseURL(null, content,"text/html", "UTF-8", null);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

	}

	private void getData(String type) {
		params.clear();
		params.put("action", "ShowAboutServices");
		params.put("ServicesType", type);
		// The token is empty because this screen sends only one kind of request.
		httpRequestHelper.sendHTData2Server(this, "", params, "data");
	}

}
