/*
 * Runs a shopping-cart screen with four cart kinds picked by radio tabs, and loads cart rows page
 * by page through getData. Each reply comes back to onTaskComplete under a token string, and that
 * token picks which result array is read and which price type the rows use. current_type,
 * TOKEN_DATA, current_page and isLastPage are shared state; initAdapter() resets them before a tab
 * switch or any reload, so paging restarts from page 1. Delete and submit join the IDs of the
 * selected rows and send them through car_opr; submit first runs each row through canPass. Price
 * or quantity edits in a row come back through callback, which calls updateShopCar.
 */
package com.lorrarel.www.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorrarel.www.adapter.ShopCarinfoAdapter;
import com.lorrarel.www.interfaces.AsyncTaskCompleteListener;
import com.lorrarel.www.interfaces.DialogCallBack;
import com.lorrarel.www.model.Constant;
import com.lorrarel.www.model.MyRunnable;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 货车类型：1-现货采购车、2-现货供货车、3-竞价采购车、4-竞价供货车
 */
@SuppressLint({ "UseSparseArrays", "ResourceAsColor" })
public class MyShopCarActivity extends BaseActivity implements AsyncTaskCompleteListener<JSONObject>,
		View.OnClickListener, RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener,DialogCallBack,DialogInterface.OnClickListener{

	/**
	 * 现货采购车：1
	 */
	public final static String CARTYPE_CGC = "1";
	/**
	 * 现货供货车：2
	 */
	public final static String CARTYPE_GHC = "2";
	/**
	 * 竞价采购车：3
	 */
	public final static String CARTYPE_JINGJIACAIGOU = "3";
	/**
	 * 竞价供货车：4
	 */
	public final static String CARTYPE_JINGJIAGOUHUO = "4";

	// CarType sent with every request; onCheckedChanged always sets it together with TOKEN_DATA.
	private String current_type = CARTYPE_CGC;
	private static final String TAG = "MyShopCarActivity";
	private static final String TOKEN_GETJJDATE = "ZgdzwzBuyJJDetail";
	// These tokens also serve as the action names in car_opr. TOKEN_UPDATE is only a routing
	// token, because its action is ZgdzwzCarUpdate.
	private static final String TOKEN_SUBMITORDERS = "ZgdzwzCarToOrderAndBuyJJ";
	private static final String TOKEN_DELCAR = "ZgdzwzCarDelete";
	private static final String TOKEN_UPDATE = "update";

	// Each data token maps to a result array in onTaskComplete: xhData to Results, jjData to
	// Results3, xhghcData to Results2, jjxhData to Results4.
	private static final String DATA_XHCGC = "xhData";
	private static final String DATA_JJCGC = "jjData";
	private static final String DATA_XXGHC = "xhghcData";
	private static final String DATA_JJGHC = "jjxhData";

	private String TOKEN_DATA = DATA_XHCGC;
	// Page number starting at 1, raised by pull-up and reset to 1 by initAdapter() and pull-down.
	private int current_page = 1;
	private boolean isLastPage = false;

	private RadioGroup rg_meun;
	private ListView listView;
	private TextView tv_totalmoney;
	private CheckBox cb_choose_all;
	private PullToRefreshListView pulltoRefresh;
	private ShopCarinfoAdapter adpater;
	private Button btn_delete, btn_submitorder;
	private Bundle bundle;
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		// The screen is built only when needLogin returns false; otherwise init never runs and
		// adpater stays null.
		if (!needLogin(bundle, ShOPCAR_CODE)) {
			setContentView(wu.getLayoutID("shopcar_activity_layout"));
			init();
		}
	}

	private void init() {
		initView();
		rg_meun.setOnCheckedChangeListener(this);
		adpater = ShopCarinfoAdapter.newInstance(this);
		adpater.setInit(tv_totalmoney, cb_choose_all);
		pulltoRefresh.setOnRefreshListener(this);
		// BOTH turns on pull-down, which reloads page 1, and pull-up, which loads the next page.
		initpullToRefresh(pulltoRefresh, PullToRefreshBase.Mode.BOTH);
		listView.setOnItemClickListener(this);
		cb_choose_all.setOnCheckedChangeListener(this);
		btn_submitorder.setOnClickListener(this);
		btn_delete.setOnClickListener(this);

		// 从资源详情进来时打开它所指的车（供货车）
		if (getIntent().getIntExtra(ResDetailActivity.KEY_CARTYPE, ResDetailActivity.CARTYPE_CAIGOU) == ResDetailActivity.CARTYPE_GONGHUO)
			((RadioButton) rg_meun.getChildAt(2)).setChecked(true);
		else
		getData(current_type, TOKEN_DATA, current_page);
	}

	private void initView() {
		tv_titleaname = wu.getTextView(rootView, "titleaname");
		tv_titleaname.setText(wu.getStringID("wodegouwuche"));
		rg_meun = wu.getRadioGroup(rootView, "tab_top_shopcar_menu");
		sct.getRagGroup(rg_meun, "shopcararray");

		pulltoRefresh = (PullToRefreshListView) wu.getSpecialWidget(rootView, "shopcar_listview");
		listView = pulltoRefresh.getRefreshableView();
		tv_totalmoney = wu.getTextView(rootView, "totalmoney");

		cb_choose_all = wu.getCheckBox(rootView, "choose_all");
		btn_delete = wu.getButton(rootView, "delete");
		btn_submitorder = wu.getButton(rootView, "submitorder");
	}

	public void doback(android.view.View v) {
		super.doback(v);
	};

	@Override
	public void onClick(View v) {
		ArrayList<Integer> list = adpater.getPostionList();
		Iterator<Integer> it = list.iterator();
		String CarIds = "";
		boolean b = false;
		try {
			if (v.getId() == btn_delete.getId()) {
				while (it.hasNext()) {
					JSONObject obj = (JSONObject) adpater.getList().get(it.next());
					// Each ID is put in front of the string, so the order is reversed and a comma
					// trails: IDs 5 then 9 give "5," and then "9,5,".
					CarIds = obj.getString("ID") + "," + CarIds;
				}

				// An empty selection gives an empty CarIds, and car_opr then shows "noids" and
				// sends nothing.
				car_opr(TOKEN_DELCAR, current_type, CarIds);
			} else if (v.getId() == btn_submitorder.getId()) {
				if (list.size() != 0) {
					while (it.hasNext()) {
						JSONObject obj = (JSONObject) adpater.getList().get(it.next());
						// Stops at the first row that fails canPass, which has already shown its
						// message, and no order is sent.
						b = canPass(obj);
						if (!b) {
							break;
						} else {
							CarIds = obj.getString("ID") + "," + CarIds;
						}
					}

					// b can be true only if every selected row passed, because the list was
					// checked to be non-empty.
					if (b)
						car_opr(TOKEN_SUBMITORDERS, current_type, CarIds);
				} else {
					wu.showMsg_By_ID("noids");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.e(TAG, CarIds);
	}

	// Checks run only when both current prices are non-null and StoreType is not 2. For SalesType
	// "5", a CurrentTopestPrice of 100 with a BuyPrice of 90 fails. For SalesType "2" or "8", a
	// CurrentLowestPrice of 80 with a BuyPrice of 90 fails. Equal prices and other sales types
	// pass.
	private boolean canPass(JSONObject obj) throws NumberFormatException, JSONException {
		boolean b = true;
		if (!obj.isNull("CurrentTopestPrice") && !obj.isNull("CurrentLowestPrice")) {
			if (obj.getInt("StoreType") != 2) {
				if (obj.getString("SalesType").equals("5")) {
					if (obj.getDouble("CurrentTopestPrice") > obj.getDouble("BuyPrice")) {
						b = false;
						wu.showMsg_By_String("不能低于当前价格：" + df.format(obj.getDouble("CurrentTopestPrice")));
					}
				} else if (obj.getString("SalesType").equals("2") || obj.getString("SalesType").equals("8")) {
					if (obj.getDouble("CurrentLowestPrice") < obj.getDouble("BuyPrice")) {
						b = false;
						wu.showMsg_By_String("不能高于当前价格：" + df.format(obj.getDouble("CurrentLowestPrice")));
					}
				}
			}
		}

		return b;
	}

	@Override
	public void onTaskComplete(JSONObject result, String token) {
		// A null result means the request failed.
		if (result == null) {
			wu.showMsg_By_String("网络出问题");
		} else {
			try {
				if (result.getInt("Success") == 1) {
					if (token.equals(DATA_XHCGC)) {
						// Spot carts use price type 0 and bidding carts use 1, and the submit
						// button's label changes to match.
						initArr(result.getJSONArray("Results"), 0);
						btn_submitorder.setText(getResources().getString(wu.getStringID("shengchengdingdan")));
					} else if (token.equals(DATA_JJCGC)) {
						initArr(result.getJSONArray("Results3"), 1);
						btn_submitorder.setText(getResources().getString(wu.getStringID("shengchengjingjia")));
					} else if (token.equals(DATA_XXGHC)) {
						initArr(result.getJSONArray("Results2"), 0);
						btn_submitorder.setText(getResources().getString(wu.getStringID("shengchengdingdan")));
					} else if (token.equals(DATA_JJGHC)) {
						initArr(result.getJSONArray("Results4"), 1);
						btn_submitorder.setText(getResources().getString(wu.getStringID("shengchengjingjia")));
					} else if (token.equals(TOKEN_DELCAR)) {
						wu.showMsg_By_String(wu.decode2String(result.getString("Message")));
						// Resets page, selection and total, then reloads from page 1.
						initAdapter();
						getData(current_type, TOKEN_DATA, current_page);
					} else if (token.equals(TOKEN_SUBMITORDERS)) {
						wu.showMsg_By_String(wu.decode2String(result.getString("Message")));
						// Both buttons are handled by onClick(DialogInterface, int) below.
						new AlertDialog.Builder(this,wu.getStyle("NewBorderDialogTheme")).setTitle("是否跳转到订单页面").setIcon(android.R.drawable.ic_dialog_info)
						.setNeutralButton ("确定",this).setNegativeButton("取消",this).show();
					} else if (token.equals(TOKEN_UPDATE)) {
						wu.showMsg_By_String(wu.decode2String(result.getString("Message")));
						// Like a delete, this resets the page, selection and total before the
						// list reloads from page 1.
						initAdapter();
						getData(current_type, TOKEN_DATA, current_page);
					}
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

	// A page shorter than the Records value sent in getData marks the end, and pull-up then stops
	// requesting.
	private void initArr(JSONArray arr, int price_type) throws JSONException {
		// For example, if Records were 10, a page of 7 rows would set isLastPage.
		if (arr.length() == 0 || arr.length() < Constant.Records) {
			isLastPage = true;
		}
		initAdapter(arr, price_type);
	}

	private void initAdapter(JSONArray arr, int price_type) {
		// New rows are added after the existing ones at index length + i. When the adapter has no
		// list yet, arr becomes the list.
		JSONArray oldArr = adpater.getList();
		if (oldArr != null) {
			int statPosition = oldArr.length();
			for (int i = 0; i < arr.length(); i++) {
				try {
					oldArr.put(statPosition + i, arr.getJSONObject(i));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else {
			oldArr = arr;
		}
		adpater.setList(oldArr);
		// Runs again on every load so the adapter keeps the total and select-all views and this
		// listener.
		adpater.setInit(tv_totalmoney, cb_choose_all);
		adpater.setListener(this);
		adpater.setPriceType(price_type);
		adpater.notifyDataSetChanged();
		listView.setAdapter(adpater);
	}

	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Clears paging and selection before the new tab's fetch, so rows from two cart kinds
		// never mix.
		initAdapter();
		// The tab order differs from the numeric codes: child 1 is type 3 and child 2 is type 2.
		if (checkedId == group.getChildAt(0).getId()) {
			Log.e(TAG, "现货采购车");
			current_type = CARTYPE_CGC;
			TOKEN_DATA = DATA_XHCGC;
		} else if (checkedId == group.getChildAt(1).getId()) {
			Log.e(TAG, "竞价采购车");
			current_type = CARTYPE_JINGJIACAIGOU;
			TOKEN_DATA = DATA_JJCGC;
		} else if (checkedId == group.getChildAt(2).getId()) {
			Log.e(TAG, "现货供货车");
			current_type = CARTYPE_GHC;
			TOKEN_DATA = DATA_XXGHC;
		} else if (checkedId == group.getChildAt(3).getId()) {
			Log.e(TAG, "竞价供货车");
			current_type = CARTYPE_JINGJIAGOUHUO;
			TOKEN_DATA = DATA_JJGHC;
		}
		getData(current_type, TOKEN_DATA, current_page);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Select-all handler. Checking it marks every row in the adapter and ticks every row
		// checkbox.
		ArrayList<CheckBox> cb_list = adpater.getCheckBoxList();
		Iterator<CheckBox> it = cb_list.iterator();
		CheckBox cb;
		if (isChecked) {
			adpater.setAllChoose(isChecked);
			try {
				adpater.chooseAll();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			while (it.hasNext()) {
				cb = it.next();
				cb.setChecked(isChecked);
			}
		} else {
			// On uncheck, rows are cleared only if the adapter's all-chosen flag was set;
			// otherwise the current selection is left as it is.
			if (adpater.getAllChoose()) {
				adpater.setAllChoose(isChecked);
				while (it.hasNext()) {
					cb = it.next();
					cb.setChecked(isChecked);
				}
				adpater.clearPostion_list();
			}

		}
	}

	// Used before a tab switch, after a delete or update, and when the dialog is cancelled.
	private void initAdapter() {
		current_page = 1;
		adpater.clearPostion_list();
		adpater.setList(new JSONArray());
		cb_choose_all.setChecked(false);
		isLastPage = false;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Always refetches page 1 into an emptied list, so paging starts again from page 1.
		adpater.setList(new JSONArray());
		// On page 1 it shows a message but still reloads.
		if (current_page == 1) {
			wu.showMsg_By_String("已经到头了");
		} else {
			current_page = 1;
		}
		isLastPage = false;
		getData(current_type, TOKEN_DATA, 1);
		pulltoRefresh.postDelayed(new MyRunnable(pulltoRefresh), 1000);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (isLastPage) {
			wu.showMsg_By_String("没有更多了");
		} else {
			// The page is raised before the fetch, and initAdapter(arr, ...) adds the reply after
			// the rows already shown.
			current_page++;
			getData(current_type, TOKEN_DATA, current_page);
		}
		pulltoRefresh.postDelayed(new MyRunnable(pulltoRefresh), 1000);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list position is one ahead of the checkbox index: position 1 maps to checkbox 0.
		CheckBox cb = adpater.getCheckBoxList().get(position - 1);
		// A click, not setChecked, so the adapter's listener selects the row and sums it.
		cb.performClick();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Checked because adpater stays null when needLogin kept init from running.
		if (adpater != null) {
			adpater.clearPostion_list();
			adpater.setList(new JSONArray());
		}
	}

	// Token decides how onTaskComplete reads the reply, and Records sets the page size.
	private void getData(String CarType, String Token, int page) {
		params.clear();
		params.put("action", "ZgdzwzCarList");
		params.put("CarType", CarType);
		params.put("Page", page + "");
		params.put("Records", Constant.Records);
		httpRequestHelper.sendHTData2Server(this, Token, params, "ORDERBY");
	}

	private void car_opr(String action, String CarType, String CarIds) {
		// An empty ID string shows "noids" and sends no request.
		if (CarIds.length() == 0) {
			wu.showMsg_By_ID("noids");
		} else {
			params.clear();
			params.put("action", action);
			params.put("CarType", CarType);
			params.put("CarIds", CarIds);
			httpRequestHelper.sendHTData2Server(this, action, params, "ORDERBY");
		}
	}

	@Override
	public void callback(Map<String, Object> map, View v) {
		// Called by the adapter through setListener(this). The map must hold ID, BuyPrice and
		// BuyQuantity, because a missing key returns null and toString then throws.
		updateShopCar(map.get("ID").toString(),current_type,map.get("BuyPrice").toString(),map.get("BuyQuantity").toString());
	}
	
	private void updateShopCar(String id,String CarType,String BuyPrice,String BuyQuantity)
	{
		params.clear();
		params.put("action", "ZgdzwzCarUpdate");
		params.put("CarType", CarType);
		params.put("ID", id);
		params.put("BuyPrice", BuyPrice);
		params.put("BuyQuantity", BuyQuantity);
		// The reply is routed by TOKEN_UPDATE in onTaskComplete.
		httpRequestHelper.sendHTData2Server(this, TOKEN_UPDATE, params, "ORDERBY");
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		intent = new Intent();
		bundle = new Bundle();
		// The neutral button ("确定") opens MainActivity on the "jiaoyi" fragment. The negative
		// button ("取消") reloads the cart from page 1.
		if(which==DialogInterface.BUTTON_NEUTRAL)
		{
			intent.setClass(this, MainActivity.class);
			bundle.putString("fragment", "jiaoyi");
			intent.putExtras(bundle);
			startActivity(intent);
			finish();
		}else if(which == DialogInterface.BUTTON_NEGATIVE){
     	   initAdapter();
    	   getData(current_type, TOKEN_DATA, current_page);
        }
	}
}
