/*
 * Holds only constants, each implicitly public static final, so classes read them by implementing
 * the interface or by naming it. The constants cover page and request codes, fragment tags and
 * Bundle keys, action names, order status numbers, payment tags and type codes, display labels,
 * and small code sets for funds, confirmations and supervisors. Numbers repeat between groups, so
 * a value means something only within its own group.
 */
package com.lorrarel.www.interfaces;

public interface ConstantInferFace
{
	/**
	 * A String, so it matches the text "-1", not the int -1.
	 */
	String ISNULL = "-1";

	int SUCCESS = 1;
	/**
	 * The page codes from RES_CODE through GENGDUO run 0 to 11 with no repeat, and this one takes
	 * 5. SUCCESS shares 1 with HOME_CODE.
	 */
	int SOURCE_HTML_CODE = 5;// 注册页面地址
	int RES_CODE = 0;
	// 登录后页面
	int HOME_CODE = 1;
	int ShOPCAR_CODE = 2;
	int ORDER_HTML_CODE = 3;
	int ACCOUNT_CODE = 4;
	int UPDATE_CODE = 6;
	int CCWL_CODE = 7;
	int GETCODE_CODE = 8;
	int JIAOHUODI_CODE = 9;
	int WULIUGONGSI_CODE = 10;
	// Fragment标志码定义
	String FRAGMENT_HOME = "home";
	int GENGDUO = 11;
	String FRAGMENT_GENGDUO = "gengduo";

	/* JavaScript Actions */
	String GETORDERSFHDATA_ACTION = "ZgdzwzGetOrderSFhData";// 发货确认单
	String PAYOUT_ACTION = "ZgdzwzOrderPayoutDetailDatas";// 查看出金详情
	String GETHTDATA_ACTION = "ZgdzwzGetHTData";// 合同号获取订单信息
	String GETDATA_ACTION = "ZgdzwzOrderDetailDatas";// 查看入金详情
	String GETORDERJSDATA_ACTION = "ZgdzwzGetOrderJsData";// 结算单详情
	String ORDERSFHCONFIRM_ACTION = "ZgdzwzOrderSFhConfirm";// 交货地确认单
	String ORDERJSCONFIRM2_ACTION = "ZgdzwzOrderJsConfirm2";// 入金结算
	String ORDERYSCONFIRM2_ACTION = "ZgdzwzOrderYsConfirm2";// 入金应收
	String ORDERCONFIRM2_ACTION = "ZgdzwzOrderConfirm2";// 入金入仓
	String GETCK_ACTION = "ZgdzwzGetWare";
	String GETWULIUINFO = "ZgdzwzGetWuliuInfo";
	String GETWULIUINFO2 = "ZgdzwzGetWuliuInfo2";
	String ZGDZWZORDERADDFHINFO = "ZgdzwzOrderAddFhInfo";// 新增物流信息
	String ZGDZWZORDERDELFHINFO = "ZgdzwzOrderDelFhInfo";// 删除物流信息
	String PAYINCONFIRM = "ZgdzwzOrderPayInConfirm";// 入金支付返回结果
	String PAYOUTCONFIRM = "ZgdzwzOrderPayOutConfirm";// 出金支付返回结果

	String ORDERCONFIRM_TAG = "0";
	String ORDERJSCONFIRM_TAG = "6";
	String ORDERFHCONFIRM_TAG = "3";
	String ORDERSHCONFIRM_TAG = "4";
	String ORDERYSCONFIRM_TAG = "5";

	/* 交易流向标志码 */
	int BUYER = 0;
	int SELLER = 1;

	/* 订单状态 */
	int STATUSNAME_NOSUBMIT = 0;// 未提交
	/**
	 * Status numbers skip 1 to 3 and 18 to 20, and the last two states are 98 and 99. A check such
	 * as status > 17 therefore takes in the cancel, dispute and finish states together.
	 */
	int STATUSNAME_SUREHETONGZHONG = 4;// 合同确定中
	int STATUSNAME_HETONGMADE = 5;// 合同已确定
	int STATUSNAME_SURE_FAHANDAN = 6;// 供应商已确认并发出提货单
	int STATUSNAME_SURE_SHOUHUODAN = 7;// 买方已确认并发出收货单
	int STATUSNAME_CHCEKED = 8;// 买方验货中
	int STATUSNAME_JIESUANZHONG = 9;// 交割结算中
	int STATUSNAME_JIAOGEFINISH = 10;// 交割完成
	int STATUSNAME_ZHIFUYUFUKUAN = 11;// 供应商已确认并发出收款单
	int STATUSNAME_QUERENSHOUKUAN = 12;// 买方确认收款
	int STATUSNAME_SURE_CHECKED = 13;// 买方已确认验货
	int STATUSNAME_PAYWEIKUANZHONG = 14;// 供应商买方付尾中
	int STATUSNAME_SURE_PAYWEIKUAN = 15;// 供应商已确认并发出付款单
	int STATUSNAME_HT_QIANSHUZHONG = 16;// 物流方签收中
	int STATUSNAME_HT_YIQIANSHU = 17;// 物流方已签收
	int STATUSNAME_HT_CANCELING = 21;// 合同取消中
	int STATUSNAME_HT_CANCELED = 22;// 合同已取消
	int STATUSNAME_FINISH = 99;// 订单完结
	int STATUSNAME_SOVLING_ZHENGYI = 98;// 处理争议

	/* 入/出金支付标志码 */
	String PAY_YFK_PAYMENT_TAG = "1";
	/**
	 * Payment tags and type codes are Strings, so "1" here is not equal to the int SUCCESS.
	 */
	String GET_YFK_PAYMENT_TAG = "2";
	String PAY_WK_PAYMENT_TAG = "7";
	String GET_WK_PAYMENT_TAG = "8";

	/* 入/出金支付类型码 */
	String PAYTYPE_YFK_PAY = "1101";// 现货点存/中心订单
	/**
	 * The comments on these codes match the prefixes 11, 12 and 13 to pay, settle and refund. YFK
	 * codes end in 01 and WK codes end in 02.
	 */
	String PAYTYPE_YFK_JS = "1201";// 收货后预付款结算(物流异常点存)
	String PAYTYPE_YFK_JS_TUIKUAN = "1301";// 预付款退款/赎货退款
	String PAYTYPE_WK_PAY = "1102";// 购货保证金/点存转中心(点存转配中心,点存转担保,购货保证金)
	String PAYTYPE_WK_JS = "1202";// 收货后货款结算(物流异常尾款,担保提现,尾款结算)
	String PAYTYPE_WK_JS_TUIKUAN = "1302";// 尾款/担保退款

	/* 业务名称 */
	String CANGCHUWULIU = "仓储物流";
	String ZUIXINJIAMENG = "最新加盟";
	String FUWUXIANGMU = "服务项目";
	String SAOYISAO = "扫一扫我的订单";
	String WANGSHANGXIANHUOZIYUAN = "网上现货资源";
	String FUWUBAOJIA = "服务报价";
	String WODEZHONGJIN = "我的中信资金";
	String ACCOUNTINFO = "账户信息";
	String MYBIDDING = "我发起的竞价";
	String ABOUTPHONE = "关于手机应用";
	String MYORDER = "我的订单";
	String HUOQUYANZHEGNMA = "获取网站交易验证码";
	String CONTACTUS = "联系我们";
	String MYINFO = "我的资料";
	/**
	 * These two are codes, equal to XIANHUOXIAOSHOU_FRAGMENT and XIANHUOCAIGOU_FRAGMENT, not
	 * display labels like the rest.
	 */
	String XIANHUOXIAOSHOU = "1";
	String XIANHUOCAIGOU = "2";
	String MYCHECKORDER = "我的审批订单";
	String MYSHOPCAR = "我的购物车";
	String XIANHUOGUAPAI = "现货挂牌";

	/* 业务类别码 */
	String XIANHUOXIAOSHOU_FRAGMENT = "1";
	String XIANHUOCAIGOU_FRAGMENT = "2";
	String GONGSIGONGGAO_FRAGMENT = "3";

	/* 金额用途 */
	int CHENGDUI = 2;
	/**
	 * Values repeat within this group. CHENGDUI, HUOYUN, BANKHUIKUAN, SHOUHUO, DAIBAN and XHHK are
	 * all 2, and QIYUN, ZITI, XKHH, FAHUO and XIANKUAN are all 1. Each one can only be checked
	 * against the field it belongs to.
	 */
	int HUOYUN = 2;
	int SHUIYUN = 3;
	int QIYUN = 1;
	int ZITI = 1;
	int BANKHUIKUAN = 2;
	int BANKCHENGDUI = 4;
	int BANKDANBAO = 7;
	int XKHH = 1;
	int DANBAO = 0;
	int FAHUO = 1;
	int SHOUHUO = 2;
	int DAIBAN = 2;// 代办费
	int QIYEDANBAO = 8;
	int SHANGYEHUIPIAO = 5;// 商业汇票
	int PINGANRONGZI = 10;// 平安融资
	int XINGYONGZHENG = 6;// 信用证
	int XIANKUAN = 1;// 现款
	int ZIDINGYI = 9;// 自定义
	int XHHK = 2;// 先货后款
	int RONGZI = 4;// 融资
	int OTHER = 3;// 其它

	/* 买卖方确认码 */
	int BUYER_CONFIRMBJ = 1;
	/**
	 * Each confirmation flag is 1 for confirmed and 0 for not; only NEEDYUNSHUSHANG is -1.
	 */
	int BUYER_NO_CONFIRMBJ = 0;
	int SELLER_NO_CONFIRMSO = 0;
	int BUYER_CONFIRMBO = 1;
	int BUYER_NO_CONFIRMBO = 0;
	int SELLER_CONFIRMSO = 1;
	int SELLER_NO_CONFIRMSJ = 0;
	int NEEDYUNSHUSHANG = -1;

	/* 付款方式 */
	int ONLINE_PAY = 1;// 线上入金
	int CRASH = 3;// 电汇入金
	/* 删除哪页缓存 */
	String BUNDLE_FRAGMENT_KEY = "fragment";
	String TOP_FRAGMENT_KEY = "topfragment";
	String FRAGMENT_XIANSHOUYUCAIGOU = "xiaoshouyucaigou";
	String FRAGMENT_DINGZHIZIYUAN = "dingzhiziyuan";
	String FRAGMENT_SAFE = "anquan";
	String FRAGMENT_JIAOYI = "jiaoyi";

	/* 中心操作流水状态码 */
	String OPRNAME_NOSUBMIT = "0";
	String OPRNAME_SUBMIT = "1";
	String OPRNAME_SHOULI = "10";
	String OPRNAME_ZHIXING = "20";
	String OPRNAME_PAYFAIL = "30";
	String OPRNAME_PAYSUCEESS = "40";

	/* 移动终端标志码 */
	int PHONE_FLAG = 0;
	int PAD_FLAG = 1;

	/**
	 * All three keys are the same string "isEdit", so a Bundle holds one value that all of them
	 * share.
	 */
	String KEY_BASEINFOEDIT = "isEdit";
	String KEY_SHOUFAHUOEDIT = "isEdit";
	String KEY_JIESUANOEDIT = "isEdit";

	/* 监管机构 */
	String JIANGUAN_SWT = "1";
	String JIANGUAN_JIANHANG = "2";
	String JIANGUAN_ZHONGJING = "3";
	String JIANGUAN_ZHONGXIN = "4";
	String JIANGUAN_HUAXIA = "5";
}
