/*
 * Shows the detail page for a trade resource or a news article in a WebView, chosen by the launch
 * extras. onCreate keeps the extras bundle and passes the home-page or login gate. init then finds
 * the widgets, and setName uses the "flag" and "salesflag" extras to label the bottom buttons and
 * send one request. onTaskComplete Base64-decodes the HTML stored under the token's key and loads
 * it with links removed. The bundle is shared state: setName writes the car type into it and
 * onClick forwards it, while doPre and doNext step through a list of news IDs.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrarel.www.interfaces.AsyncTaskCompleteListener;
import com.lorrarel.www.util.PropertiesUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ResDetailActivity extends BaseActivity implements AsyncTaskCompleteListener<JSONObject>,View.OnClickListener {
	/**
	 * 页面调用标记
	 */
	public static final String KEY_TYPE_FLAG = "flag";
	/**
	 * 页面标记参数类型为主页面传值
	 */
	public static final String ISHOME = "home";

	// ################################################详情页面调用类型标记#########################

	public static final String RES = "res";

	public static final String NEWS = "news";

	public static final String HETONGINFO = "hetonginfo";

	/**
	 * Extras key for the type code that setName compares with the ZYTYPE_ constants; it must be
	 * present, because setName calls equals on it.
	 */
	public static final String KEY_TYPE_SALESFLAG = "salesflag";

	/**
	 * 产品ID
	 */
	public static final String KEY_TYPE_ID = "ID";

	/**
	 * Extras key for the ordered list of news IDs that doPre and doNext page through; setName
	 * finds the starting position by looking up the KEY_TYPE_ID value in it.
	 */
	public static final String KEY_TYPE_IDS = "IDS";

	/**
	 * setName writes CARTYPE_CAIGOU or CARTYPE_GONGHUO into the bundle under this key, and onClick
	 * forwards the bundle to MyShopCarActivity.
	 */
	public static final String KEY_CARTYPE = "key_cartype";
	
	public static final int CARTYPE_CAIGOU = 1;
	
	public static final int CARTYPE_GONGHUO = 2;
	
	/**
	 * Tags the add-to-car request, so onTaskComplete only shows the server's message for it.
	 */
	private static final String TOKEN_ADDCAR = "addcar";

	/**
	 * 获取资源信息
	 */
	private static final String TOKEN_GETINFO = "ZyInfoDetail";
	/**
	 * 获取资讯信息
	 */
	private static final String TOKEN_GETNEWSINFO = "NewsContent";
	private static String TAG = "ResDetailActivity";

	/**
	 * Holds the car type as a decimal string, "1" or "2", which addCar sends as CarType; it stays
	 * null when setName picks no car branch.
	 */
	private String current_cartype;

	/**
	 * Several codes share a value: ZYTYPE_CG and ZYTYPE_GCWLCG are "2", ZYTYPE_GCCG and
	 * ZYTYPE_JJXS are "8", and ZYTYPE_XS and ZYTYPE_XHCG2 are "5". Which branch one code takes
	 * therefore depends on the flag as well.
	 */
	public static final String ZYTYPE_CG = "2";

	// ############################获取资源详情用到的类型############################

	// ~采购型现货

	public static final String ZYTYPE_GCCG = "8";

	// ~供货型现货

	public static final String ZYTYPE_XS = "5";

	// ##########################################################################

	private static final String ZYTYPE_GCWLCG = "2";// 工厂物流采购
	private static final String ZYTYPE_BZZY = "4";// 标准资源
	/**
	 * 进出口现货
	 */
	private static final String ZYTYPE_JJXS = "8";
	/**
	 * 进出口采购
	 */
	private static final String ZYTYPE_JJCG = "7";
	/**
	 * 内贸现货 类型为1 采购型
	 */
	private static final String ZYTYPE_XHCG = "1";
	/**
	 * 内贸现货
	 */
	private static final String ZYTYPE_XHCG2 = "5";
	/**
	 * 内贸现货 类型为3 供货型
	 */
	private static final String ZYTYPE_XHXS = "3";
	/**
	 * 内贸现货2
	 */
	private static final String ZYTYPE_XHXS2 = "6";

	private WebView webView;

	private LinearLayout ll_resdetailsbuttom;

	private TextView add;
	private TextView mybiding;

	private ImageView myshopcar;

	private TextView mycar;

	private Bundle bundle;

	private PropertiesUtils pu;

	private String phone;

	private String zyID;

	private ArrayList<String> list;

	/**
	 * Position of the shown article in list. indexOf gives -1 when zyID is not in the list, and
	 * the checks in setName then hide "previous".
	 */
	private int current_index = 0;

	private TextView tv_pre;

	private TextView tv_next;

	private LinearLayout ll_news;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// Launch extras are required, because this log and every later read go through the bundle.
		Log.e(TAG, intent.getExtras().toString()); 

		bundle = intent.getExtras();
		// A home-page launch (ISHOME true) skips the login check. Any other launch builds the
		// layout only when needLogin(bundle, RES_CODE) returns false.
		if (bundle.getBoolean(ISHOME)) {
			setContentView(wu.getLayoutID("res_detail_page"));
			try {
				// A JSONException from setName is only printed, which leaves the layout shown
				// without content.
				init();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (!needLogin(bundle, RES_CODE)) {
			setContentView(wu.getLayoutID("res_detail_page"));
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

		ll_resdetailsbuttom = (LinearLayout) wu.getSpecialWidget(rootView,
				"ll_resdetailsbuttom");
		ll_news = (LinearLayout) wu
				.getSpecialWidget(rootView, "ll_news");

		pu = PropertiesUtils.newInstance(this);

		// The three bottom text views share one listener, and onClick tells them apart by view id.
		add = wu.getTextView(rootView, "add");
		add.setOnClickListener(this);
		mycar = wu.getTextView(rootView, "car");
		mycar.setOnClickListener(this);
		mybiding = wu.getTextView(rootView, "myorder");
		mybiding.setOnClickListener(this);

		tv_titleaname = wu.getTextView(rootView, "titleaname");
		tv_titleaname.setText(wu.getStringID("ziyuanxiangxi"));

		webView = (WebView) wu.getSpecialWidget(rootView, "info_content");
		initWebView();

		// This one ID is used for the resource detail request, the add-to-car request and the news
		// lookup.
		zyID = bundle.getString(KEY_TYPE_ID);

		tv_next = wu.getTextView(rootView, "next");
		tv_pre = wu.getTextView(rootView, "pre");

		// setName must run after every widget field and zyID are assigned, because it uses them
		// all and sends the first request.
		setName(bundle.getString(KEY_TYPE_SALESFLAG));

	}

	private void initWebView() {

		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
		webView.setOnLongClickListener(new View.OnLongClickListener() {

			// webView长按监听事件

			@Override
			public boolean onLongClick(View v) {
				// Returning true consumes the long press, so the WebView starts no text selection
				// or context menu.
				return true;
			}
		});

	}

	/**
	 * 根据标记决定调用的getData方法，加载资源/新闻数据
	 * 
	 * @param salesFlag
	 *            加载类型
	 * @throws JSONException
	 */
	private void setName(final String salesFlag) throws JSONException {

		// 首先通过Flag判断出是生意详情还是资讯
		String flag = bundle.getString(KEY_TYPE_FLAG);
		// 如果是生意详情

		if (flag.equals(RES)) {

			// In RES mode only codes "5", "2" and "8" set a car type and load data. Any other code
			// shows the buttons with their layout labels and loads nothing.
			ll_resdetailsbuttom.setVisibility(View.VISIBLE);

			// salesFlag=“5” 加到采购车
			if (salesFlag.equals(ZYTYPE_XS)) {
				// Code "5" uses the purchase car: CARTYPE_CAIGOU becomes current_cartype "1".
				add.setText(wu.getStringID("addcaigouche"));
				mycar.setText(wu.getStringID("mycaigouche"));
				current_cartype = CARTYPE_CAIGOU+"";
				bundle.putInt(KEY_CARTYPE, CARTYPE_CAIGOU);
				getData(zyID);

			} else if (salesFlag.equals(ZYTYPE_CG) || salesFlag.equals(ZYTYPE_GCCG)) {
				// Codes "2" and "8" use the supply car: current_cartype becomes "2".
				add.setText(wu.getStringID("addgonghuoche"));
				mycar.setText(wu.getStringID("mygonghuoche"));
				current_cartype = CARTYPE_GONGHUO+"";
				bundle.putInt(KEY_CARTYPE, CARTYPE_GONGHUO);
				

				getData(zyID);
			
			}

		} else if (flag.equals(NEWS)) {
			// 供货型资源，展示加入采购车和查看采购车的TextView
			if (salesFlag.equals(ZYTYPE_XHXS)
					|| salesFlag.equals(ZYTYPE_XHXS2)
					|| salesFlag.equals(ZYTYPE_GCCG)) {
				// In NEWS mode, codes "3", "6" and "8" use the purchase car. Code "8" therefore
				// maps the opposite way from the RES branch.
				ll_resdetailsbuttom.setVisibility(View.VISIBLE);
				add.setText(wu.getStringID("addcaigouche"));
				mycar.setText(wu.getStringID("mycaigouche"));
				current_cartype = CARTYPE_CAIGOU+"";
				bundle.putInt(KEY_CARTYPE, CARTYPE_CAIGOU);
				
				getData(zyID);
			
			} else if (salesFlag.equals(ZYTYPE_XHCG)
					|| salesFlag.equals(ZYTYPE_XHCG2)
					|| salesFlag.equals(ZYTYPE_JJCG) || salesFlag.equals(ZYTYPE_CG)) {
				// Codes "1", "5", "7" and "2" use the supply car here, so "5" and "2" are also
				// reversed compared with RES mode.
				ll_resdetailsbuttom.setVisibility(View.VISIBLE);
				add.setText(wu.getStringID("addgonghuoche"));
				mycar.setText(wu.getStringID("mygonghuoche"));
				current_cartype = CARTYPE_GONGHUO+"";
				bundle.putInt(KEY_CARTYPE, CARTYPE_GONGHUO);
				getData(zyID);
				
			
			} else {
				// 除两种型号以外的展示
				ll_news.setVisibility(View.VISIBLE);
				// Any other salesflag is shown as a news article paged through the KEY_TYPE_IDS
				// list. current_index starts at the tapped article, so "previous" is hidden on the
				// first and "next" on the last.
				list = bundle.getStringArrayList(KEY_TYPE_IDS);
				current_index = list.indexOf(zyID);
				tv_pre.setVisibility(current_index > 0 ? View.VISIBLE : View.GONE);
				
				// Example: with list ["a","b","c"] and zyID "c", the index is 2 and 2 >= 2, so
				// "next" is hidden. With zyID "a", only "previous" is hidden.
				if (current_index >= list.size() - 1) {
					tv_next.setVisibility(View.GONE);
				} else {
					tv_next.setVisibility(View.VISIBLE);
				}

				// getNewsData clears params first, so the news request carries only its own keys.
				getNewsData(zyID);
				

			}

		} else if(flag.equals(HETONGINFO)){
			
		}

	}

	/**
	 * 
	 * 任务成功返回的结果
	 * 
	 * @param result
	 *            服务器返回的JSONObject
	 * @param token
	 *            处理类型标识
	 */
	@Override
	public void onTaskComplete(JSONObject result, String token) {

		// A null reply is reported to the user as a network problem.
		if (result == null) {
			wu.showMsg_By_String("网络出问题");
		} else {
			try {
				// Any Success value other than 1 shows the server's decoded Message, whatever the
				// token is.
				if (result.getInt("Success") == 1) {
					// A resource reply passes the whole object, while a news reply passes its
					// nested "Result" object; in both cases initWebView then reads the key named
					// by the token.
					if (token.equals(TOKEN_GETINFO)) {
						/**
						 * 获取生意详情
						 */
						initWebView(result, token);
					} else if (token.equals(TOKEN_GETNEWSINFO)) {
						/**
						 * 获取到的是资讯信息
						 */
						initWebView(result.getJSONObject("Result"), token);
					} else if (token.equals(TOKEN_ADDCAR)){
						// A successful add-to-car reply only shows its message and leaves the page
						// unchanged.
						wu.showMsg_By_String(wu.decode2String(result.getString("Message")));
					}
				} else {
	
					wu.showMsg_By_String(wu.decode2String(result
							.getString("Message")));
				}

			} catch (JSONException e) {
				// Parse and decode errors are only printed, so the WebView keeps what it showed
				// before.
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * 获取到的信息，经过base64编码,处理后展示
	 * 
	 * @param result
	 * @param TOKEN
	 * @throws UnsupportedEncodingException
	 * @throws JSONException
	 */
	private void initWebView(JSONObject result, String TOKEN)
			throws UnsupportedEncodingException, JSONException {

		// The Base64 payload is decoded as GB2312 text, and any other charset here would garble
		// the Chinese content.
		String data = new String(Base64.decode(result.getString(TOKEN),
				Base64.DEFAULT), "GB2312");

		// Opening and closing anchor tags in either case are removed but their text stays: "<a
		// href='x'>Go</a>" becomes "Go". The \b keeps tags such as <abbr> from matching.
		webView.loadDataWithBaseURL(null, data.replaceAll("<a\\b[^>]*>", "").replaceAll("<A\\b[^>]*>", "")
				.replaceAll("</a>", "").replaceAll("</A>", ""), "text/html", "UTF-8", null);

	}

	@Override
	public void onClick(View v) {

		// msg is used only for the log line at the end.
		int id = v.getId();
		String msg = "";
		Intent intent = new Intent();
		if (id == mycar.getId()) {
			msg = "WODECHE";
			// The whole bundle, including KEY_CARTYPE, goes to the car screen so that it opens the
			// matching car type.
			intent.putExtras(bundle);
			intent.setClass(this, MyShopCarActivity.class);
			startActivity(intent);
		} else if (id == add.getId()) {

			try {
				// addCar sends nothing when its login check asks the user to log in.
				addCar(zyID,current_cartype);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			msg = "加入车";
		} else if (id == mybiding.getId()) {
			msg = "我的订单";
			intent.setClass(this, MainActivity.class);
			// "fragment" is written into the shared bundle itself, so it stays there for later
			// clicks as well.
			bundle.putString("fragment", "jiaoyi");
			intent.putExtras(bundle);
			startActivity(intent);
		}
		Log.e(TAG, msg);
	}

	/**
	 * 获取资源详细介绍信息
	 * 
	 * @param zyID
	 *            资源ID
	 */
	private void getData(String zyID) {
		params.put("action", "ZgdzwzZyInfoDetail");
		params.put("ZyID", zyID);
		params.put("PhoneType", pu.getProperty("PhoneType"));
		params.put("ZyType", "ZgdzwzZyInfoDetail");

		// The reply comes back through onTaskComplete tagged TOKEN_GETINFO.
		httpRequestHelper.sendHTData2Server(this, TOKEN_GETINFO, params, "data");

	}

	/**
	 * 获取新闻详细信息
	 * 
	 * @param zyID
	 *            需要获取信息的ID
	 */
	private void getNewsData(String zyID) {

		params.clear();

		params.put("action", "NewsInfoDetail");
		params.put("NewsID", zyID);
		params.put("ColumnId", "2");// 全站新闻
		httpRequestHelper.sendHTData2Server(this, TOKEN_GETNEWSINFO, params, "data");

	}

	/**
	 * 添加到车内，核心代码
	 * 
	 * @throws JSONException
	 */
	private void addCar(String resID,String ResType) throws JSONException {

		// Nothing is sent when needLogin(bundle, SOURCE_HTML_CODE) returns true.
		if (!needLogin(bundle, SOURCE_HTML_CODE)) {

			params.clear();
			params.put("action", "ZgdzwzCarAdd");
			// SalesID is the resource ID, and CarType is the "1" or "2" string that setName chose.
			params.put("SalesID", resID);
			params.put("CarType", ResType);
			params.put("BuyPrice", "");
			params.put("BuyQuantity", "");

			httpRequestHelper.sendHTData2Server(this, TOKEN_ADDCAR, params, "ORDERBY");

		}

	}

	// 资讯的前一条/后一条翻页

	public void doPre(View v) {

		// Decrements first and then fetches. Going back always leaves a later article, so "next"
		// is shown again. Example: at index 1 of 3, the page moves to 0 and "previous" is hidden.
		current_index--;
		getNewsData(list.get(current_index));
		tv_next.setVisibility(View.VISIBLE);
		if (current_index <= 0) {
			tv_pre.setVisibility(View.GONE);

		} else {
			tv_next.setVisibility(View.VISIBLE);
		}

	}

	public void doNext(View v) {
		Log.e(TAG, "list长度" + list.size());
		// The reverse of doPre. Example: at index 1 of 3 the page moves to 2, which equals size -
		// 1, so "next" is hidden.
		current_index++;
		getNewsData(list.get(current_index));
		tv_pre.setVisibility(View.VISIBLE);
		if (current_index >= list.size() - 1) {

			tv_next.setVisibility(View.GONE);

		} else {

			tv_pre.setVisibility(View.VISIBLE);
		}

	}

}
