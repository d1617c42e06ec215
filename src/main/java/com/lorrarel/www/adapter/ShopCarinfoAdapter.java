/*
 * Backs a shopping-cart list built from a JSONArray, tracking which rows are selected and keeping
 * a running total as text in an outside TextView. getView binds each row through a holder.
 * initCk_Map then wires the row's checkbox to add or subtract that row's quantity × price from the
 * total, and initOutTime allows editing only while the row's SalesEndDate is still ahead.
 * Selection is kept both as positions and as row IDs, so a recycled row re-checks itself from ids.
 * setInit must run before any checkbox click or chooseAll, because both write to tv. Pressing
 * Enter in a count or price field validates the price and passes the edited values to the
 * DialogCallBack set through setListener.
 */
package com.lorrarel.www.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.lorrarel.www.holderview.MyShopCar_HolderView;
import com.lorrarel.www.interfaces.DialogCallBack;
import com.lorrarel.www.util.CommonUtils;
import com.lorrarel.www.util.WieghtUtils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车适配器，增加了分钟和金额的限定 采用单例模式
 * 
 */
public class ShopCarinfoAdapter extends ParentAdpater implements android.view.View.OnKeyListener {
	private static final String TAG = "ShopCarinfoAdapter";
	/**
	 * Shared instance made by newInstance; it keeps the Context given on the first call.
	 */
	private static ShopCarinfoAdapter adapter;
	/**
	 * Both DABAO_ZIYUAN and BUKEYIJIA equal 2, but they are compared with different fields:
	 * StoreType and yijia.
	 */
	private static final int DABAO_ZIYUAN = 2;// 打包资源
	private static final int BUKEYIJIA = 2;
	private JSONArray list;
	private Context cxt;
	private ArrayList<CheckBox> ck_list;
	/**
	 * Maps each bound checkbox to its row amount, computed when the row was bound.
	 */
	private HashMap<CompoundButton, Double> ck_map;
	private ArrayList<Integer> postion_list;// 记录每个变化的选项的位置 有则加，没有则减
	/**
	 * 单价可编辑
	 */
	public static final int JINGJIA_FLAG = 1;
	/**
	 * 单价不可编辑
	 */
	public static final int NO_JINGJIA_FLAG = 0;
	/**
	 * 商品表的主键ID，每个id对应是一具表行
	 */
	private ArrayList<String> ids;
	private LayoutInflater mInflater;
	private DialogCallBack cb;
	private static final int REDUCE = 0;
	private static final int PLUS = 1;
	private TextView tv;// 总金额
	/**
	 * Formats totals with two decimals, e.g. 12.5 becomes "12.50"; sumMoney parses this text back,
	 * so the output must stay readable by Double.parseDouble.
	 */
	private DecimalFormat df = new DecimalFormat("#0.00");
	private CheckBox cb_chooseall;
	/**
	 * While true, every row bind calls chooseAll again, which rebuilds the whole selection and the
	 * total.
	 */
	private boolean isChooseAll = false;
	private WieghtUtils wu;// 控件工具类
	private CommonUtils cu;
	/**
	 * Compared with JINGJIA_FLAG in canfilterValue; its default of 0 equals NO_JINGJIA_FLAG.
	 */
	private int price_type;

	private ShopCarinfoAdapter(Context cxt) {
		super(cxt);
		this.cxt = cxt;
		mInflater = LayoutInflater.from(cxt);
		wu = WieghtUtils.getInstanceWieght(cxt);
		ck_list = new ArrayList<CheckBox>();
		ck_map = new HashMap<CompoundButton, Double>();
		postion_list = new ArrayList<Integer>();
		ids = new ArrayList<String>();
		cu = CommonUtils.newInstance(cxt);
	}

	/**
	 * Later calls return the existing instance and ignore their argument.
	 */
	public static ShopCarinfoAdapter newInstance(Context cxt) {
		if (adapter == null) {
			adapter = new ShopCarinfoAdapter(cxt);
		}
		return adapter;
	}

	@Override
	public JSONArray getList() {
		return list;
	}

	@Override
	public void setList(JSONArray list) {
		// Only ck_list is cleared; postion_list and ids survive, so rows whose IDs are still
		// present come back checked after a reload.
		this.list = list;
		ck_list.clear();
	}

	@Override
	public int getCount() {
		// setList must have been called first; with a null list this throws.
		return list.length();
	}

	@Override
	public Object getItem(int position) {
		// Starts as the boxed position and stays that way if the row is missing or is not a
		// JSONObject.
		Object jsonObject = position;
		try {
			jsonObject = list.getJSONObject(position);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;

	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	/**
	 * 获取标识了选项的集合
	 * 
	 * @return 返回的选项的集合
	 */
	public ArrayList<CheckBox> getCheckBoxList() {
		return ck_list;
	}

	@Override
	@SuppressLint({ "InflateParams", "UseValueOf", "ViewHolder" })
	public View getView(final int position, View convertView, ViewGroup parent) {
		MyShopCar_HolderView holder = null;
		if (convertView == null) {
			holder = MyShopCar_HolderView.getInstance(cxt);
			convertView = mInflater.inflate(wu.getLayoutID("shopcar_list_item"),
					null);
			convertView.setTag(holder);
		} else {
			holder = (MyShopCar_HolderView) convertView.getTag();
		}
		// Runs for reused views too, so the holder is pointed at this convertView on every bind.
		holder.initWeight(convertView);
		try {
			JSONObject json = (JSONObject) list.get(position);
			holder.setValue(json);
			// Selection state is restored before editability and colour are applied.
			initCk_Map(holder, position);
			initOutTime(holder, json, position);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * 初始化选择
	 * 
	 * @throws JSONException
	 */
	private void initCk_Map(final MyShopCar_HolderView holder, final int position)
			throws JSONException {
		final CheckBox cb = holder.getCheck_button();
		JSONObject json = list.getJSONObject(position);
		// Cleared first so a recycled checkbox does not keep the previous row's check.
		cb.setChecked(false);
		if (isChooseAll) {
			chooseAll();
		}
		// The tag follows the row that the CheckBox now shows, and sumMoney prices the row by
		// this tag rather than by position.
		cb.setTag(position);
		// Membership is tested by row ID rather than by position.
		if (ids.contains(json.getString("ID"))) {
			cb.setChecked(true);
		}
		cb.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("UseValueOf")
			@Override
			public void onClick(View v) {
				CompoundButton buttonView = (CompoundButton) v;
				Log.e(TAG, "总的数量:" + getCount());
				JSONObject json;
				try {
					json = list.getJSONObject(position);
					Log.e(TAG, "位置" + position);
					if (buttonView.isChecked()) {
						// A click on a position already recorded leaves the total alone, so the
						// amount is never added twice.
						if (!postion_list.contains(new Integer(position))) {// 如果标记过了就不用标记了
							tv.setText(sumMoney(buttonView, PLUS));
							postion_list.add(position);
							ids.add(json.getString("ID"));
						}
					} else {
						// Boxing the position makes this remove(Object) by value; a plain int
						// would call remove(int) and remove by index.
						postion_list.remove(new Integer(position));
						ids.remove(json.getString("ID"));
						tv.setText(sumMoney(buttonView, REDUCE));
						isChooseAll = false;
						cb_chooseall.setChecked(false);
					}
					// When clicks have selected every row, the select-all box is checked too; e.g.
					// with 3 rows, the third selection makes size 3 equal length 3.
					if (postion_list.size() == list.length()) {
						isChooseAll = true;
						cb_chooseall.setChecked(true);
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}

		});
		// ck_list is emptied only in setList, so a checkbox is appended again each time it is
		// rebound.
		ck_list.add(cb);
		ck_map.put(cb, totalmoney(position));
	}

	/**
	 * 计算当前位置的列表项的总金额
	 * 
	 * @param position
	 *            当前位置
	 * @return
	 * @throws JSONException
	 */
	private double totalmoney(int position) throws JSONException {
		// Row amount is quantity times price, e.g. BuyQuantity 3 and BuyPrice 2.5 give 7.5; a
		// missing or non-numeric field throws JSONException.
		JSONObject json = list.getJSONObject(position);
		double count = json.getDouble("BuyQuantity");
		double price = json.getDouble("BuyPrice");
		return count * price;
	}

	/**
	 * 商品信息过期则不能更改，同时字体也是红色
	 * 
	 * @param holder
	 * @param obj
	 * @param position
	 * @throws JSONException
	 * @throws ParseException
	 */
	@SuppressLint("SimpleDateFormat")
	private void initOutTime(MyShopCar_HolderView holder, JSONObject obj,
			int position) throws JSONException, ParseException {
		// SalesEndDate must match this pattern; otherwise parse throws ParseException, which
		// getView catches, leaving editability unset.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String colorID;
		// Live only while now is strictly before the end date; an equal or earlier time takes the
		// expired branch.
		if (new Date().getTime() < sdf.parse(obj.getString("SalesEndDate")).getTime()) {// 没有过期
			holder.setEnable(true);
			holder.getShop_count().setOnKeyListener(this);
			holder.getShop_price().setOnKeyListener(this);
			// The row position is stored as a tag so fenzhong_jiage_shuliang can find the row when
			// Enter is pressed.
			holder.getShop_count().setTag(position);
			holder.getShop_price().setTag(position);
			colorID = "black";
			// A yijia value of 2 makes the price field uneditable.
			if (obj.getInt("yijia") == BUKEYIJIA) {// 不可修改价格的
				cu.setEidtbleBackGroud(holder.getShop_price(), false);
			} else {
				cu.setEidtbleBackGroud(holder.getShop_price(), true);
			}
			// Packaged stock (StoreType 2) gets an uneditable count field.
			if (obj.getInt("StoreType") == DABAO_ZIYUAN) {// 如果是打包资源，则不可编辑
				cu.setEidtbleBackGroud(holder.getShop_count(), false);
			} else {
				cu.setEidtbleBackGroud(holder.getShop_count(), true);
			}
		} else {
			// Expired rows are disabled and shown in red, with no key listeners attached.
			holder.setEnable(false);
			colorID = "red";
		}
		holder.setFontColor(colorID);
	}

	/**
	 * Supplies the total TextView and the select-all box that clicks, chooseAll and
	 * clearPostion_list write to.
	 */
	public void setInit(TextView tv, CheckBox cb_chooseall) {
		this.tv = tv;
		this.cb_chooseall = cb_chooseall;
	}

	/**
	 * 判断是否全选
	 * 
	 * @param isAll
	 *            true 为全选，false表示不是全选
	 */
	public void setAllChoose(boolean isAll) {
		// Only sets the flag; it takes effect at the next getView, which calls chooseAll.
		this.isChooseAll = isAll;
	}

	/**
	 * 判断是否全选
	 * 
	 * @return true全选，false不是全选
	 */
	public boolean getAllChoose() {
		return this.isChooseAll;
	}

	/**
	 * 获取选择的位置的集合
	 * 
	 * @return
	 */
	public ArrayList<Integer> getPostionList() {
		return postion_list;
	}

	/**
	 * 清空选择位置的集合
	 */
	public void clearPostion_list() {
		// Resets the stored selection and the total text, but leaves checkbox widgets as they are
		// until they are rebound.
		postion_list.clear();
		ids.clear();
		isChooseAll = false;
		tv.setText("0.00");
	}

	/**
	 * 选择全部
	 * 
	 * @throws JSONException
	 */
	public void chooseAll() throws JSONException {
		// Rebuilds from scratch and sums every row, e.g. rows worth 7.5 and 2 set the text to
		// "9.50".
		postion_list.clear();
		ids.clear();
		double total = 0;
		for (int i = 0; i < this.list.length(); i++) {
			postion_list.add(i);
			ids.add(this.list.getJSONObject(i).getString("ID"));
			total += totalmoney(i);
		}

		tv.setText(df.format(total));
		Log.e(TAG, "选中的postion" + postion_list.toString());
		Log.e(TAG, "选中的ids" + ids.toString());
	}

	/**
	 * 设置价格类型，为JINGJIA_FLAG时校验修改后的价格
	 * 
	 * @param price_type
	 */
	public void setPriceType(int price_type) {
		this.price_type = price_type;
	}

	/**
	 * 利用按钮的位置计算增加或减少该项金额后的总金额
	 * 
	 * @param buttonView
	 * @param type
	 * @throws JSONException
	 */
	private String sumMoney(CompoundButton buttonView, int type)
			throws JSONException {
		// Takes the position from the checkbox tag, parses the current total from tv, then adds or
		// subtracts that row's amount, e.g. "9.50" minus 2.00 gives "7.50".
		int position = Integer.parseInt(buttonView.getTag() + "");
		double total = Double.parseDouble(tv.getText().toString());
		double sum = totalmoney(position);
		return type == REDUCE ? df.format(total - sum) : df.format(total + sum);
	}

	/**
	 * 此适配器不使用布局参数
	 * 
	 * @param layoutID
	 */
	public void setLayout(String layoutID) {

	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Reacts only to Enter on key-down; returning false lets the field's default key handling
		// run as well.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (keyCode == KeyEvent.KEYCODE_ENTER) {// 回车监听
				// cb here is the DialogCallBack field, not a checkbox.
				if (cb != null) {
					try {
						fenzhong_jiage_shuliang(v);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Log.e(TAG, "cb不能为空");
				}

			}
		}
		return false;
	}

	/**
	 * 将分钟的数量和金额传递给cb对象处理
	 * 
	 * @param v
	 *            点击的控件
	 * @throws JSONException
	 */
	private void fenzhong_jiage_shuliang(View v) throws JSONException {
		String tag = v.getTag().toString();
		HashMap<String, Object> map = new HashMap<String, Object>();
		JSONObject obj = (JSONObject) getItem(Integer.parseInt(tag));
		// Depends on the row layout: the count EditText is child 1 and the price EditText child 2
		// of the same parent.
		ViewGroup vg = (ViewGroup) v.getParent();
		EditText et_count = (EditText) vg.getChildAt(1);
		EditText et_price = (EditText) vg.getChildAt(2);
		map.put("ID", obj.getString("ID"));
		// When validation fails, the method returns before the callback and the partly filled map
		// is dropped.
		if (canfilterValue(obj, et_price.getText() + "")) {// 如果异常，则在触发提示
			return;
		}
		map.put("STID", obj.getString("STID"));
		map.put("SID", obj.getString("SID"));
		map.put("MID", obj.getString("Mid"));
		// The Editable objects themselves go into the map, not strings.
		map.put("BuyQuantity", et_count.getText());
		map.put("BuyPrice", et_price.getText());
		cb.callback(map, v);
	}

	/**
	 * 判断修改后的价格是否超出当前价格，超出时提示
	 * 
	 * @param obj
	 * @param price
	 * @return true 判断当前价格是否异常
	 * @throws JSONException
	 */
	private boolean canfilterValue(JSONObject obj, String price)
			throws JSONException {
		boolean isErro = false;
		// Prices are checked only when price_type is JINGJIA_FLAG; otherwise any price passes.
		if (price_type == JINGJIA_FLAG) {// 只有可竞价才可以修改，固定価不可修改
			// Packaged rows skip the price check.
			if (obj.getInt("StoreType") == DABAO_ZIYUAN) {
				return isErro;// 打包不能修改价格的
			}

			// For SalesType "5", the price may not go below CurrentTopestPrice (top 100, entered
			// 90 shows the message and returns true). For "2" or "8", it may not exceed
			// CurrentLowestPrice. The price text is parsed only when the type matches, and empty
			// or non-numeric text throws NumberFormatException.
			if (obj.getString("SalesType").equals("5")
					&& (obj.getDouble("CurrentTopestPrice") > Double
							.parseDouble(price))) {
				wu.showMsg_By_String("不能低于当前价格："
						+ df.format(obj.getDouble("CurrentTopestPrice")));
				isErro = true;
			} else if ((obj.getString("SalesType").equals("2") || obj.getString(
					"SalesType").equals("8"))
					&& (obj.getDouble("CurrentLowestPrice") < Double
							.parseDouble(price))) {
				wu.showMsg_By_String("不能高于当前价格："
						+ df.format(obj.getDouble("CurrentLowestPrice")));
				isErro = true;
			}
		}
		return isErro;
	}

	/**
	 * 设置数量和价格修改后的回调
	 * 
	 * @param cb
	 */
	public void setListener(DialogCallBack cb) {
		// Must be set before Enter is pressed; without it onKey only logs.
		this.cb = cb;
	}

}
