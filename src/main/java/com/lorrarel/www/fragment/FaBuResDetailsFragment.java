/*
 * Lets a user create or edit a published resource listing, made of a form of trade terms plus a
 * swipeable list of resource rows. With KEY_FLAG_SUBMIT in the arguments, the variety and trade
 * type come from the bundle and one blank row is seeded locally. Otherwise the listing is fetched
 * by SaleDetailID, and the reply fills the form and the list. Every request goes out with a token
 * string, and every reply comes back to onTaskComplete, which branches on that token. The params
 * map, the adapter's JSONArray of rows and the id fields are shared by all requests; params is
 * cleared before each one is built.
 */
package com.lorrarel.www.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshSwipeListView;
import com.handmark.pulltorefresh.library.swipemenu.SwipeMenu;
import com.handmark.pulltorefresh.library.swipemenu.SwipeMenuCreator;
import com.handmark.pulltorefresh.library.swipemenu.SwipeMenuItem;
import com.handmark.pulltorefresh.library.swipemenu.SwipeMenuListView;
import com.lorrarel.www.activity.JiaoHuoDiZhiActivity;
import com.lorrarel.www.adapter.FaBuResAdapter;
import com.lorrarel.www.adapter.ParentAdpater;
import com.lorrarel.www.adapter.SpinerPopSingleAdpater;
import com.lorrarel.www.interfaces.DialogCallBack;
import com.lorrarel.www.interfaces.ListViewCallBack;
import com.lorrarel.www.model.Constant;
import com.lorrarel.www.util.DateTimePickDialogUtil;
import com.lorrarel.www.util.EncryptionUtil;
import com.lorrarel.www.view.AlertDialog_PSW;
import com.lorrarel.www.view.SpinerPopWindow;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FaBuResDetailsFragment extends BaseFragment implements
		ListViewCallBack, View.OnClickListener, RadioGroup.OnCheckedChangeListener,
		SwipeMenuListView.OnMenuItemClickListener,DialogCallBack {
	/**
	 * Serves two purposes: the bundle key for the opened row's id, and the per-row JSON field
	 * holding the server-side detail id. The value "-1" in that field marks a row that has not
	 * been uploaded yet.
	 */
	public static final String KEY_SID = "SaleDetailID";// 兄弟的Sid
	public static final String KEY_FLAG_UPDATE = "update";
	public static final String KEY_FLAG_SUBMIT = "submit";
	/**
	 * The value stored under this key chooses the mode in onCreateView: KEY_FLAG_SUBMIT starts a
	 * new listing, and any other value loads an existing one by KEY_SID.
	 */
	public static final String KEY_FLAG = "key_flag";
	/**
	 * Each request carries one of these tokens, and onTaskComplete compares it to route the reply.
	 * A new request type needs both a token and a matching branch there.
	 */
	private final static String TOKEN_WARE = "getware";
	private final static String TOKEN_DATA = "getdate";
	private final static String TOKEN_DEL = "deldate";
	private final static String TOKEN_BUBAOCUN = "bubaocun";// 不发布，保存
	private final static String TOKEN_XIAJIA = "xiajia";
	private final static String TOKEN_SHANGJIA = "shangjia";
	/**
	 * This token is also the action name that getLastRes sends.
	 */
	private final static String TOKEN_GETLASTDATA = "ZgdzwzGetLastResources";
	public static final String KEY_STATUS = "Status";
	private static final String TAG = "FaBuResDetailsFragment";
	/**
	 * The BaojiaStyle code that shows the bidding-mode row; both initValue and lianDong compare
	 * against it.
	 */
	private static final String FLAG_JINGJIA = "2";
	/**
	 * These are Status values read in initBtn: 1 and 3 show the submit button, and 2 shows submit2
	 * with the take-down text.
	 */
	private static final int FLAG_WSJ = 1;
	private static final int FLAG_YSJ = 2;
	private static final int FLAG_YXJ = 3;
	/**
	 * Sent as KEY_SID by the submit buttons. It stays "-1" in submit mode and is taken from the
	 * bundle in edit mode.
	 */
	private String SaleDetailID = "-1";// 用于更新该条燃料的id，默认为-1，新增燃料，更新时传递该燃料的sid
	/**
	 * Set in canDel before the password dialog opens. The dialog callback reads it to send the
	 * delete, and the TOKEN_DEL branch reads it to find the row to drop.
	 */
	private String del_SaleDetailID = "-1";// 用于删除
	/**
	 * Copied into every new row by addResDetail, and replaced by the first row's SalesID when a
	 * reply carries StoreType.
	 */
	private String SalesID = "-1"; // 兄弟的Sid
	/**
	 * Sent as ShangJiaStatus by fabu_Res, or as XiaJia by ZgdzwzOnOffResource.
	 */
	private static final String BAOCUNBUSHANGJIA = "0";
	private static final String SHANGJIA = "1";
	private static final String XIAJIA = "2";
	/**
	 * initTitle matches this against the PM_ constants to pick layouts; any other value falls
	 * through to the gangcai layouts.
	 */
	private String pinming;// 当前编辑的品种
	/**
	 * Holds "1" or "2". initValue maps SalesType "5" to "1" and everything else to "2", and
	 * onClick picks the bidding-mode map with it.
	 */
	private String type;// 交易类型
	/**
	 * When this is "1", fabu_Res sends the first row's fields as flat params instead of a
	 * compressed Resources array, and the add and download buttons stay hidden.
	 */
	private String fabu_type;
	private LinearLayout fl_rootview;// 中间部分
	private TextView tv_ShouQuanJiaoYiType;// 授权交易方式
	private TextView tv_PickupStyle;// 提货方式
	private TextView tv_cangkuming;// 交货仓库
	private TextView tv_CanBargain;// 是否可还价
	private TextView tv_BaojiaStyle;// 报价方式
	private TextView tv_StartTime;// 开始时间
	private TextView tv_EndTime;// 结束时间
	private TextView tv_DeliveryDate;// 交货期
	private TextView tv_JJMode;// 竞价模式
	private EditText et_Heave;// 重量
	private EditText et_YuFuRate;// 预付比例
	private EditText et_city;// 城市
	private EditText et_psw;// 密码
	private LinearLayout ll_parentView;
	private LinearLayout ll_jjmode;// 竞价模式
	private RadioGroup rg_PayType;// 款项方式
	private RadioGroup rg_CanQiaTan;// 可离建谈否?
	private RadioGroup rg_DeliveryType;// 交货方式
	private PullToRefreshSwipeListView mySwipeListView;
	private SwipeMenuListView res_listView;
	private ImageButton btn_add_res;// 增加燃料详情
	private Button btn_submit;// 上架
	private Button btn_submit3;// 保存不发布
	private Button btn_submit2;// 下架
	private ImageButton btn_download_res;// 下载上次发布资源
	private Bundle bundle;
	private SwipeMenuCreator creator;
	private AlertDialog_PSW dialog_psw;
	private DateTimePickDialogUtil dtpd;
	private View header;// 固定属性部分
	private View header2;// 可变属性部分
	/**
	 * Holds a second copy of header2's layout inside ll_parentView. The scroll listener shows it
	 * once the list headers are off-screen.
	 */
	private View floatTitle;// 浮动的属性标题
	private LinearLayout pic_ll;
	private String PM_MEITAN = "1";// 煤炭
	private String PM_JIAOTAN = "2";// 焦炭
	private String PM_SHUILI = "3";// 水泥
	private String PM_JINSHU = "4";// 金属
	/**
	 * Arguments are stored once here; every later read in onCreateView, initBtn and the edit path
	 * uses this field.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bundle = getArguments();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(wu
				.getLayoutID("fabuziyuan_detail_layout"), null);
		getActivity().findViewById(wu.getViewID("other"))
				.setVisibility(View.GONE);
		btn_back = (Button) getActivity().findViewById(wu.getViewID("back"));
		btn_back.setVisibility(View.VISIBLE);
		// header must exist before init runs, because initListView attaches it as a list header.
		header = View.inflate(getActivity(), wu
				.getLayoutID("fabuziyuan_baseinfo_layout"), null);
		if (bundle.getString(KEY_FLAG).equals(KEY_FLAG_SUBMIT)) {
			pinming = bundle.getString("pinzhong");
			type = bundle.getString("type");
			init(view);
			btn_submit3.setVisibility(View.VISIBLE);
			btn_submit.setVisibility(View.VISIBLE);
			fabu_type = bundle.getString("fabutype");
			// A type of "1" keeps the list to the single seeded row, so the buttons that could add
			// rows are hidden.
			if (fabu_type.equals("1")) {
				btn_add_res.setVisibility(View.GONE);
				btn_download_res.setVisibility(View.GONE);
			} else {
				btn_add_res.setVisibility(View.VISIBLE);
				btn_download_res.setVisibility(View.VISIBLE);
			}
			try {
				// Clearing the list first makes addResDetail start from an empty array, so the
				// list holds exactly one blank row whose SalesID is "-1".
				adapter.setList(null);
				initAdapter(adapter, addResDetail(SalesID));
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else {
			// In edit mode no widget is bound yet. init runs only in initDatas once the TOKEN_DATA
			// reply arrives, so the widget fields stay null until then.
			SaleDetailID = bundle.getString(KEY_SID);
			getData(SaleDetailID);
		}
		return view;
	}

	/**
	 * The adapter must be created before initRootView, because initTitle calls adapter.setLayout.
	 * initSwipeMenuCreator runs last because it needs res_listView. initDatas calls this again on
	 * each data reply, which replaces the adapters and pop window and binds the listeners again.
	 */
	private void init(View view) {
		mySwipeListView = (PullToRefreshSwipeListView) wu
				.getSpecialWidget(view, "res_list");// 现货资源列表
		// In the pull-to-refresh library this mode leaves refreshing to code only, so a pull
		// gesture starts no reload.
		mySwipeListView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);// 设置拖动刷新方式

		mSpinerPopWindow = new SpinerPopWindow(getActivity());
		mSpinerPopWindow.setOnListViewListListener(this);
		popadapter = new SpinerPopSingleAdpater(getActivity());
		popadapter.setLayout("spiner_item_layout");
		adapter = FaBuResAdapter.newInstance(getActivity());
		pic_ll = (LinearLayout) wu.getSpecialWidget(view, "pic_ll");
		initRootView(view);
		initSwipeMenuCreator();
	}

	/**
	 * Every row gets one red delete item. Because it is the only item, onMenuItemClick treats
	 * index 0 as delete.
	 */
	private void initSwipeMenuCreator() {
		creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity()
						.getApplicationContext());
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F,
						0x25)));
				deleteItem.setWidth(90);
				deleteItem.setIcon(wu.getDrawable("ic_delete"));
				menu.addMenuItem(deleteItem);
			}
		};
		res_listView.setMenuCreator(creator);
		res_listView.setOnMenuItemClickListener(this);
		res_listView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

			@Override
			public void onSwipeStart(int position) {
			}

			@Override
			public void onSwipeEnd(int position) {
				// A swipe ending on any row past position 0 hides pic_ll; onMenuItemClick shows it
				// again after a menu action.
				if (position > 0) {
					pic_ll.setVisibility(View.GONE);
				} else {
					pic_ll.setVisibility(View.VISIBLE);
				}
			}

		});
	}

	/**
	 * res_listView comes from mySwipeListView, so init must bind that first. The init calls below
	 * run in order: initTitle needs res_listView and ll_parentView, and initRadiGroup needs
	 * et_YuFuRate, which initJiBenKonajian binds just before it.
	 */
	private void initRootView(View view) {
		ll_parentView = (LinearLayout) wu.getSpecialWidget(view,
				"parentView");

		res_listView = mySwipeListView.getRefreshableView();
		res_listView.removeAllViewsInLayout();
		initListView();
		fl_rootview = (LinearLayout) wu.getSpecialWidget(view,
				"rootview");
		et_psw = wu.getEditText(view, "psw");
		// 表单填写完整且有资源条目时才允许输入密码
		et_psw.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// Any exception from the checks below also drops focus, so the password field
					// stays unusable rather than the screen failing.
					try {
						if (!cu.isNull(fl_rootview, false)
								&& cu.itemHas(res_listView, 3)) {
							et_psw.requestFocus();
						} else {
							et_psw.clearFocus();
						}
					} catch (Exception e) {
						et_psw.clearFocus();
						e.printStackTrace();
					}
				}
			}
		});
		// These buttons must be bound before initBtn attaches listeners to them.
		btn_submit = wu.getButton(view, "submit");
		btn_submit2 = wu.getButton(view, "submit2");
		btn_submit3 = wu.getButton(view, "submit3");
		btn_add_res = wu.getImageButton(view, "add_res");
		btn_download_res = wu.getImageButton(view,
				"download_res");
		initTitle(pinming);
		initBtn();
		initPop(view);
		initShiJianKongJian(view);
		initJiBenKonajian(view);
		initRadiGroup(view);
	}

	private void initListView() {
		// Removing before adding keeps a repeated init from stacking a second copy of the header.
		res_listView.removeHeaderView(header);
		res_listView.addHeaderView(header);
		res_listView
				.setOnScrollListener(new AbsListView.OnScrollListener() {// listview滚动监听器

					@Override
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {

					}

					@Override
					public void onScroll(AbsListView view,
							int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {
						// header sits at index 0 and header2 at index 1. A first visible item of 2
						// means both have scrolled off, so the floating title appears; at 0 or 1
						// it hides again.
						if (firstVisibleItem > 1) {
							ll_parentView.setVisibility(View.VISIBLE);
						} else {
							ll_parentView.setVisibility(View.GONE);
						}

					}

				});
	}

	/**
	 * Chooses the column-title layout and the row layout together. For example, pm "3" gives the
	 * shuili info layout for the headers and the shuili item layout for the adapter rows.
	 */
	private void initTitle(String pm) {
		String titleLayoutId;
		String layoutId;
		if (pm.equals(PM_MEITAN)) {
			titleLayoutId = "fabu_meitan_res_info_layout";
			layoutId = "fabu_meitan_res_item_layout";
		} else if (pm.equals(PM_JIAOTAN)) {
			titleLayoutId = "fabu_jiaotan_res_info_layout";
			layoutId = "fabu_jiaotan_res_item_layout";
		} else if (pm.equals(PM_JINSHU)) {
			titleLayoutId = "fabu_jinshu_res_info_layout";
			layoutId = "fabu_jinshu_res_item_layout";
		} else if (pm.equals(PM_SHUILI)) {
			titleLayoutId = "fabu_shuili_res_info_layout";
			layoutId = "fabu_shuili_res_item_layout";
		} else {
			titleLayoutId = "fabu_gangcai_res_info_layout";
			layoutId = "fabu_gangcai_res_item_layout";
		}
		adapter.setLayout(layoutId);
		// As with header, an earlier header2 is removed so only one title header stays in the
		// list.
		if (header2 != null) {
			res_listView.removeHeaderView(header2);
		}
		header2 = View.inflate(getActivity(), wu.getLayoutID(titleLayoutId),
				null);
		res_listView.addHeaderView(header2);
		// As with header2, the floating title of an earlier init is replaced, not added to.
		if (floatTitle != null) {
			ll_parentView.removeView(floatTitle);
		}
		floatTitle = cu.CreateViewByInflater(titleLayoutId, null);
		ll_parentView.addView(floatTitle, 0);
	}

	/**
	 * Bundle.getInt returns 0 when the key is absent, and 0 matches none of the flags, so both
	 * buttons keep their layout visibility.
	 */
	private void initBtn() {
		btn_add_res.setOnClickListener(this);
		btn_download_res.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		btn_submit2.setOnClickListener(this);
		btn_submit3.setOnClickListener(this);
		int status = bundle.getInt(KEY_STATUS);
		if (status == FLAG_WSJ || status == FLAG_YXJ) {
			btn_submit.setVisibility(View.VISIBLE);
		} else if (status == FLAG_YSJ) {
			btn_submit2.setText(wu.getStringID("submit_xiajia"));
			btn_submit2.setVisibility(View.VISIBLE);
		}
	}

	private void initJiBenKonajian(View view) {// 预付比例、交货地点、竞价模式
		et_YuFuRate = wu.getEditText(view, "YuFuRate");
		et_city = wu.getEditText(view, "city");
		ll_jjmode = (LinearLayout) wu.getSpecialWidget(view, "ll_jjmode");
	}

	/**
	 * Each of these TextViews opens a pick list through onClick, and the pick lands back in
	 * callback.
	 */
	private void initPop(View view) {// 报价方式、授权交易方式、提货方式、交货仓库、是否可还价、重量
		tv_BaojiaStyle = wu.getTextView(view, "BaojiaStyle");// 报价方式
		tv_ShouQuanJiaoYiType = wu.getTextView(view, "ShouQuanJiaoYiType");// 授权交易方式
		tv_PickupStyle = wu.getTextView(view, "PickupStyle");// 提货方式
		tv_cangkuming = wu.getTextView(view, "cangkuming");// 交货仓库
		tv_CanBargain = wu.getTextView(view, "CanBargain");// 是否可还价
		et_Heave = wu.getEditText(view, "heave");// 重量

		tv_BaojiaStyle.setOnClickListener(this);
		tv_ShouQuanJiaoYiType.setOnClickListener(this);
		tv_cangkuming.setOnClickListener(this);
		tv_PickupStyle.setOnClickListener(this);
		tv_CanBargain.setOnClickListener(this);
	}

	private void initShiJianKongJian(View view) {
		tv_StartTime = wu.getTextView(view, "StartTime");// 开始时间
		tv_EndTime = wu.getTextView(view, "EndTime");// 结束时间
		tv_DeliveryDate = wu.getTextView(view, "DeliveryDate");// 交货期
		tv_JJMode = wu.getTextView(view, "JJMode");// 竞价模式

		tv_StartTime.setOnClickListener(this);
		tv_EndTime.setOnClickListener(this);
		tv_DeliveryDate.setOnClickListener(this);
		tv_JJMode.setOnClickListener(this);
		dtpd = new DateTimePickDialogUtil(getActivity());
		dtpd.setSingleTime(tv_DeliveryDate);
	}

	/**
	 * The change listener is attached before the defaults are checked. Checking PayType's first
	 * child therefore runs onCheckedChanged, which sets the prepaid rate to 100.
	 */
	private void initRadiGroup(View view) {
		rg_PayType = wu.getRadioGroup(view, "PayType");
		rg_PayType.setOnCheckedChangeListener(this);
		rg_CanQiaTan = wu.getRadioGroup(view, "CanQiaTan");
		rg_DeliveryType = wu.getRadioGroup(view,
				"DeliveryType");
		((RadioButton) rg_PayType.getChildAt(0)).setChecked(true);
		((RadioButton) rg_CanQiaTan.getChildAt(0)).setChecked(true);
		((RadioButton) rg_DeliveryType.getChildAt(0)).setChecked(true);
	}

	/**
	 * The drop-down takes its width from the target's parent and is anchored directly below the
	 * target.
	 */
	private void initSpinerPopWindow(TextView v) {
		mSpinerPopWindow.setTargetView(v);
		mSpinerPopWindow.setWidth(((ViewGroup) v.getParent()).getWidth());
		mSpinerPopWindow.showAsDropDown(v, 0, 0);
	}

	/**
	 * Only a Success value of "1" takes a token branch; any other value shows the decoded Message.
	 * A null result is ignored, and parse or decoding errors are only printed.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onTaskComplete(JSONObject result, String token) {
		if (result != null) {
			try {
				if (result.getString("Success").equals("1")) {
					if (token.equals(TOKEN_WARE)) {// 获取到仓库
						// An empty warehouse list offers to open the address screen. The pop
						// window below still opens, with no rows.
						if (result.getJSONArray("Results").length() == 0) {
							new AlertDialog.Builder(getActivity())
									.setTitle("警告")
									.setMessage("是否跳转到交货地添加页面")
									.setPositiveButton("确认",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int whichButton) {
													Intent intent = new Intent();// 创建Intent对象
													intent.setClass(
															getActivity(),
															JiaoHuoDiZhiActivity.class);// 将Intent对象和目标Activity绑定
													startActivity(intent);// 启动新的Activity
												}
											})
									.setNegativeButton("取消", null).show();
						}
						// Warehouse rows show their City value. callback then writes that text and
						// the row's ID onto tv_cangkuming.
						popadapter.setLayout("spiner_cangku_item_layout");
						popadapter.setList(result.getJSONArray("Results"));
						popadapter.setKey("City");
						popadapter.notifyDataSetChanged();
						mSpinerPopWindow.setAdatper(popadapter);
						initSpinerPopWindow(tv_cangkuming);

					} else if (token.equals(TOKEN_DATA)) {
						// pinming is set before initDatas because init, through initTitle, reads
						// it. initValue runs after initDatas because only init binds the form
						// fields.
						pinming = result.getString("RescoureType");
						initDatas(result);
						initValue(result);

					} else if (token.equals(TOKEN_XIAJIA)) {
						wu.showMsg_By_ID("xiajiachenggong");
						getFragmentManager().popBackStack();
					} else if (token.equals(TOKEN_SHANGJIA)) {
						wu.showMsg_By_ID("shangjiachenggong");
						getFragmentManager().popBackStack();
					} else if (token.equals(TOKEN_GETLASTDATA)) {
						// Resources is decoded, unzipped and parsed as an array. An empty array
						// leaves the current list and form unchanged.
						String str_json = cu.unzipString(wu.decode2Byte(result.getString("Resources")));
						JSONArray arr = new JSONArray(str_json);
						if (arr.length() < 1) {
							wu.showMsg_By_String("上次发布资源为空！");
						} else {
							// Only the rows are replaced here; initValue is not called, so the
							// form keeps what the user entered.
							pinming = result.getString("ResourceType");
							initDatas(result);
						}

					} else if (token.equals(TOKEN_DEL)) {
						wu.showMsg_By_String(wu.decode2String(result
								.getString("Message")));
						// The deleted row leaves the list, as an unsent one does in canDel.
						JSONArray arr = adapter.getList();
						// Only the first row whose KEY_SID matches is removed. JSONArray.remove
						// needs API level 19, which is why this method carries
						// SuppressLint("NewApi").
						for (int i = 0; i < arr.length(); i++) {
							if (del_SaleDetailID.equals(arr.getJSONObject(i).optString(KEY_SID))) {
								arr.remove(i);
								break;
							}
						}
						adapter.notifyDataSetChanged();
					} else if (token.equals(TOKEN_BUBAOCUN)) {
						wu.showMsg_By_String("保存成功");
						getFragmentManager().popBackStack();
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
	 * Rebinds the whole screen to the current view and replaces the list with the reply's rows.
	 * Each row keeps its KEY_SID, so canDel can tell uploaded rows from new ones. ll_jjmode starts
	 * hidden; initValue shows it again when BaojiaStyle is the bidding code.
	 */
	private void initDatas(JSONObject result) throws JSONException,
			UnsupportedEncodingException {
		init(getView());
		ll_jjmode.setVisibility(View.GONE);
		// 获取该条燃料发布详情属性
		String str_json = cu.unzipString(wu.decode2Byte(result.getString("Resources")));
		JSONArray arr = new JSONArray(str_json);
		// When StoreType is present, the first row supplies SalesID. An empty array then throws a
		// JSONException, which onTaskComplete catches, leaving the list as it was.
		if (!result.isNull("StoreType")) {
			fabu_type = result.getString("StoreType");
			SalesID = arr.getJSONObject(0).getString("SalesID");
		} else if (!result.isNull("Type")) {
			// An opened resource has no type from the bundle: the reply's Type names it.
			if (fabu_type == null)
				fabu_type = result.getString("Type");
			if (fabu_type.equals("0")) {
			} else {
				btn_add_res.setVisibility(View.VISIBLE);
			}
		}
		initAdapter(adapter, arr);

	}

	/**
	 * Fills the form from a detail reply. For example, SalesType "5" sets type to "1", so JJMode
	 * is looked up in jingjiamoshi_map2; any other SalesType gives "2" and jingjiamoshi_map.
	 */
	private void initValue(JSONObject result) throws JSONException,
			UnsupportedEncodingException {
		if (!result.isNull("Heavy")) {
			et_Heave.setText(result.getString("Heavy"));
		}
		type = result.getString("SalesType");
		if (type.equals("5"))
			type = "1";
		else
			type = "2";
		et_YuFuRate.setText(result.getString("YuFuRate"));
		et_city.setText(wu.decode2String(result.getString("City")));
		// The text shown is the label from a Constant map keyed by the reply's code. The tags set
		// below hold the codes themselves, and fabu_Res sends those tags.
		tv_BaojiaStyle.setText(Constant.baojiafangshi_map.get(result
				.getString("BaojiaStyle")));
		if (result.getString("BaojiaStyle").equals(FLAG_JINGJIA)) {
			ll_jjmode.setVisibility(View.VISIBLE);
		}
		tv_ShouQuanJiaoYiType.setText(Constant.shouquanjiaoyi_map.get(result
				.getString("ShouQuanJiaoYiType")));
		tv_PickupStyle.setText(Constant.tihuofangshi_map.get(result
				.getString("PickupStyle")));
		if (type.equals("1")) { // 采购采用map2
			tv_JJMode.setText(Constant.jingjiamoshi_map2.get(result
					.getString("JJMode")));
		} else {
			tv_JJMode
					.setText(Constant.jingjiamoshi_map.get(result
							.getString("JJMode"))); // 销售采用map1
		}
		tv_cangkuming.setText(wu.decode2String(result.getString("WareId")));// 加密
		tv_CanBargain.setText(Constant.yijia_map.get(result
				.getString("CanBargain")));
		tv_BaojiaStyle.setTag(result.getString("BaojiaStyle"));
		tv_ShouQuanJiaoYiType.setTag(result.getString("ShouQuanJiaoYiType"));
		tv_PickupStyle.setTag(result.getString("PickupStyle"));
		tv_JJMode.setTag(result.getString("JJMode"));
		// The warehouse tag is left empty here; only a pick from the warehouse list in callback
		// sets it to an ID.
		tv_cangkuming.setTag("");
		tv_CanBargain.setTag(result.getString("CanBargain"));
		tv_StartTime.setText(result.getString("StartTime"));
		tv_EndTime.setText(result.getString("EndTime"));
		tv_DeliveryDate.setText(result.getString("DeliveryDate"));
		whichRadioButtonChecked(rg_CanQiaTan, result.getString("CanQiaTan"));
		whichRadioButtonChecked(rg_DeliveryType, result
				.getString("DeliveryType"));
		whichRadioButtonChecked(rg_PayType, result.getString("PayType"));
	}
	/**
	 * Only the first child's tag is compared, and any other value checks the second child, so each
	 * group is expected to hold two buttons. When this changes rg_PayType's checked button,
	 * onCheckedChanged rewrites et_YuFuRate.
	 */
	private void whichRadioButtonChecked(RadioGroup rg,String tag){
		if(rg.getChildAt(0).getTag().equals(tag)){
			((RadioButton) rg.getChildAt(0)).setChecked(true);
		}
		else
		{
			((RadioButton) rg.getChildAt(1)).setChecked(true);
		}
	}
	// 点击到下拉列表上某个条目的时候，唯一的监听器回调函数
	@Override
	public void callback(View view, Object data) {
		// data is one row of popadapter's list. The shown text uses the adapter's current key
		// ("value" or "City"), and the tag takes the row's ID for fabu_Res to send.
		JSONObject json = (JSONObject) data;
		try {
			((TextView) view).setText(json.getString(popadapter.getKey()));
			view.setTag(json.getString("ID"));
			lianDong((TextView) view);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 逻辑处理。最乱 还是暂时先用if吧。
	private void lianDong(TextView tv) {
		// Only the quote style has linked fields. The bidding code shows the bidding-mode row and
		// sets CanBargain to "1"; any other code hides that row and sets it to "2".
		if (tv == tv_BaojiaStyle) {
			if (tv.getTag().toString().equals(FLAG_JINGJIA)) {
				ll_jjmode.setVisibility(View.VISIBLE);
				tv_CanBargain.setText("可议价");
				tv_CanBargain.setEnabled(true);
				tv_CanBargain.setTag("1");
			} else {
				ll_jjmode.setVisibility(View.GONE);
				tv_CanBargain.setText("不可议价");
				tv_CanBargain.setEnabled(true);
				tv_CanBargain.setTag("2");
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		try {
			if (id == tv_BaojiaStyle.getId()) {
				popListener(v, cu.map2JsonArr(Constant.baojia_map));
			} else if (id == tv_ShouQuanJiaoYiType.getId()) {
				popListener(v, cu.map2JsonArr(Constant.shouquanjiaoyi_map));
			} else if (id == tv_PickupStyle.getId()) {
				popListener(v, cu.map2JsonArr(Constant.tihuofangshi_map));
			} else if (id == tv_CanBargain.getId()) {
				popListener(v, cu.map2JsonArr(Constant.yijia_map));
			} else if (id == tv_JJMode.getId()) {
				// "2" means a sale; every other type, including the "1" that initValue produces,
				// uses the purchase map.
				if (type.equals("2")) {// 销售
					popListener(v, cu.map2JsonArr(Constant.jingjiamoshi_map));
				} else {// 采购
					popListener(v, cu.map2JsonArr(Constant.jingjiamoshi_map2));
				}
			} else if (id == tv_cangkuming.getId()) {
				getWare();// 获取交货地仓库并显示
			} else if (id == tv_StartTime.getId()) {
				dtpd.setDateFormat("yyyy-MM-dd HH:mm");
				dtpd.setTargetView(v, tv_EndTime);// 过早修正
				dtpd.showTime();
			} else if (id == tv_EndTime.getId()) {
				dtpd.setDateFormat("yyyy-MM-dd HH:mm");
				dtpd.setTargetView(v, null);// 过晚修正
				dtpd.showTime();
			} else if (id == tv_DeliveryDate.getId()) {
				dtpd.setDateFormat("yyyy-MM-dd");
				dtpd.setTargetView(v, null);// 过晚修正
				dtpd.showTime();
			} else if (id == btn_submit.getId()) {
				// Each submit button needs a non-empty password. fabu_Res and ZgdzwzOnOffResource
				// send its MD5 hash.
				if (et_psw.getText().length() > 0) {
					// A successful publish reply arrives under TOKEN_SHANGJIA and pops the back
					// stack.
					fabu_Res(TOKEN_SHANGJIA, SHANGJIA, SaleDetailID);
				} else {
					wu.showMsg_By_String("密码不能为空");
				}
			} else if (id == btn_submit2.getId()) {
				if (et_psw.getText().length() > 0) {
					// The take-down goes out under TOKEN_XIAJIA, and its reply also pops the back
					// stack.
					ZgdzwzOnOffResource(XIAJIA, SaleDetailID);// 下架
				} else {
					wu.showMsg_By_String("密码不能为空");
				}
			} else if (id == btn_submit3.getId()) {
				if (et_psw.getText().length() > 0) {
					fabu_Res(TOKEN_BUBAOCUN, BAOCUNBUSHANGJIA, SaleDetailID);
				} else {
					wu.showMsg_By_String("密码不能为空");
				}
			} else if (id == btn_add_res.getId()) {
				// 增加燃料详情
				focusAddButton();
				// addResDetail makes the add button unfocusable again. For example, two rows
				// become three, with the new blank row at index 0.
				initAdapter(adapter, addResDetail(SalesID));
			} else if (id == btn_download_res.getId()) { // 下载上次发布资源
				getLastRes();
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Builds the drop-down from a Constant map, showing each entry's "value" key.
	 */
	private void popListener(View v, JSONArray jsons) {
		popadapter.setLayout("spiner_item_layout");
		popadapter.setList(jsons);
		popadapter.setKey("value");
		initSpinerPopWindow((TextView) v);
		popadapter.notifyDataSetChanged();
		mSpinerPopWindow.setAdatper(popadapter);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		int groupID = group.getId();
		// Only the payment group has side effects. Its first button sets the prepaid rate to 100
		// and keeps the field editable; the other button sets it to 0 and disables the field.
		if (groupID == rg_PayType.getId()) {// 款项形式
			if (checkedId == group.getChildAt(0).getId()) {// 先款
				et_YuFuRate.setText("100");
				et_YuFuRate.setEnabled(true);
			} else {// 收货后
				et_YuFuRate.setText("0");
				et_YuFuRate.setEnabled(false);
			}
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onMenuItemClick(int position, SwipeMenu menu, int index) {
		Log.e(TAG, "店家了");
		switch (index) {
		case 0:
			try {
				canDel(position);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		// pic_ll is shown again here, after onSwipeEnd hid it for a swiped row.
		pic_ll.setVisibility(View.VISIBLE);
	}

	/** 焦点移到增加按钮上，正在编辑的格子失去焦点时存好它的值 */
	private void focusAddButton() {
		btn_add_res.setFocusable(true);
		btn_add_res.setFocusableInTouchMode(true);
		btn_add_res.requestFocus();
		btn_add_res.requestFocusFromTouch();
	}

	@SuppressLint("NewApi")
	private void canDel(int position) throws JSONException {
		// The last remaining row cannot be deleted; only a message is shown. A row with no
		// KEY_SID, or with "-1", is removed locally at once. An uploaded row is removed only when
		// the TOKEN_DEL reply arrives, after the password dialog. In both cases the adapter is
		// then refreshed and set on the list again.
		JSONArray arr = adapter.getList();
		String sid;
		if (arr.length() == 1) {
			wu.showMsg_By_ID("delinfo");
		} else {
			// 先把焦点移到增加按钮上，正在编辑的格子按原来的位置存好
			focusAddButton();
			JSONObject json = arr.getJSONObject(position);
			if (!json.isNull(KEY_SID)) {
				sid = json.getString(KEY_SID);
			} else {
				sid = "-1";
			}
			if (sid.equals("-1")) { // 还没上传的 SaleDetailID ，直接删除
				arr.remove(position);
				wu.showMsg_By_String("删除成功");
			} else { // 上传成功的 SaleDetailID
				del_SaleDetailID = sid;
				dialog_psw = new AlertDialog_PSW(getActivity());
				dialog_psw.setCallBack(this);
				dialog_psw.showDialog();
				dialog_psw.setTitle("警告！！");
				dialog_psw.setMsg("请输入交易密码");
			}
			adapter.setList(arr);
			adapter.notifyDataSetChanged();
			res_listView.setAdapter(adapter);
		}
	}

	@Override
	public void callback(Map<String, Object> map,
			View v) {
		// The password dialog returns its input under "psd". It is MD5-hashed and sent with the id
		// that canDel stored.
		delRes(del_SaleDetailID, EncryptionUtil.md5(map.get("psd").toString()));
	}

	/**
	 * Builds a new array of filtered rows for upload and leaves the adapter's rows untouched.
	 */
	private JSONArray createNoBase64(JSONArray arr) throws JSONException,
			UnsupportedEncodingException {
		JSONArray jsonarr = new JSONArray();
		for (int i = 0; i < arr.length(); i++) {
			JSONObject json = arr.getJSONObject(i);
			jsonarr.put(i, filterBase64(json));
		}
		return jsonarr;
	}

	/**
	 * Every caller passes the adapter field, which is the same object that is set on the list
	 * here.
	 */
	private void initAdapter(ParentAdpater padpater, JSONArray arr) {
		padpater.setList(arr);
		res_listView.setAdapter(adapter);
		padpater.notifyDataSetChanged();
	}

	/**
	 * Text fields pass through wu.decode2String, while Price, Number, SalesID and KEY_SID are
	 * copied as they are. Null or missing keys are skipped, and the lower-case yongtu key is
	 * written as Yongtu. Any exception stops the copy, and whatever was gathered so far is
	 * returned.
	 */
	private JSONObject filterBase64(JSONObject jsontmp)
			throws UnsupportedEncodingException, JSONException {
		JSONObject json = new JSONObject();
		try {
			if (!jsontmp.isNull("ResourceName")) {
				json.put("ResourceName", wu.decode2String(jsontmp.getString("ResourceName")));
			}
			if (!jsontmp.isNull("Material")) {
				json.put("Material", wu.decode2String(jsontmp.getString("Material")));
			}
			if (!jsontmp.isNull("Specification")) {
				json.put("Specification", wu.decode2String(jsontmp.getString("Specification")));
			}

			if (!jsontmp.isNull("Vd")) {
				json.put("Vd", wu.decode2String(jsontmp.getString("Vd")));
			}

			if (!jsontmp.isNull("Ad")) {
				json.put("Ad", wu.decode2String(jsontmp.getString("Ad")));
			}

			if (!jsontmp.isNull("Std")) {
				json.put("Std", wu.decode2String(jsontmp.getString("Std")));
			}

			if (!jsontmp.isNull("CSR")) {
				json.put("CSR", wu.decode2String(jsontmp.getString("CSR")));
			}

			if (!jsontmp.isNull("Factory")) {
				json.put("Factory", wu.decode2String(jsontmp.getString("Factory")));
			}

			if (!jsontmp.isNull("strength")) {
				json.put("strength", wu.decode2String(jsontmp.getString("strength")));
			}

			if (!jsontmp.isNull("xincengWeight")) {
				json.put("xincengWeight", wu.decode2String(jsontmp.getString("xincengWeight")));
			}

			if (!jsontmp.isNull("Price")) {
				json.put("Price", jsontmp.getString("Price"));
			}

			if (!jsontmp.isNull("Number")) {
				json.put("Number", jsontmp.getString("Number"));
			}

			if (!jsontmp.isNull("SalesID")) {
				json.put("SalesID", jsontmp.getString("SalesID"));
			}

			if (!jsontmp.isNull(KEY_SID)) {
				json.put(KEY_SID, jsontmp.getString(KEY_SID));
			}
			if (!jsontmp.isNull("yongtu")) {
				json.put("Yongtu", jsontmp.getString("yongtu"));
			}
		} catch (Exception e) {

		}
		return json;
	}

	// 发布或保存燃料
	private void fabu_Res(String token, String status, String sid)
			throws UnsupportedEncodingException {
		// Resources stays null in single mode, where the first row's fields are merged into params
		// along with KEY_SID. Otherwise every row is filtered, serialized, compressed and encoded
		// into that one parameter. Tag-based fields send the codes set by initValue or callback,
		// and status chooses between saving and putting the listing on sale.
		String Resources = null;
		JSONArray arr = adapter.getList();
		JSONObject json; // 发布的时候用
		try {
			params.clear();
			if (!fabu_type.equals("1")) {
				Resources = wu.encodeString2Base2(cu.compress(createNoBase64(arr).toString()));
			} else {
				json = filterBase64(arr.getJSONObject(0));
				params.putAll(cu.json2Map(json));
				params.put(KEY_SID, sid);
			}
			params.put("action", "ZgdzwzPublishResource");
			params.put("ComfirmPass", EncryptionUtil.md5(cu
					.filterNullTextView(et_psw)));
			params.put("TradeType", type);
			params.put("Type", fabu_type);
			params.put("RescoureType", pinming);// 煤炭，水泥，焦炭
			params.put("Resources", Resources);// 品名+属性
			params.put("Heavy", cu.filterNullTextView(et_Heave));
			params.put("City", et_city.getText().toString());
			params.put("BaojiaStyle", cu.filterNullTagView(tv_BaojiaStyle));
			params.put("JJMode", cu.filterNullTagView(tv_JJMode));
			params.put("CanBargain", cu.filterNullTagView(tv_CanBargain));
			params.put("StartTime", tv_StartTime.getText().toString());
			params.put("EndTime", tv_EndTime.getText().toString());
			params.put("ShouQuanJiaoYiType", cu
					.filterNullTagView(tv_ShouQuanJiaoYiType));
			params.put("PayType", cu.filterNullTagView(rg_PayType));
			params.put("YuFuRate", et_YuFuRate.getText().toString());
			params.put("CanQiaTan", cu.filterNullTagView(rg_CanQiaTan));
			params.put("PickupStyle", cu.filterNullTagView(tv_PickupStyle));
			params.put("DeliveryType", cu.filterNullTagView(rg_DeliveryType));
			params.put("DeliveryDate", tv_DeliveryDate.getText());
			params.put("WareId", cu.filterNullTagView(tv_cangkuming));
			params.put("ShangJiaStatus", status);

			httpRequestHelper.sendHTData2Server(this, token, params, "ORDERBY");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 获取仓库
	private void getWare() {
		// The reply opens the warehouse drop-down under tv_cangkuming.
		params.clear();
		params.put("action", "ZgdzwzGetWare");
		httpRequestHelper.sendHTData2Server(this, TOKEN_WARE, params, "ORDERBY");
	}

	// 在原有数据前添加一项，如果原本没有数据则新建一个数组
	private JSONArray addResDetail(String sid) throws JSONException {
		// Returns a new array with a blank row at index 0 and the old rows shifted up by one; for
		// example, [A, B] becomes [blank, A, B]. Its KEY_SID of "-1" lets canDel delete it
		// locally. This also reverses focusAddButton's focusability on the add button.
		JSONArray arr = adapter.getList();
		JSONArray valuearr = new JSONArray();
		btn_add_res.clearFocus();
		btn_add_res.setFocusable(false);
		btn_add_res.setFocusableInTouchMode(false);
		if (arr == null) {
			arr = new JSONArray();
		}
		JSONObject obj = new JSONObject();
		obj.put("SalesID", sid);
		obj.put(KEY_SID, "-1");
		obj.put("ResourceName", "");
		obj.put("Material", "");
		obj.put("Specification", "");
		obj.put("Vd", "");
		obj.put("Ad", "");
		obj.put("Std", "");
		obj.put("CSR", "");
		obj.put("strength", "");
		obj.put("xincengWeight", "");
		obj.put("yongtu", "0");
		obj.put("Factory", "");
		obj.put("Price", "");
		obj.put("Number", "");
		for (int i = 0; i < arr.length(); i++) {
			valuearr.put(i + 1, arr.getJSONObject(i));
		}
		valuearr.put(0, obj);
		return valuearr;
	}

	// 上下架燃料
	private void ZgdzwzOnOffResource(String type, String sid) {
		// The type parameter hides the field of the same name. Here it carries the XIAJIA code,
		// sent as XiaJia.
		params.clear();
		params.put("action", "ZgdzwzOnOffResource");
		params.put(KEY_SID, sid);
		params.put("XiaJia", type);
		params.put("ComfirmPass", EncryptionUtil.md5(cu
				.filterNullTextView(et_psw)));
		httpRequestHelper.sendHTData2Server(this, TOKEN_XIAJIA, params,
				"ORDERBY");
	}

	/**
	 * The reply arrives under TOKEN_DATA, which rebuilds the screen through initDatas and
	 * initValue.
	 */
	private void getData(String sid) {
		params.clear();
		params.put("action", "ZgdzwzGetResourceInfo");
		params.put("SalesDetailID", sid);
		httpRequestHelper.sendHTData2Server(this, TOKEN_DATA, params, "ORDERBY");
	}

	/**
	 * The reply replaces only the list rows, and only when the stored array is non-empty.
	 */
	private void getLastRes() {
		params.clear();
		params.put("action", "ZgdzwzGetLastResources");
		httpRequestHelper.sendHTData2Server(this, TOKEN_GETLASTDATA, params,
				"ORDERBY");
	}

	// 删燃料详情
	private void delRes(String SalesDetailID, String psw) {
		// psw arrives already hashed from the dialog callback, and DeleteFlag is always "1".
		params.clear();
		params.put("action", "ZgdzwzDelResource");
		params.put("DeleteFlag", "1");
		params.put("SalesDetailID", SalesDetailID);
		params.put("ComfirmPass", psw);
		httpRequestHelper.sendHTData2Server(this, TOKEN_DEL, params, "ORDERBY");
	}

}
