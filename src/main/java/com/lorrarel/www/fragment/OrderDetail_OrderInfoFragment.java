/*
 * Shows one order's contract details, loads them from the server and turns the edited form back
 * into request parameters. initView finds the widgets, attaches listeners and sends the
 * GETHTDATA_ACTION request; its reply goes to onTaskComplete, which fills the transport, delivery
 * and payment groups, marks in red the labels whose SameFlag is 1, and builds one row per
 * SalesDetail item, kept in order_map by sdid. Checking payment radio buttons runs
 * onCheckedChanged and initShowPayMent, which rebuild rg_type and show or hide payment sections,
 * so the order in which groups are checked matters. Warehouse, address and city fields open a
 * drop-down list fed by a further request, and callback writes the chosen text and ID tag back
 * into the field. getFragmentValue validates the form and packs it into params, with text passed
 * through wu.encodeString2Base and the detail rows as JSON.
 */
package com.lorrarel.www.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lorrarel.www.adapter.SpinerPopSingleAdpater;
import com.lorrarel.www.holderview.BaseInfo_HolderView;
import com.lorrarel.www.holderview.HolderView;
import com.lorrarel.www.interfaces.ListViewCallBack;
import com.lorrarel.www.model.Constant;
import com.lorrarel.www.view.SpinerPopWindow;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetail_OrderInfoFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener, ListViewCallBack{
	private RadioGroup rg_fk_type;
	private RadioGroup rg_type;
	private RadioGroup rg_fahuoyunshu_type;
	private RadioGroup rg_shouhuoyunshu_type2;
	private RadioGroup rg_tihuo_type;
	private RadioGroup rg_chengdan_type;
	private RadioGroup rg_leixing_type;
	private TextView tv_shouhuocangku,tv_fahuocangku;
	
	private LinearLayout rview;
	
	private LinearLayout ll_payinfo;
	int IsConfirmSo =-1;
	int IsConfirmSj =-1;
	int IsConfirmBo =-1;
	int IsConfirmBj =-1;
	
	
	/**
	 * Value of a *SameFlag key in the order reply that paints the matching label in colorID.
	 */
	private static final int UNSAME = 1;
	private TextView tv_qiandingdidan;
	private View wareView,cityView;
	private EditText et_danwen,et_qingdingdizhi;
	private TextView tv_jiaohuochengshi,tv_yufukuan,tv_jiaogechengshi;
	private TextView tv_fukuanqixian,tv_fukuanxingshi,tv_zfname;
	private TextView tv_danweimingcheng;
	private TextView tv_fahuoname;
	private EditText et_chengduiqixian;
	private EditText et_ziyiding;
	private RadioGroup rg_zhifutype;
	private RadioGroup rg_chengdanfang_type;
	/**
	 * The four TOKEN_ values and GETHTDATA_ACTION are the tokens passed with each request;
	 * onTaskComplete routes replies by comparing against them.
	 */
	private final static String TOKEN_CITY = "getcity";
	private final static String TOKEN_ADDR = "getaddr";
	private final static String TOKEN_WARE = "getWare";
	private final static String TOKEN_MEMBERDH = "getMemberDh";
	private LinearLayout ll_chengdan;
	private LinearLayout ll_chengdanfang;
	private LinearLayout ll_chengdui;
	
	/**
	 * Returned by Map2JsonString when any detail row has a zero, empty or non-numeric count or
	 * price.
	 */
	private final static String ISNULL = "-1";
	public static final String GETHTDATA_ACTION = "ZgdzwzGetHTData";
	private EditText et_yufukuai_prc;
	private LinearLayout ll_dingdanmingx;
	private LinearLayout zidingyi_ll;
	private TextView tv_showmore;
	// 标头标示状态
	private TextView tv_PayModeSameFlag,tv_ZiDingYiNameSameFlag,tv_DeliverySameFlag,tv_fkxs2SameFlag,tv_ysfySameFlag;
	
	/**
	 * Maps each detail item's sdid to its inflated row, so Map2JsonString can read the count and
	 * price edits back out.
	 */
	private HashMap<String,LinearLayout> order_map;
	private HolderView holder;
	private Bundle bundle;
	
	/**
	 * status, paymode and isSeller stay -1 until onCreateView copies them from the fragment
	 * arguments.
	 */
	private int status = -1;
	private int paymode = -1;
	private int isSeller = -1;
	
	/**
	 * The popup window is created once here with this fragment as its pick listener, so callback
	 * receives every item chosen from any drop-down.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSpinerPopWindow = new SpinerPopWindow(getActivity());
		mSpinerPopWindow.setOnListViewListListener(this);
		popadapter = new SpinerPopSingleAdpater(getActivity());
	}
	
	private int colorID=0;
	/**
	 * Arguments must hold status, isSeller and PayMode before initView runs, because initView
	 * fires the data request whose reply reads them.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(wu.getLayoutID("orderdetail_orderinfo_part_layout"), null);
		colorID = getResources().getColor(wu.getColorID("red"));
		bundle = getArguments();
		status = bundle.getInt("status");
		isSeller = bundle.getInt("isSeller");
		paymode = bundle.getInt("PayMode");
		initView(view);
		return view;
	}
	
	/**
	 * Widget lookups come first so that every field exists before getData sends the request whose
	 * reply fills them; order_map is created here so initOrderInfo can fill it.
	 */
	private void initView(View view){
		rview = (LinearLayout) wu.getSpecialWidget(view, "orderinfo");
		initLinkerView(view);
		initJiaoGeView(view);
		initPayTypeView(view);
		initTitleView(view);
		popadapter = new SpinerPopSingleAdpater(getActivity());
		order_map = new HashMap<String, LinearLayout>();
		getData(bundle,GETHTDATA_ACTION);
	}
	
	/**
	 * Each flag is read with getInt, so a missing key throws and skips the rest; onTaskComplete
	 * catches that after initOrderValue has already filled the form. Both txcdSameFlag and
	 * cdhpSameFlag colour tv_zfname.
	 */
	private void UnSameValue(JSONObject json) throws JSONException {
		// 标头
		if(json.getInt("PayModeSameFlag") == UNSAME){
			tv_PayModeSameFlag.setTextColor(colorID);
		}
		// 交割信息
		if (json.getInt("YuFuKuanPercentSameFlag") == UNSAME){
			tv_yufukuan.setTextColor(colorID);
		}
		if (json.getInt("JiaoHuoCitySameFlag") == UNSAME){
			tv_jiaogechengshi.setTextColor(colorID);
		}
		if (json.getInt("SignAddressSameFlag") == UNSAME){
			tv_qiandingdidan.setTextColor(colorID);
		}
		// 支付信息
		if (json.getInt("fkxsSameFlag") == UNSAME){
			tv_fukuanxingshi.setTextColor(colorID);
		}
		if (json.getInt("txcdSameFlag") == UNSAME){
			tv_zfname.setTextColor(colorID);
		}
		if (json.getInt("fkqxSameFlag") == UNSAME){
			tv_fukuanqixian.setTextColor(colorID);
		}
		if (json.getInt("cdhpSameFlag") == UNSAME){
			tv_zfname.setTextColor(colorID);
		}
		if (json.getInt("dwnameSameFlag") == UNSAME){
			tv_danweimingcheng.setTextColor(colorID);
		}
		if (json.getInt("ZiDingYiNameSameFlag") == UNSAME){
			tv_ZiDingYiNameSameFlag.setTextColor(colorID);
		}
		if (json.getInt("DeliverySameFlag") == UNSAME){
			tv_DeliverySameFlag.setTextColor(colorID);
		}
		if (json.getInt("ysfySameFlag") == UNSAME){
			tv_ysfySameFlag.setTextColor(colorID);
		}
	}
	
	private void initTitleView(View view){
		tv_PayModeSameFlag = wu.getTextView(view, "tv_PayModeSameFlag");
		tv_yufukuan = wu.getTextView(view, "tv_yufukuan");
		tv_jiaogechengshi = wu.getTextView(view, "tv_jiaogechengshi");
		tv_qiandingdidan = wu.getTextView(view, "tv_qiandingdidan");
		
		tv_fukuanxingshi = wu.getTextView(view, "tv_fukuanxingshi");
		tv_fukuanqixian = wu.getTextView(view, "tv_fukuanqixian");
		tv_danweimingcheng = wu.getTextView(view, "tv_danweimingcheng");
		tv_ZiDingYiNameSameFlag = wu.getTextView(view, "tv_ZiDingYiNameSameFlag");
		tv_DeliverySameFlag = wu.getTextView(view, "tv_DeliverySameFlag");
		tv_fkxs2SameFlag = wu.getTextView(view, "tv_fkxs2SameFlag");
		tv_ysfySameFlag = wu.getTextView(view, "tv_ysfySameFlag");
	}
	
	/**
	 * Editing is allowed only while status is below 5 and the side's own confirm flag is 0: a
	 * buyer (isSeller 0) reads IsConfirmBo, any other isSeller value reads IsConfirmSo. A flag of
	 * 1 locks rview; any other value leaves rview as it was and passes false on to the detail
	 * rows.
	 */
	private void isEdit(JSONArray arrs) throws UnsupportedEncodingException, JSONException{
		boolean isEdit = false;
		if(status < 5){
			if(isSeller == 0){
				if(bundle.getInt("IsConfirmBo")==0){
					cu.setEdit(rview, true);
					isEdit = true;
				}
				else if(bundle.getInt("IsConfirmBo")==1){
					cu.setEdit(rview, false);
					isEdit = false;
				}
			}else{
				if(bundle.getInt("IsConfirmSo")==0){
					cu.setEdit(rview, true);
					isEdit = true;
				}
				else if(bundle.getInt("IsConfirmSo")==1){
					cu.setEdit(rview, false);
					isEdit = false;
				}
			}
		}else{
			cu.setEdit(rview, false);
			isEdit = false;
		}
		// This comes after cu.setEdit, so whatever that call did to the show-more toggle, it ends
		// up enabled.
		tv_showmore.setEnabled(true);
		initOrderInfo(arrs,isEdit);
	}
	
	private void initLinkerView(View view) {
		// Both transport groups default to their first button; no checked-change listener is
		// attached yet, so these checks only set the starting state. initOrderInfo later attaches
		// one listener, depending on isSeller.
		rg_fahuoyunshu_type = wu.getRadioGroup(view,"tranlate_type");
		((RadioButton)rg_fahuoyunshu_type.getChildAt(0)).setChecked(true);
		rg_shouhuoyunshu_type2 = wu.getRadioGroup(view,"tranlate_type2");
		((RadioButton)rg_shouhuoyunshu_type2.getChildAt(0)).setChecked(true);
		tv_fahuocangku = wu.getTextView(view, "fahuocangku");
		tv_shouhuocangku = wu.getTextView(view, "fahuocangku2");
		tv_fahuoname = wu.getTextView(view, "ckname");
	}

	private void initJiaoGeView(View view) {
		rg_tihuo_type = wu.getRadioGroup(view,"tihuo_type");
		rg_chengdanfang_type = wu.getRadioGroup(view,"chengdanfang_type");
		tv_jiaohuochengshi = wu.getTextView(view,"jiaogechengshi");
		tv_jiaohuochengshi.setOnClickListener(this);
		et_qingdingdizhi = wu.getEditText(view, "signaddress");
		et_ziyiding = wu.getEditText(view,"ziyiding");
	}

	/**
	 * rg_tihuo_type and rg_chengdanfang_type are looked up again here, giving the same widgets as
	 * initJiaoGeView.
	 */
	private void initPayTypeView(View view) {
		ll_chengdanfang = (LinearLayout) wu.getSpecialWidget(view,
				"ll_chengdanfang");
		ll_chengdui = (LinearLayout) wu.getSpecialWidget(view, "ll_chengdui");
		rg_zhifutype = wu.getRadioGroup(view, "paytype");
		rg_fk_type = wu.getRadioGroup(view, "fk_type");
		rg_type = wu.getRadioGroup(view, "rg_type");
		rg_tihuo_type = wu.getRadioGroup(view, "tihuo_type");
		rg_chengdanfang_type = wu.getRadioGroup(view, "chengdanfang_type");
		rg_chengdan_type = wu.getRadioGroup(view, "chengdan_type");
		tv_zfname = wu.getTextView(view, "zfname");
		et_yufukuai_prc = wu.getEditText(view, "yufukuai_prc");
		et_danwen = wu.getEditText(view, "danwen");
		et_yufuqixian = wu.getEditText(view, "yufuqixian");
		et_chengduiqixian = wu.getEditText(view, "chengduiqixian");
		tv_showmore = wu.getTextView(view, "showmore");
		rg_leixing_type = wu.getRadioGroup(view, "leixing_type");
		ll_payinfo = (LinearLayout) wu.getSpecialWidget(view, "payinfo");
		zidingyi_ll = (LinearLayout) wu.getSpecialWidget(view, "zidingyi_ll");
		ll_chengdan = (LinearLayout) wu.getSpecialWidget(view, "chengdan");
		// Listeners on rg_fk_type and rg_type are attached before the default checks, so when
		// checking fk_type child 0 changes the selection, initShowPayMent rebuilds rg_type from
		// the cash list, and rg_type child 1 is then a button from that rebuilt list. rg_zhifutype
		// gets its listener only after its default check, so that check does not zero the
		// prepayment.
		rg_fk_type.setOnCheckedChangeListener(this);
		rg_type.setOnCheckedChangeListener(this);
		tv_showmore.setOnClickListener(this);
		((RadioButton) rg_fk_type.getChildAt(0)).setChecked(true);
		((RadioButton) rg_zhifutype.getChildAt(0)).setChecked(true);
		((RadioButton) rg_type.getChildAt(1)).setChecked(true);
		rg_zhifutype.setOnCheckedChangeListener(this);
	}
	@Override
	public void onTaskComplete(JSONObject json,String token) {
		try {
			// Replies whose Success is not "1" are ignored; JSON and encoding errors are only
			// printed.
			if(json.getString("Success").equals("1")){
				if (token.equals(TOKEN_WARE)
						|| token.equals(TOKEN_ADDR)
						|| token.equals(TOKEN_CITY)) {
					// Warehouse, address and city lists share one row layout; only the key shown
					// from each Results item differs, and callback later reads the same key back.
					popadapter.setLayout("spiner_cangku_item_layout");
					if (token.equals(TOKEN_WARE))
						popadapter.setKey("WareName");
					else if (token.equals(TOKEN_ADDR))
						popadapter.setKey("Address");
					else if (token.equals(TOKEN_CITY))
						popadapter.setKey("City");
					popadapter.setList(json.getJSONArray("Results"));
					popadapter.notifyDataSetChanged();
					mSpinerPopWindow.setAdatper(popadapter);
					// wareView is assigned in onClick or getCity just after the request is sent,
					// and is read here when the reply is handled.
					initPop(wareView);
				} else if(token.equals(TOKEN_MEMBERDH)){
					// Member lists are converted by cu.getKay_Value_Arr before display and are
					// anchored under cityView instead of wareView.
					popadapter.setLayout("spiner_item_layout");
					popadapter.setKey("DHName");
					popadapter.setList(cu.getKay_Value_Arr(json.getJSONArray("Results")));
					popadapter.notifyDataSetChanged();
					mSpinerPopWindow.setAdatper(popadapter);
					initPop(cityView);
				} else if(token.equals(GETHTDATA_ACTION)){
					// The form is filled before the flags are read, so a missing flag key cannot
					// stop the values from loading.
					initOrderValue(json);
					UnSameValue(json);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	private void initOrderValue(JSONObject json) throws UnsupportedEncodingException, JSONException {
	    int ShipperYsfs = json.getInt("ShipperYsfs");
        int ConsigneeYsfs = json.getInt("ConsigneeYsfs");
        // Transport codes are 1-based: ShipperYsfs 2 checks child 1, and 0 or less leaves the
        // default button checked.
        if (ShipperYsfs >0) {
            ((RadioButton) rg_fahuoyunshu_type.getChildAt(ShipperYsfs -1)).setChecked(true);
        }
        if (ConsigneeYsfs >0) {
            ((RadioButton) rg_shouhuoyunshu_type2.getChildAt(ConsigneeYsfs -1))
                    .setChecked(true);
        }

        tv_fahuocangku.setText(wu.decode2String(json.getString("ShipperFhck")));
        tv_shouhuocangku.setText(wu.decode2String(json.getString("ConsigneeDhck")));
        // The percent set here can be overwritten with "0" below: checking a non-first PayMode
        // button fires onCheckedChanged, which zeroes the prepayment.
        et_yufukuai_prc.setText(json.getString("YuFuKuanPercent"));
        et_ziyiding.setText(wu.decode2String(json.getString("ZiDingYiName")));

        tv_jiaohuochengshi.setText(wu.decode2String(json.getString("JiaoHuoCity")));
        et_qingdingdizhi.setText(wu.decode2String(json.getString("SignAddress")));
        // PayMode from the arguments is also 1-based and selects the payment-type button on the
        // next line: PayMode 1 checks child 0.
        et_yufuqixian.setText(json.getString("fkqx"));
        ((RadioButton) rg_zhifutype.getChildAt(paymode -1)).setChecked(true);
        et_chengduiqixian.setText(json.getString("cdhp"));
        et_danwen.setText(wu.decode2String(json.getString("dwname")));
        initpaymentValue(json);
        // 获取订单明细
        isEdit(json.getJSONArray("SalesDetail"));
    }

	/**
	 * The popup takes the width of the field's parent row and opens directly below the field; the
	 * target view must be a TextView, because callback writes the pick into it.
	 */
	private void initPop(View v) {
		mSpinerPopWindow.setTargetView((TextView)v);
		mSpinerPopWindow.setWidth(((ViewGroup) v.getParent()).getWidth());
		mSpinerPopWindow.showAsDropDown(v, 0, 0);
	}
	
	/**
	 * The sender transport group has no effect here; the receiver group only relabels tv_fahuoname
	 * and, for options 2 and 3, clears the receiving warehouse text so a value from the other kind
	 * of list does not linger. Any PayMode other than the first zeroes and locks the prepayment
	 * percent.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		int str_id = 0;
		int gid = group.getId();
		if(gid == rg_fahuoyunshu_type.getId()){
			if(checkedId == group.getChildAt(0).getId() || checkedId == group.getChildAt(1).getId()){
			}else if(checkedId == group.getChildAt(2).getId()){
			}
		} else if(gid == rg_shouhuoyunshu_type2.getId()){
			if(checkedId == group.getChildAt(0).getId()){
				str_id = wu.getStringID("jiaohuodi2");
			}else if(checkedId == group.getChildAt(1).getId()){
				str_id = wu.getStringID("daozhan");
				tv_shouhuocangku.setText("");
			}else if(checkedId == group.getChildAt(2).getId()){
				str_id = wu.getStringID("matou");
				tv_shouhuocangku.setText("");
			}
			tv_fahuoname.setText(getString(str_id));
		}else if(gid == rg_zhifutype.getId()){
			if(checkedId == rg_zhifutype.getChildAt(0).getId()){
				cu.setEidtbleBackGroud(et_yufukuai_prc, true);
			}else {
				cu.setEidtbleBackGroud(et_yufukuai_prc, false);
				et_yufukuai_prc.setText("0");
			}
		} else if(gid == rg_fk_type.getId() || gid == rg_type.getId() || gid == rg_chengdan_type.getId()){
			initShowPayMent(gid, checkedId, group);
		}
	}

	/**
	 * Every call first hides the acceptance, redemption and custom sections and shows
	 * ll_chengdanfang, then re-shows only what the chosen combination needs. Example: fk_type
	 * child 1 rebuilds rg_type from Constant.chengdui_list and shows ll_chengdui.
	 */
	private void initShowPayMent(int gid, int checkedId, RadioGroup group) {
		ll_chengdan.setVisibility(View.GONE);
		ll_chengdui.setVisibility(View.GONE);
		ll_chengdanfang.setVisibility(View.VISIBLE);
		zidingyi_ll.setVisibility(View.GONE);
		int str_id = 0;
		if(gid == rg_fk_type.getId()){
			if (checkedId==group.getChildAt(0).getId()) {
				str_id = wu.getStringID("xianjin2");
				init_fk_rg(Constant.xiankuan_list);
				ll_chengdanfang.setVisibility(View.GONE);
			}else if(checkedId==group.getChildAt(1).getId()){
				str_id = wu.getStringID("chengdui2");
				init_fk_rg(Constant.chengdui_list);
				ll_chengdui.setVisibility(View.VISIBLE);
				ll_chengdanfang.setVisibility(View.VISIBLE);
			}else if(checkedId==group.getChildAt(2).getId()){
				str_id = wu.getStringID("qita2");
				init_fk_rg(Constant.other_list);
				ll_chengdanfang.setVisibility(View.VISIBLE);
			}
			tv_zfname.setText(getString(str_id));
		} else if(gid == rg_type.getId()){
			// For rg_type changes, visibility depends on the category currently checked in
			// rg_fk_type: for the third category, sub-type child 1 shows the acceptance and
			// redemption sections and child 2 shows the custom section and clears the unit name.
			if(rg_fk_type.getCheckedRadioButtonId() == rg_fk_type.getChildAt(2)
					.getId()){
				if (checkedId == group.getChildAt(1).getId()) {
					ll_chengdan.setVisibility(View.VISIBLE);
					ll_chengdui.setVisibility(View.VISIBLE);
				} else if (checkedId == group.getChildAt(2).getId()) {
					zidingyi_ll.setVisibility(View.VISIBLE);
					if(et_danwen!=null)
						et_danwen.setText("");
				}
			}else if(rg_fk_type.getCheckedRadioButtonId() == rg_fk_type.getChildAt(1).getId()){
				ll_chengdui.setVisibility(View.VISIBLE);
			}else if(rg_fk_type.getCheckedRadioButtonId() == rg_fk_type.getChildAt(0).getId()){
				if(checkedId != group.getChildAt(2).getId()){
					ll_chengdanfang.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Each rebuilt button is tagged with the code from Constant.payment_map for its label;
	 * getFragmentValue sends that tag as fkxs.
	 */
	private void init_fk_rg(List<String> list) {
		rg_type.removeAllViews();
		for (int i = 0;i<list.size();i++) {
			RadioButton rb = (RadioButton) cu.CreateViewByInflater("radiobutton", null);
			rb.setText(list.get(i));
			rb.setTag(Constant.payment_map.get(list.get(i)));
			rg_type.addView(rb);
		}
	}

	
	/**
	 * Maps server codes to radio positions. rg_fk_type must be checked first: doing so fires
	 * initShowPayMent, which rebuilds rg_type's buttons for that category. type_index then points
	 * into the rebuilt list. Example: fkxss 3 and fkxs 7 check fk_type child 2, rg_type child 1
	 * and leixing child 1.
	 */
	private void initpaymentValue(JSONObject json) throws JSONException, UnsupportedEncodingException {
		int index = 0;
		int type_index = 0;
		int leixing_index = 0;
		// fkxs values are grouped by fkxss: 1-3 under 1, 4-5 under 2, 6-9 under 3. A code outside
		// its group leaves type_index at 0.
		int fkxss = json.getInt("fkxss");
		int fkxs = json.getInt("fkxs");
		// Example from the grouping above: fkxss 2 with fkxs 5 gives index 1 and type_index 1;
		// fkxss 3 with fkxs 9 gives index 2, type_index 2 and leixing_index 0. An fkxss outside
		// 1-3 leaves every index at 0.
		switch (fkxss) {
		case 1:
			index = 0;
			switch (fkxs) {
			case 1:
				type_index = 0;
				break;
			case 2:
				type_index = 1;
				break;
			case 3:
				type_index = 2;
				break;
			default:
				break;
			}
			break;
		case 2:
			index = 1;
			switch (fkxs) {
			case 4:
				type_index = 0;
				break;
			case 5:
				type_index = 1;
				break;
			default:
				break;
			}
			break;
		case 3:
			index = 2;
			switch (fkxs) {
			case 6:
				type_index = 0;
				leixing_index = 0;
				break;
			case 7:
				type_index = 1;
				leixing_index = 1;
				break;
			case 8:
				type_index = 1;
				break;
			case 9:
				type_index = 2;
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
		((RadioButton) rg_fk_type.getChildAt(index)).setChecked(true);
		((RadioButton) rg_type.getChildAt(type_index)).setChecked(true);
		((RadioButton) rg_leixing_type.getChildAt(leixing_index)).setChecked(true);
		
		// txcd, Delivery and ysfy share one mapping: 2 selects the second button, and 1 or any
		// other value selects the first.
		int txcd = json.getInt("txcd");
		switch (txcd) {
		case 1:
			index = 0;
			break;
		case 2:
			index = 1;
			break;

		default:
			index = 0;
			break;
		} ((RadioButton) rg_chengdan_type.getChildAt(index)).setChecked(true);
		
		// fkxs is checked again so that the sub-type group ends up matching 7 or 8. Only the last
		// check wins.
		switch (fkxs) {
		case 7:
			index = 0;
			break;
		case 8:
			index = 1;
			break;
		default:
			// 6, 9 and the rest keep the sub-type chosen from fkxs above.
			index = leixing_index;
			break;
		} ((RadioButton) rg_leixing_type.getChildAt(index)).setChecked(true);
		
		// Example: Delivery 2 checks rg_tihuo_type child 1; Delivery 0 checks child 0.
		int Delivery = json.getInt("Delivery");
		switch (Delivery) {
		case 1:
			index = 0;
			break;
		case 2:
			index = 1;
			break;
		default:
			index = 0;
			break;
		} ((RadioButton) rg_tihuo_type.getChildAt(index)).setChecked(true);
		
		int ysfy = json.getInt("ysfy");
		switch (ysfy) {
		case 1:
			index = 0;
			break;
		case 2:
			index = 1;
			break;
		default:
			index = 0;
			break;
		} ((RadioButton) rg_chengdanfang_type.getChildAt(index)).setChecked(true);
		
		// ShipperYsfs 1-3 maps to children 0-2 and any other value to child 0, so this repeats and
		// extends the check made in initOrderValue.
		int ShipperYsfs = json.getInt("ShipperYsfs");
		switch (ShipperYsfs) {
		case 1:
			index = 0;
			break;
		case 2:
			index = 1;
			break;
		case 3:
			index = 2;
			break;
		default:
			index = 0;
			break;
		} ((RadioButton) rg_fahuoyunshu_type.getChildAt(index)).setChecked(true);
		
		// On the first load this runs before initOrderInfo attaches the receiver group's listener,
		// so restoring option 2 or 3 does not clear the decoded receiving warehouse. The label is
		// set here by resource ID; the default case leaves it unchanged.
		int ConsigneeYsfs = json.getInt("ConsigneeYsfs");
		switch (ConsigneeYsfs) {
		case 1:
			index = 0;
			tv_fahuoname.setText(wu.getStringID("jiaohuodi2"));
			break;
		case 2:
			index = 1;
			tv_fahuoname.setText(wu.getStringID("daozhan"));
			break;
		case 3:
			index = 2;
			tv_fahuoname.setText(wu.getStringID("matou"));
			break;
		default:
			index = 0;
			break;
		} ((RadioButton) rg_shouhuoyunshu_type2.getChildAt(index)).setChecked(true);
	}

	/**
     * 初始化订单明细，b 为 true 时明细可编辑
     * 
     * @param arrs 订单明细
     * @param b 是否可编辑
     * @throws JSONException
     * @throws UnsupportedEncodingException
     */
	private void initOrderInfo(JSONArray arrs, boolean b) throws JSONException, UnsupportedEncodingException {
	    // getView() is used because this runs from a server reply, after onCreateView has returned
	    // the root.
	    if (ll_dingdanmingx == null) {
            ll_dingdanmingx = (LinearLayout) wu.getSpecialWidget(getView(), "dingdanmingxi");
        }
		// Rows are rebuilt from scratch. With a duplicate sdid both rows are shown, but order_map
		// keeps only the later one, so only that row is sent back.
		ll_dingdanmingx.removeAllViews();
		for (int i = 0; i < arrs.length(); i++) {
			LinearLayout row = (LinearLayout) cu.CreateViewByInflater("orderdetail_info_item",null);
			JSONObject json = arrs.getJSONObject(i);
			holder = BaseInfo_HolderView.getInstance(wu, row);
			holder.initWeight(row).setValue(json).setEnable(b);
			order_map.put(json.getString("sdid"), row);
			ll_dingdanmingx.addView(row);
		}
		// The buyer (isSeller 0) may edit only the receiving warehouse and receiver transport, and
		// the seller only the sending ones; the other side's group is locked whatever b is.
		if(isSeller == 0){
			tv_shouhuocangku.setEnabled(b);
			tv_shouhuocangku.setOnClickListener(this);
			rg_shouhuoyunshu_type2.setOnCheckedChangeListener(this);
			cu.setEdit(rg_fahuoyunshu_type, false);
		}else{
			tv_fahuocangku.setEnabled(b);
			tv_fahuocangku.setOnClickListener(this);
			rg_fahuoyunshu_type.setOnCheckedChangeListener(this);
			cu.setEdit(rg_shouhuoyunshu_type2, false);
		}
		
		// Repeats the PayMode rule after cu.setEdit has run on rview, so with the second PayMode
		// button checked the prepayment stays locked at 0.
		if (((RadioButton) rg_zhifutype.getChildAt(1)).isChecked()){
            cu.setEidtbleBackGroud(et_yufukuai_prc, false);
            et_yufukuai_prc.setText("0");
        }
	}

	private EditText et_yufuqixian;

	@Override
	public HashMap<String, Object> getFragmentValue() {
	    // params is cleared first, so a failed validation returns an empty map.
	    params.clear();
		try {
			if(filterValue()){
			    params.put("action", "ZgdzwzOrderConfirm2");
				params.put("YuFuKuanPercent", et_yufukuai_prc.getText());
				// The city is sent as its ID tag, set by callback when a city is picked from the
				// list, not as the displayed text.
				params.put("JiaoHuoCangKuID", cu.filterNullTagView(tv_jiaohuochengshi));
				params.put("SignAddress", wu.encodeString2Base(et_qingdingdizhi.getText().toString()));
				params.put("PayMode", getView().findViewById(rg_zhifutype
						.getCheckedRadioButtonId()).getTag().toString());
				params.put("txcd", cu.filterNullTagView(getView().findViewById(
								rg_chengdan_type.getCheckedRadioButtonId())));
				params.put("fkqx", et_yufuqixian.getText().toString());
				params.put("cdhp", et_chengduiqixian.getText().toString());
				params.put("dwname", wu.encodeString2Base(et_danwen.getText().toString()));
				params.put("ZiDingYiName", wu.encodeString2Base(et_ziyiding.getText().toString()));
				
				params.put("fkxs", cu.filterNullTagView(getView().findViewById(rg_type
								.getCheckedRadioButtonId())));
				// When the sub-type button's tag yields "0", fkxs is taken from rg_leixing_type's
				// checked button instead.
				if (params.get("fkxs").equals("0")) {
					params.put(
									"fkxs",
									cu.filterNullTagView(getView().findViewById(
													rg_leixing_type
															.getCheckedRadioButtonId())));
				}
				
				params.put("Delivery", cu.filterNullTagView(getView().findViewById(
								rg_tihuo_type.getCheckedRadioButtonId())));
				params.put("ShipperFhck", wu.encodeString2Base(tv_fahuocangku.getText().toString()));
				params.put("ConsigneeDhck", wu.encodeString2Base(tv_shouhuocangku.getText().toString()));
				params.put("ysfy", cu.filterNullTagView(getView().findViewById(
								rg_chengdanfang_type.getCheckedRadioButtonId())));
				params.put("ShipperYsfs", cu.filterNullTagView(getView().findViewById(
								rg_fahuoyunshu_type.getCheckedRadioButtonId())));
				params.put("ConsigneeYsfs", cu.filterNullTagView(getView().findViewById(
								rg_shouhuoyunshu_type2.getCheckedRadioButtonId())));
				params.put("DdId",bundle.getString("ddid"));
				// filterValue has already rejected the "-1" result, so a JSON array is sent here.
				params.put("SalesDetail", Map2JsonString(order_map));
				params.put("yq_level_no","");
			}			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return params;
	}

	/**
	 * Checks stop at the first failure and show only that message. An empty prepayment passes;
	 * only a value above 100 is rejected. The warehouse check depends on the side: the seller
	 * (isSeller 1) needs a sending warehouse and the buyer (isSeller 0) a receiving one.
	 */
	private boolean filterValue() throws UnsupportedEncodingException {
		Boolean b = true;
		if(et_qingdingdizhi.getText().length()==0){
			b = false;
			wu.showMsg_By_String("签订地址不能为空");
		}else if(tv_jiaohuochengshi.getText().length()==0){
			b = false;
			wu.showMsg_By_String("交割城市不能为空");
		}else if(et_yufukuai_prc.getText().toString().length()>0 && Double.parseDouble(et_yufukuai_prc.getText().toString())>100){
			b = false;
			wu.showMsg_By_String("预付款比例不对");
		}else if(tv_fahuocangku.getText().length() ==0 && isSeller == 1){
			b = false;
			wu.showMsg_By_String("发货仓库不能为空不能为空");
		}else if(tv_shouhuocangku.getText().length()==0 && isSeller == 0){
			b = false;
			// The message reuses the field's own label: the parent's second-to-last child, minus
			// its last character. A 5-character label keeps its first 4.
			ViewGroup vg = (ViewGroup) tv_shouhuocangku.getParent();
			String msg = "" + ((TextView)vg.getChildAt(vg.getChildCount() - 2)).getText();
			wu.showMsg_By_String(msg.substring(0, msg.length() - 1) + "不能为空");
		}else if(Map2JsonString(order_map).equals("-1")){
			b = false;
			wu.showMsg_By_String("数量价格不能为空");
		}
		return b;
	}
	
	@Override
	public void onClick(View v) {
		// City and sending warehouse both send the ZgdzwzGetWare action; only the token differs,
		// which makes onTaskComplete show the City or WareName key.
		int id = v.getId();
		if(id == tv_jiaohuochengshi.getId() ){
			getWare(TOKEN_CITY) ;
			wareView = v;
		}else if(id == tv_showmore.getId()){
			if(ll_payinfo.getVisibility()==View.GONE){
				ll_payinfo.setVisibility(View.VISIBLE);
				tv_showmore.setText(getResources().getString(wu.getStringID("yincang")));
			}else{
				ll_payinfo.setVisibility(View.GONE);
				tv_showmore.setText(getResources().getString(wu.getStringID("xianshigengduo")));
			}
		}else if(id == tv_fahuocangku.getId()){
			getWare(TOKEN_WARE);
			wareView = v;
		}else if(id == tv_shouhuocangku.getId() ){
			getCity(rg_shouhuoyunshu_type2);
			cityView = v;
		}
	}

	/**
	 * Option 1 lists addresses under the receiving warehouse field itself; options 2 and 3 ask for
	 * member lists of type "1" or "2", shown under cityView.
	 */
	private void getCity(RadioGroup group) {
		if(group.getCheckedRadioButtonId()==group.getChildAt(0).getId()){
			wareView = tv_shouhuocangku;
			getWare(TOKEN_ADDR);
		}
		if(group.getCheckedRadioButtonId()==group.getChildAt(1).getId()){
			getMemberDhInfo("1");
		}
		if(group.getCheckedRadioButtonId()==group.getChildAt(2).getId()){
			getMemberDhInfo("2");
		}
	}

	private void getWare(String token) {
		params.clear();
		params.put("action", "ZgdzwzGetWare");
		httpRequestHelper.sendHTData2Server(this, token, params, "ORDERBY");
	}
	private void getMemberDhInfo(String type){
		params.clear();
		params.put("action", "GetMemberDhInfo");
		params.put("Type", type);
		httpRequestHelper.sendHTData2Server(this, TOKEN_MEMBERDH, params, "ORDERBY");
	}
	
	/**
	 * Unlike getWare and getMemberDhInfo, this adds to params without clearing it first.
	 */
	private void getData(Bundle bundle,String action) {
		params.put("action", action);
		params.put("OrderId", bundle.getString("OrderNo"));
		params.put("DdId", bundle.getString("ddid"));
		httpRequestHelper.sendHTData2Server(this, action, params, "ORDERBY");
	}

	/**
     * 将集合中的信息转成Json格式的数据，数量或价格为0时返回 "-1"
     * 
     * @param map 订单明细
     */
	private String Map2JsonString(Map<String, LinearLayout> map) {
		// Iteration follows HashMap order, so the row order in the JSON need not match the screen.
		// An empty map gives "[]". Example: rows with count 2 and price 0 give "-1".
		JSONArray arrs = new JSONArray();
		for(Map.Entry<String, LinearLayout> entry : map.entrySet()){
			JSONObject obj = new JSONObject();
			LinearLayout row = entry.getValue();
			EditText count = wu.getEditText(row, "count");
			EditText price = wu.getEditText(row, "price");
			try {
				// A zero or empty count or price in any row discards the whole array, and the
				// result becomes ISNULL.
				if(Double.parseDouble(count.getText().toString())==0 || Double.parseDouble(price.getText().toString())==0){
					arrs = null;
					break;
				}
				obj.put("sdid", entry.getKey());
				// The Editable objects are stored as they are; org.json writes non-numeric values
				// through toString, so they come out as quoted text.
				obj.put("ShuLiang", count.getText());
				obj.put("JiaGe", price.getText());
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (NumberFormatException e) {
				arrs = null;
				break;
			}
			arrs.put(obj);
		}
		String res;
		if(arrs == null){
			res = ISNULL;
		}else{
			res = arrs.toString();
		}
		return res;
	}

	@Override
	public void callback(View view, Object data) {
		JSONObject json = (JSONObject) data;
		// The text comes from the key set by the reply that filled the list, and the ID tag is
		// kept for requests such as JiaoHuoCangKuID; an item without ID leaves the previous tag in
		// place.
		try {
			((TextView) view).setText(json.getString(popadapter.getKey()));
			if(!json.isNull("ID")){
				view.setTag(json.getString("ID"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
