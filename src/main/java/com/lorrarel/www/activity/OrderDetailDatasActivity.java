/*
 * Shows one order's details and lets the current party confirm the next trading step behind a
 * password dialog. onCreate asks the server for the order's details, and onTaskComplete passes the
 * result to initBaseOrderInfo. That method fills the header views and stores the order's flags in
 * the shared bundle. It then replays the order's status sequence through LoadFragment, which loads
 * the stage fragments and labels and tags the submit button. Pressing the button opens
 * AlertDialog_PSW, whose callback sends the hashed password to doEventAction. doEventAction uses
 * the button's tag to choose the request, and a successful confirmation reloads the details.
 */
package com.lorrarel.www.activity;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrarel.www.fragment.BaseFragment;
import com.lorrarel.www.fragment.OrderDetail_FaAndShouHuoFragment;
import com.lorrarel.www.fragment.OrderDetail_JieSuanInfoFragment;
import com.lorrarel.www.fragment.OrderDetail_OrderInfoFragment;
import com.lorrarel.www.fragment.OrderDetail_PayMentInfoFragment;
import com.lorrarel.www.interfaces.AsyncTaskCompleteListener;
import com.lorrarel.www.interfaces.ConstantInferFace;
import com.lorrarel.www.interfaces.DialogCallBack;
import com.lorrarel.www.util.EncryptionUtil;
import com.lorrarel.www.view.AlertDialog_PSW;
import com.lorrarel.www.view.SpinerPopWindow;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity for order details; it acts both as the listener for server responses and as the
 * password dialog's callback.
 */
@SuppressLint({ "UseSparseArrays", "ResourceAsColor" })
public class OrderDetailDatasActivity extends BaseActivity implements
		AsyncTaskCompleteListener<JSONObject>, DialogCallBack, ConstantInferFace,
		View.OnClickListener {
	
	// Values sent as "Type" by shfconfirm: FAHUO marks goods shipped and SHOUHUO marks goods
	// received.
	private static final String SHOUHUO = "2";
	private static final String FAHUO = "1";
	/**
	 * 判断是买方还是卖方,默认买方
	 */
	private int isSeller;
	private TextView DidComName, MidComName, totalmoney, totalcount, orderDate,
			orderNo, tv_orderstatus;
	private Button submitorder;
	private Button btn_other;
	private String titleName;
	private AlertDialog_PSW dialog_psw;
	private BaseFragment fragment;
	private TranslateAnimation showanimation, hiddenanimation;
	// Ordered status codes that initBaseOrderInfo replays up to the current status: the first list
	// when PayMode is 2, the second otherwise; reordering them changes which stage ends up in
	// control of the button.
	private static final int[] ZAIXIANZHFU_ZHUANGTAI = {0,4,5,16,17,7,13,12,9,14,15,10};
	private static final int[] BUZAIXIANZHFU_ZHUANGTAI = {0,4,5,16,17,11,12,7,13,8,9,14,15,10};
	private static final int XHHK = 2;
	private static final int XHXS = 5;
	private static final int XHCG = 2;
	// These zero constants are the server's value for a party that has not yet confirmed; they are
	// compared with the IsConfirm* fields.
	private static final int SELLER_NO_CONFIRMSO = 0;
	/**
	 * 交易类型:买方
	 */
	private static final int BUYER = 0;
	/**
	 * 交易类型:卖方
	 */
	private static final int SELLER = 1;

	private static final String INPUTPAUMENTPWD = "请输入您的支付密码";
	
	private static final String INPUTJYPWD = "请输入您的交易密码";
	/**
	 * 线上支付买方未确认进货
	 */
	private static final int BUYER_NO_CONFIRMBJ= 0;
	/**
	 * 线上支付卖方未确认售货
	 */
	private static final int SELLER_NO_CONFIRMSJ = 0;
	private static final int BUYER_NO_CONFIRMBO = 0;
	
	// Each prompt is followed by "\r\n" and the amount formatted by df.
	private static final String GET_WEIKUAN_MSG = "您收到的尾款金额为(元):";
	private static final String PAY_WEIKUAN_MSG = "您需要支付的尾款金额为(元):";
	/**
	 * 线上支付 预付款， 尾款 状态
	 */
	private static final String YUFUKUANG = "1", WEIKUANG = "2";
	/**
	 * 请输入正确的密码
	 */
	private static final String ORDINARY_MSG = "请输入正确的密码";
	// Formats amounts with two decimals, e.g. 1234.5 becomes "1234.50".
	private DecimalFormat df;
	private double yfprice, wk_price;
	/**
	 * 付款方式
	 */
	private int paytype;
	// Compared with both paytype and PayMode in LoadFragment.
	private static final int XKHH = 1;
	private static final int YUNQIAN_YES = 1;

	// Stays -1 until the details arrive; PayType 4 is stored as 2.
	int PayMode = -1;
	
	private static final String PAY_YUFUKUAN_MSG = "您需要支付的预付款金额为(元):";
	private static final String GET_YUFUKUAN_MSG = "您收到的预付款金额为(元):";
	/**
	 * 是否是云仟金融合同订单的标志
	 */
	private int isYunqianHT;
	/**
	 * 云仟合同的审批号
	 */
	private String yunqian_no;
	// Each is -1 until initBaseOrderInfo copies the server flags; 0 means that confirmation is
	// still open.
	private int IsConfirmSo = -1, IsConfirmSj = -1,IsConfirmBo = -1, IsConfirmBj = -1;
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = this.getIntent();
		// The extras must carry "OrderNo" and "ddid", which every request reads. The same Bundle
		// is later filled with order flags and given to every fragment.
		bundle = intent.getExtras();
		setContentView(wu.getLayoutID("order_detail_layout"));
		submitorder = wu.getButton(rootView, "submitorder");
		submitorder.setOnClickListener(this);
		// init must run before getData, because the response handler writes into the views it
		// finds.
		init();
		getData(bundle, "ZgdzwzOrderDetailDatas");
	}
	@SuppressLint("NewApi")
	private void init() {
		mSpinerPopWindow = new SpinerPopWindow(this);
		dialog_psw = new AlertDialog_PSW(this);
		btn_other = wu.getButton(rootView, "other");
		btn_other.setBackground(wu.getDrawable("refresh"));
		btn_other.setText("刷新");
		btn_other.setVisibility(View.VISIBLE);
		btn_other.setOnClickListener(this);
			tv_titleaname = wu.getTextView(rootView, "titleaname");
			tv_titleaname.setText(wu.getStringID("orderOpr"));
		init_baseinfo();
		initAnimation();
	}
	
	/**
		 * 初始化动画
		 */
		private void initAnimation() {
			// Slides the view from one full height above into place; hiddenanimation moves it back
			// up; both take 500 ms.
			showanimation = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
					-1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
			showanimation.setDuration(500);

			hiddenanimation = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
					0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
			hiddenanimation.setDuration(500);
		}
	
	@SuppressLint("NewApi")
	private void init_baseinfo() {
		tv_orderstatus = wu.getTextView(rootView, "orderstatus");
		orderNo = wu.getTextView(rootView, "OrderNo");
		DidComName = wu.getTextView(rootView, "DidComName");
		MidComName = wu.getTextView(rootView, "MidComName");
		totalmoney = wu.getTextView(rootView, "totalmoney");
		totalcount = wu.getTextView(rootView, "Tweight");
		orderDate = wu.getTextView(rootView, "orderDate");
		df = new DecimalFormat("#0.00");
	}
	
	private boolean isYunQian = false;
	@Override
	public void onTaskComplete(JSONObject json,String token) {
		if (json != null) {
			JSONObject result;
			try {
				// A nonzero "Success" goes to the else branch, which shows the server message.
				if (json.getInt("Success") == 1) {
					if(token.equals("ZgdzwzOrderDetailDatas")){
						result = json.getJSONObject("Result");
						initBaseOrderInfo(result);
					}else{
						getData(bundle, "ZgdzwzOrderDetailDatas");
						submitorder.setVisibility(View.GONE);
					}
				} else {
					// The failure message is Base64 text decoded as GB2312; decoding or JSON
					// errors are only printed, so nothing is shown.
					String Message = new String(Base64.decode(
							json.getString("Message"), Base64.DEFAULT), "GB2312");
					Toast.makeText(this,Message , Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
		}

	}
/**
 * 设置dialog的指定信息
 * @param title dialog 标题
 * @param msg dialog 提示信息
 * @param confirmType 确认的类型
 * @param btnTagText button标签文字
 */
	@SuppressLint("NewApi")
	private void setDialogInfo(String title, String msg, String confirmType,String btnTagText) {
		// Stores the dialog title and message for onClick, and tags the button with the
		// confirmation type so callback can later pick the request.
		titleName = title;
		noticeInfo = msg;
		submitorder.setVisibility(View.VISIBLE);
		submitorder.setText(btnTagText);
		submitorder.setTag(confirmType);
	}
	private void initBaseOrderInfo(JSONObject result) throws JSONException,
			UnsupportedEncodingException {
		orderNo.setText(result.getString("OrderNo"));
		totalmoney.setText(result.getString("Tmoney") + "元");
		totalcount.setText(result.getString("Tweight") + "吨");
		tv_orderstatus.setText(wu.decode2String(result
				.getString("Status2name")));
		int SlType = result.getInt("SlType");
		// For SlType 2 the two company names are shown in each other's views and "mid" takes Mid;
		// for XHXS they are shown directly and "mid" takes Did; for any other SlType both stay
		// unchanged and "mid" is not set.
		if (SlType == 2) {
			bundle.putString("mid",result.getString("Mid"));
			MidComName.setText(wu.decode2String(result.getString("DidComName")));
			DidComName.setText(wu.decode2String(result.getString("MidComName")));
		} else if(SlType == XHXS){
			DidComName.setText(wu.decode2String(result.getString("DidComName")));
			MidComName.setText(wu.decode2String(result.getString("MidComName"))); 
			bundle.putString("mid",result.getString("Did"));
		}
		orderDate.setText(result.getString("CreateDate"));
		// Pay type 4 is treated like 2, so it uses the first status list and the PayMode 2 branch.
		PayMode = result.getInt("PayType");
		if (PayMode == 4) {
			PayMode = 2;
		}
		IsConfirmSo = result.getInt("IsConfirmSo");
		IsConfirmSj = result.getInt("IsConfirmSj");
		IsConfirmBo = result.getInt("IsConfirmBo");
		IsConfirmBj = result.getInt("IsConfirmBj");
		int status = result.getInt("Status2");

		isSeller = result.getInt("isSeller");
		paytype = result.getInt("fkxs");
		/** 获取的预付款金额为： */
		yfprice = result.getDouble("yfkje");
		/** 获取对应的尾款金额 */
		wk_price = result.getDouble("wkmoney");
		isYunqianHT = result.getInt("isYunqianHT");
		// The fragments read these flags from the bundle; they must be set before any setFragment
		// call below.
		bundle.putInt("status", status); // 交易状态
		bundle.putInt("IsConfirmSo", IsConfirmSo); // 卖家在线上支付中是否确认发布订单的
		bundle.putInt("IsConfirmSj", IsConfirmSj); // 卖家是否已经确认售货
		bundle.putInt("IsConfirmBo", IsConfirmBo); // 买家是否已经确认订单
		bundle.putInt("IsConfirmBj", IsConfirmBj); // 买家是否已经确认进货
		bundle.putInt("ysfy", result.getInt("ysfy"));

		// The order info fragment always loads first and stays the submit target unless a later
		// stage replaces the fragment field.
		fragment = new OrderDetail_OrderInfoFragment();
		setFragment("orderinfo_content", fragment);
		int arr[] = null;
		if (PayMode == 2) {
			arr = ZAIXIANZHFU_ZHUANGTAI;
		} else {
			arr = BUZAIXIANZHFU_ZHUANGTAI;
		}
		// Each earlier stage is loaded too, so its fragment stays in its own container. For
		// example, PayMode 2 with status 7 runs 0, 4, 5, 16, 17 and 7, then stops. A status
		// missing from the list runs the whole list.
		for (int i = 0; i < arr.length; i++) {
			this.LoadFragment(arr[i]);
			if(arr[i] == status){
				break;
			}
		}
		
		Log.e("OrderDetailDatasActivity","此时的状态" + status);
	
	}
	/**
	 * 交易确认的弹出输入密码的回调
	 * @param tag
	 * @param psw
	 * @throws UnsupportedEncodingException
	 */
	private void doEventAction(String tag, String psw) throws UnsupportedEncodingException {
		String salesDetail = "";
		// A null or empty password is logged and ignored, so no request is sent.
		if(psw == null || psw.length() < 1){
			Log.e("orderDetaildatas", "输入的密码是null");
			return;
		}
		// The password is MD5-hashed before any branch sends it.
		psw = EncryptionUtil.md5(psw);
		if(tag.equals(ORDERCONFIRM_TAG)){ 
			//订单确认
			if(isYunqianHT == 1 && yunqian_no == null ){
				Toast.makeText(this, "请选择审批号", Toast.LENGTH_SHORT).show();
				return;
			}
			orderconfirm("ZgdzwzOrderConfirm2", psw);
		}else if(tag.equals(PAY_YFK_PAYMENT_TAG)){
			//支付预付款确认
			params.clear();
			params.put("PayPass", psw);
			payment("ZgdzwzOrderPayOutConfirm", YUFUKUANG);
		}else if(tag.equals(GET_YFK_PAYMENT_TAG)){
			//收到预付款确认
			params.clear();
			params.put("ConfirmPass", psw);
			payment("ZgdzwzOrderPayInConfirm", YUFUKUANG);
		}else if(tag.equals(ORDERFHCONFIRM_TAG)){
			//货物发出确认
			shfconfirm("ZgdzwzOrderSFhConfirm", FAHUO, salesDetail, psw);
		}else if(tag.equals(ORDERSHCONFIRM_TAG)){
			//货物已收货确认
			shfconfirm("ZgdzwzOrderSFhConfirm", SHOUHUO, salesDetail, psw);
		}else if(tag.equals(ORDERYSCONFIRM_TAG)){
			//验收确认
			yanshou("ZgdzwzOrderYsConfirm2", psw);
		}else if(tag.equals(ORDERJSCONFIRM_TAG)){
			//订单结算
			jiesuanconfirm("ZgdzwzOrderJsConfirm2", psw);
		}else if(tag.equals(PAY_WK_PAYMENT_TAG)){
			//支付尾款确认
			params.clear();
			params.put("PayPass", psw);
			payment("ZgdzwzOrderPayOutConfirm", WEIKUANG);
		}else if(tag.equals(GET_WK_PAYMENT_TAG)){
			//收到尾款确认
			params.clear();
			params.put("ConfirmPass", psw);
			payment("ZgdzwzOrderPayInConfirm", WEIKUANG);
		}
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		 if (id == submitorder.getId()) {
			// The current fragment must supply at least one value; otherwise clicking does
			// nothing.
			params = fragment.getFragmentValue();
			if (params != null && params.size()>0) {
				if (dialog_psw == null) {
					dialog_psw = new AlertDialog_PSW(this);
				} else {
					dialog_psw.setCallBack(this);
					dialog_psw.showDialog();
					dialog_psw.setTitle(titleName);
					Log.e("sss", v.getTag().toString());
					// For settlement the dialog shows the fragment's fee total with two decimals
					// instead of the stored notice.
					if(v.getTag().toString().equals(ORDERJSCONFIRM_TAG)){
						dialog_psw.setMsg("合计结算总金额:"
								+ df.format(fragment.getOtherFeeTotal()) + "元");
					}else{
						dialog_psw.setMsg(noticeInfo);
					}
				}
			}
			}else if(id == btn_other.getId()){
				getData(bundle, "ZgdzwzOrderDetailDatas");
			}
	}
	/**
	 * 订单确认
	 * @param action 请求的接口方法
	 * @param psw 密码
	 */
	private void orderconfirm(String action, String psw){
		
			// The request uses the fragment's values and is sent only when they are not empty.
			params.clear();
			params = fragment.getFragmentValue();
			if(params.size()>0){
			params.put("action","ZgdzwzOrderConfirm2");
			params.put("ConfirmPass", psw);
			httpRequestHelper.sendHTData2Server(this, action, params,
					"ORDERBY");
		}
	}
	/**
	 * 线上支付 - 支付或确认收到款项
	 * @param action 请求的接口方法
	 * @param paytype 表示要更改的状态，可传值： 1：预付款 2：尾款 
	 */
	private void payment(String action,String paytype){
			// Adds to the params that doEventAction has just cleared and filled with the password,
			// so those must be set first.
			params.put("action", action);
			params.put("OrderNo", bundle.getString("OrderNo"));
			params.put("DdId", bundle.getString("ddid"));
			params.put("PayType", paytype);
			httpRequestHelper.sendHTData2Server(this, action, params,
					"ORDERBY");
				
	}
	/**
	 * 会员中心-售货 - 线上支付 - 确认发货
	 * @param action 请求的接口方法
	 * @param Type 1表示发货，2表示确认收货 
	 * @param psw 密码
	 */
	private void shfconfirm(String action, String Type, String SalesDetail,
			String psw) {
		
		
		// Sends the fragment's shipping or receiving values with Type and the password; nothing is
		// sent if the fragment returns no values.
		params.clear();
		params = fragment.getFragmentValue();
		if (params.size() > 0) {
			params.put("action", action);
			params.put("DdId", bundle.getString("ddid"));
			params.put("Type", Type);
			params.put("ConfirmPass", psw);
			httpRequestHelper.sendHTData2Server(this, action, params,
					"ORDERBY");
		}

	}
	
	/**
	 * 验收货物
	 * @param action 请求的接口方法
	 * @param psw  密码
	 */
	private void yanshou(String action, String psw) {
		
		// Acceptance sends only the action, the order id and the password.
		params.clear();
		params.put("action", action);
		params.put("DdId", bundle.getString("ddid"));
		params.put("ConfirmPass", psw);
		httpRequestHelper.sendHTData2Server(this, action, params, "ORDERBY");
	}
	/**
	 * 订单结算
	 * @param action 请求的接口方法
	 * @param psw 密码
	 */
	private void jiesuanconfirm(String action,  String psw) {
			
		// Unlike orderconfirm, there is no empty check here; onClick already required the fragment
		// to return values.
		params.clear();
		params = fragment.getFragmentValue();
		params.put("action", action);
		params.put("DdId", bundle.getString("ddid"));
		params.put("ConfirmPass", psw);
			httpRequestHelper.sendHTData2Server(this, action, params, "ORDERBY");
	}

	
	private void getData(Bundle bundle, String action) {

		// params is not cleared, so keys left from earlier requests go out too; a missing
		// "OrderNo" is sent as the text "null".
		params.put("action", action);
		params.put("OrderId", String.valueOf(bundle.getString("OrderNo")));
		params.put("DdId", bundle.getString("ddid"));
		httpRequestHelper.sendHTData2Server(this, action, params, "ORDERBY");
	}
	private String noticeInfo = "";
	private Bundle bundle;
	
	@Override
	public void callback(Map<String, Object> map, View v) {
		try {
			// The dialog returns the typed password under "psd"; the button's tag, set by the last
			// setDialogInfo, picks the action.
			doEventAction(submitorder.getTag().toString(), map.get("psd").toString());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 设置加载的指定fragment
	 * @param LayoutID
	 * @param fragment
	 */
		private void setFragment(String LayoutID, Fragment fragment) {
			// Every fragment receives this same Bundle, so it also carries the status, the
			// confirmation flags and "mid".
			bundle.putInt("isSeller", isSeller);
			bundle.putInt("paytype", paytype);
			bundle.putInt("PayMode", PayMode);
			fragment.setArguments(bundle);
			FragmentManager fm = this.getFragmentManager();
			FragmentTransaction transaction = fm.beginTransaction();
			transaction.setCustomAnimations(wu.getAnimID("fragment_slide_left_enter"),
					wu.getAnimID("fragment_slide_left_exit"));

			// Replace keeps one fragment per container, so a later stage that uses the same
			// container replaces the earlier one.
			transaction.replace(wu.getViewID(LayoutID), fragment);
			transaction.commit(); // 提交事物
		}
	
		
		/**
		 * 加载指定的Fragment
		 * @param status 此时交易状状态码
		 */
		private void LoadFragment(int status){
			// Hidden first, so the button stays visible only when a branch below calls
			// setDialogInfo for this status.
			submitorder.setVisibility(View.GONE);
			// Statuses below XHXS offer order confirmation to the buyer or seller while their own
			// confirmation flag is 0; a later branch for the same status can overwrite it.
			if(status < XHXS){
				switch (isSeller) {
				case BUYER:
					if(IsConfirmBo == BUYER_NO_CONFIRMBO)
						setDialogInfo(INPUTJYPWD, ORDINARY_MSG, ORDERCONFIRM_TAG, "订单确认");
					break;
				case SELLER:
					if(IsConfirmSo == SELLER_NO_CONFIRMSO)
						setDialogInfo(INPUTJYPWD, ORDINARY_MSG, ORDERCONFIRM_TAG, "订单确认");
					break;
				}
			}
			// These checks apply to any pay mode and come before the mode-specific branches; the
			// first match wins.
			if (status == STATUSNAME_SURE_CHECKED && isSeller == SELLER) {
				// 验收确认
				setDialogInfo(INPUTJYPWD, ORDINARY_MSG, ORDERYSCONFIRM_TAG, "验收确认");
			} else if (status == STATUSNAME_PAYWEIKUANZHONG
					&& isSeller == BUYER && paytype != XKHH) {
					
				// 买方支付尾款
				String msg = PAY_WEIKUAN_MSG + "\r\n" + (df.format(wk_price));
				setDialogInfo(INPUTPAUMENTPWD, msg, PAY_WK_PAYMENT_TAG, "尾款支付确认");
			} else if (status == STATUSNAME_SURE_PAYWEIKUAN && isSeller == SELLER) {
				// With paytype XKHH and PayMode 2, the payment info fragment also loads before the
				// seller confirms the final payment.
				if (paytype == XKHH && PayMode == 2) {
					fragment = new OrderDetail_PayMentInfoFragment();
					setFragment("paymentinfo_content", fragment);
					
				}
				//卖方收到尾款确认
				String msg = GET_WEIKUAN_MSG + "\r\n" + (df.format(wk_price));
				setDialogInfo(INPUTPAUMENTPWD, msg, GET_WK_PAYMENT_TAG, "尾款收款确认");
			} else if (status == STATUSNAME_JIAOGEFINISH) {
				return;
			} else if (PayMode == XKHH) {
				// Settlement is offered to each party until its own flag (IsConfirmBj or
				// IsConfirmSj) leaves 0.
				if (status == STATUSNAME_CHCEKED || status == STATUSNAME_JIESUANZHONG) {
					// 订单结算
					fragment = new OrderDetail_JieSuanInfoFragment();
					setFragment("jiesuaninfo_content", fragment);
					switch (isSeller) {
					case BUYER:
						if(IsConfirmBj == BUYER_NO_CONFIRMBJ){
							setDialogInfo(INPUTJYPWD, ORDINARY_MSG, ORDERJSCONFIRM_TAG, "订单结算");
						}
						break;
					case SELLER:
						if(IsConfirmSj == SELLER_NO_CONFIRMSJ){
							setDialogInfo(INPUTJYPWD, ORDINARY_MSG, ORDERJSCONFIRM_TAG, "订单结算");
						}
						break;
					}
				} else if (status == STATUSNAME_HETONGMADE) { // 支付预付款
					// A buyer pays the advance here unless paytype is XKHH; in that case only a
					// message is shown and the button stays hidden.
					if (!isYunQian && paytype != XKHH  && isSeller == BUYER) {
						//买方支付预付款
						String msg = PAY_YUFUKUAN_MSG + "\r\n" + (df.format(yfprice));
						setDialogInfo(INPUTPAUMENTPWD, msg, PAY_YFK_PAYMENT_TAG, "预付款支付确认");
					} else if (!isYunQian && paytype == XKHH && isSeller == BUYER) {
						wu.showMsg_By_String("请到web端支付");
					}
				} else if (status == STATUSNAME_SURE_SHOUHUODAN) { // 收货确认
					if (isSeller == BUYER) {
						wu.getSpecialWidget(rootView, "fahuoandshouhuoinfo_content")
								.setVisibility(View.VISIBLE);
						setDialogInfo(INPUTJYPWD, ORDINARY_MSG, ORDERSHCONFIRM_TAG, "收货确认");
						fragment = new OrderDetail_FaAndShouHuoFragment();
						setFragment("fahuoandshouhuoinfo_content", fragment);
					}
				} else if (status == STATUSNAME_ZHIFUYUFUKUAN) {
					if (isSeller == SELLER) {
						//卖方收到预付款后
						String msg = GET_YUFUKUAN_MSG + "\r\n" + (df.format(yfprice));
						setDialogInfo(INPUTPAUMENTPWD, msg, GET_YFK_PAYMENT_TAG, "预付款收款确认");
					}
					if (paytype == XKHH) { // 加载fragment
						fragment = new OrderDetail_PayMentInfoFragment();
						setFragment("paymentinfo_content", fragment);
					}

				} else if (status == STATUSNAME_QUERENSHOUKUAN) { // 发货确认
					if (isSeller == SELLER) {
						setDialogInfo(INPUTJYPWD, ORDINARY_MSG, ORDERFHCONFIRM_TAG, "发货确认");
						fragment = new OrderDetail_FaAndShouHuoFragment();
						setFragment("fahuoandshouhuoinfo_content", fragment);
					} else if (isSeller == BUYER) {
						wu.getSpecialWidget(rootView, "fahuoandshouhuoinfo_content")
								.setVisibility(View.GONE);
					}
				}
			} else if (PayMode == 2) {
				// Unlike the branch above, settlement opens here at STATUSNAME_QUERENSHOUKUAN.
				if (status == STATUSNAME_QUERENSHOUKUAN || status == STATUSNAME_JIESUANZHONG) {
					// 订单结算
					fragment = new OrderDetail_JieSuanInfoFragment();
					setFragment("jiesuaninfo_content", fragment);
					switch (isSeller) {
					case BUYER:
						if(IsConfirmBj == BUYER_NO_CONFIRMBJ){
							setDialogInfo(INPUTJYPWD, ORDINARY_MSG, ORDERJSCONFIRM_TAG, "订单结算");
						}
						break;
					case SELLER:
						if(IsConfirmSj == SELLER_NO_CONFIRMSJ){
							setDialogInfo(INPUTJYPWD, ORDINARY_MSG, ORDERJSCONFIRM_TAG, "订单结算");
						}
						break;
					}
				} else if (status == STATUSNAME_HETONGMADE) { // 发货确认
					if (!isYunQian && isSeller == SELLER) {
						setDialogInfo(INPUTJYPWD, ORDINARY_MSG, ORDERFHCONFIRM_TAG, "发货确认");
						fragment = new OrderDetail_FaAndShouHuoFragment();
						setFragment("fahuoandshouhuoinfo_content", fragment);
					}
				} else if (status == STATUSNAME_SURE_SHOUHUODAN) { // 收货确认
					if (isSeller == BUYER) {
						setDialogInfo(INPUTJYPWD, ORDINARY_MSG, ORDERSHCONFIRM_TAG, "收货确认");
						fragment = new OrderDetail_FaAndShouHuoFragment();
						setFragment("fahuoandshouhuoinfo_content", fragment);
					}
				}
			}
		
	}
	
}
