/*
 * Walks orders through the trading tab under Robolectric as a buyer and a seller take turns. Both
 * sides confirm the terms, then come prepayment, shipping, receipt, inspection, settlement and the
 * balance, plus checks on the order lists, the order page menu and the contract file. The static
 * helpers chain into one path: tradingTab logs in when asked, orders picks a state tab, orderPage
 * opens a row, menu opens a dialog entry, and confirm checks the step's button label before
 * submitting with a password. Switching users is logout then tradingTab, so each side sees the
 * state the other left.
 */
package com.lorrarel.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrarel.www.activity.MainActivity;
import com.lorrarel.www.activity.OrderDetailDatasActivity;
import com.lorrarel.www.activity.OrderDetailHTMLActivity;
import com.lorrarel.www.activity.ShowPDF_Activity;
import com.lorrarel.www.fragment.MyCheckOrderFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class OrderTest extends AppTest {

	/**
	 * Each user is three values passed to login in this order; the two users confirm with
	 * different trading passwords, each passed to confirm.
	 */
	static final String[] SELLER = { "lisi", "654321", "13900000002" };
	static final String[] BUYER = { "zhangsan", "123456", PHONE };

	/** The trading tab after the user logs in from the prompt it opens. */
	static MainActivity tradingTab(String[] user) throws Exception {
		// Clicking trading while logged out finishes this screen for a login prompt; the screen
		// login then hands back is used instead.
		MainActivity main = start(MainActivity.class, new Intent());
		click(main, R.id.trading);
		if (main.isFinishing())
			main = (MainActivity) login(main, false, user[0], user[1], user[2]);
		return main;
	}

	/**
	 * Logs out through the account row of the more menu, so the next tradingTab must log in again.
	 */
	static void logout() throws Exception {
		MainActivity main = start(MainActivity.class, new Intent());
		click(main, R.id.more);
		click(main, R.id.wodezhanghao);
		click(follow(main), R.id.logout);
	}

	/**
	 * Every state tab shares order_listview, so the list shows only the last tab clicked.
	 */
	static ListView orders(Activity main, int tab) {
		click(main, tab);
		return list(main, R.id.order_listview);
	}

	/** The user's order page, from the row of the orders tab. */
	static Activity orderPage(String[] user, int tab, int row) throws Exception {
		MainActivity main = tradingTab(user);
		orders(main, tab).performItemClick(null, row, 0);
		return follow(main);
	}

	/** The page's menu entry (订单操作 or 查看合同) opens its screen. */
	static Activity menu(Activity page, int entry) throws Exception {
		// The other button opens a dialog menu; settle runs after the entry's click and before
		// follow reads the screen it starts.
		click(page, R.id.other);
		Dialog menu = ShadowDialog.getLatestDialog();
		menu.findViewById(entry).performClick();
		settle();
		return follow(page);
	}

	static String status(Activity ac) {
		return ((TextView) find(ac, R.id.orderstatus)).getText().toString();
	}

	/** Presses the order screen's confirm button and gives the password. */
	static void confirm(Activity ac, String button, String psd) {
		// The same button is relabeled for each step, so the label check also asserts which step
		// the order has reached.
		assertEquals(button, ((TextView) find(ac, R.id.submitorder)).getText().toString());
		click(ac, R.id.submitorder);
		password(psd);
	}

	static void pick(Activity ac, int field) {
		click(ac, field);
		popupList().performItemClick(null, 0, 0);
	}

	@Test
	public void ordersAreListedByStateAndOpenTheirPage() throws Exception {
		MainActivity main = tradingTab(BUYER);
		// The buyer has 3 unfinished orders, 4 on the yigeyue tab, 1 finished and 1 unconfirmed;
		// that last list has one page, so both pulls hit an end.
		assertEquals(3, rows(orders(main, R.id.weiwancheng)));
		assertEquals(4, rows(orders(main, R.id.yigeyue)));
		assertEquals(1, rows(orders(main, R.id.wancheng)));
		ListView unconfirmed = orders(main, R.id.weiqueren);
		assertEquals(1, rows(unconfirmed));
		pull(main, R.id.order_listview, true);
		assertEquals("已经是最后一页了", toast());
		pull(main, R.id.order_listview, false);
		assertEquals("已经是第一页了", toast());
		unconfirmed.performItemClick(null, 1, 0);
		Activity page = follow(main);
		assertTrue(page instanceof OrderDetailHTMLActivity);
		assertEquals("501", page.getIntent().getStringExtra("ddid"));
		// Turning the phone makes the screen anew, on the trading tab with its list.
		org.robolectric.android.controller.ActivityController<MainActivity> turned = org.robolectric.Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
		click(turned.get(), R.id.trading);
		turned.recreate();
		settle();
		assertEquals(1, rows(list(turned.get(), R.id.order_listview)));
	}

	@Test
	public void orderPageShowsTheOrderAndItsMenu() throws Exception {
		Activity page = orderPage(BUYER, R.id.weiqueren, 1);
		// The order HTML holds the order number and product; the menu's two entries open the
		// editable order data screen and the contract viewer.
		String html = shadowOf((WebView) find(page, R.id.info_content)).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains("DD20261210501") && html.contains("热轧卷板"));
		assertEquals("操作", ((TextView) find(page, R.id.other)).getText().toString());
		Activity datas = menu(page, R.id.order_opr);
		assertTrue(datas instanceof OrderDetailDatasActivity);
		assertEquals("刷新", ((TextView) find(datas, R.id.other)).getText().toString());
		assertTrue(menu(page, R.id.chakanhetong) instanceof ShowPDF_Activity);
	}

	@Test
	public void bothSidesConfirmTheTermsThenTheBuyerPaysThePrepayment() throws Exception {
		Activity buyer = menu(orderPage(BUYER, R.id.weiqueren, 1), R.id.order_opr);
		assertEquals("未提交", status(buyer));
		// pick always takes the first popup entry. The receiving choice sets what the warehouse
		// popup offers: child 1 a station, child 0 a delivery address.
		pick(buyer, R.id.jiaogechengshi);
		ViewGroup receiving = (ViewGroup) find(buyer, R.id.tranlate_type2);
		receiving.getChildAt(1).performClick();
		pick(buyer, R.id.fahuocangku2);
		assertEquals("上海西站", ((TextView) find(buyer, R.id.fahuocangku2)).getText().toString());
		receiving.getChildAt(0).performClick();
		pick(buyer, R.id.fahuocangku2);
		assertEquals("宝山区长江路1号", ((TextView) find(buyer, R.id.fahuocangku2)).getText().toString());
		// Checks run in order, signing address first and then count and price; the count is
		// restored from was so the next submit reaches the password.
		click(buyer, R.id.submitorder);
		assertEquals("签订地址不能为空", toast());
		type(buyer, R.id.signaddress, "上海");
		EditText count = (EditText) ((ViewGroup) find(buyer, R.id.dingdanmingxi)).getChildAt(0).findViewById(R.id.count);
		String was = count.getText().toString();
		count.setText("");
		click(buyer, R.id.submitorder);
		assertEquals("数量价格不能为空", toast());
		count.setText(was);
		// A wrong password leaves the order unsubmitted; the right one moves it to contract
		// confirming, where the seller's confirmation keeps it.
		confirm(buyer, "订单确认", "000000");
		assertEquals("交易密码错误", toast());
		confirm(buyer, "订单确认", "888888");
		assertEquals("合同确定中", status(buyer));

		logout();
		Activity seller = menu(orderPage(SELLER, R.id.weiqueren, 1), R.id.order_opr);
		pick(seller, R.id.fahuocangku);
		type(seller, R.id.signaddress, "天津");
		confirm(seller, "订单确认", "666666");
		assertEquals("合同确定中", status(seller));

		logout();
		// On the buyer's second pass the signing address holds the seller's city with its label in
		// red, and confirming fixes the contract.
		buyer = menu(orderPage(BUYER, R.id.weiqueren, 1), R.id.order_opr);
		assertEquals(Color.RED, ((TextView) find(buyer, R.id.tv_qiandingdidan)).getCurrentTextColor());
		assertEquals("天津", ((TextView) find(buyer, R.id.signaddress)).getText().toString());
		confirm(buyer, "订单确认", "888888");
		assertEquals("合同已确定", status(buyer));

		logout();
		// The order then sits at row 4 of the unfinished tab, which counts three rows before this
		// flow; after the prepayment it waits on the seller.
		buyer = menu(orderPage(BUYER, R.id.weiwancheng, 4), R.id.order_opr);
		confirm(buyer, "预付款支付确认", "888888");
		assertEquals("卖方确认收预付款中", status(buyer));
	}

	@Test
	public void sellerConfirmsAWiredPrepaymentOnThePaymentsPart() throws Exception {
		// Row 3 for the seller is an order with one wired prepayment line; confirming it moves the
		// order to shipping.
		Activity seller = menu(orderPage(SELLER, R.id.weiwancheng, 3), R.id.order_opr);
		ViewGroup payments = (ViewGroup) find(seller, R.id.fukuanmingxi);
		assertEquals(1, payments.getChildCount());
		assertEquals("电汇入金/预付款", ((TextView) payments.getChildAt(0).findViewById(R.id.fukuan_type)).getText().toString());
		confirm(seller, "预付款收款确认", "666666");
		assertEquals("卖方发货中", status(seller));
	}

	@Test
	public void sellerShipsBuyerReceivesAndSellerInspects() throws Exception {
		Activity seller = menu(orderPage(SELLER, R.id.weiwancheng, 2), R.id.order_opr);
		ViewGroup notes = (ViewGroup) find(seller, R.id.fahuomingxi);
		assertEquals(1, notes.getChildCount());
		assertEquals("顺达物流", ((TextView) find(seller, R.id.yunshugongsi)).getText().toString());
		// add_fh adds a second shipping note, and a long press plus the dialog's neutral button
		// removes it. An empty quantity is refused; 25 ships.
		click(seller, R.id.add_fh);
		assertEquals(2, notes.getChildCount());
		notes.getChildAt(1).performLongClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		settle();
		assertEquals(1, notes.getChildCount());
		type(notes.getChildAt(0), R.id.shuliang, "");
		confirm(seller, "发货确认", "666666");
		assertEquals("数量不能为空", toast());
		type(notes.getChildAt(0), R.id.shuliang, "25");
		confirm(seller, "发货确认", "666666");
		assertEquals("买方收货确认中", status(seller));

		logout();
		Activity buyer = menu(orderPage(BUYER, R.id.weiwancheng, 2), R.id.order_opr);
		type(((ViewGroup) find(buyer, R.id.shouhuomingxi)).getChildAt(0), R.id.shuliang, "25");
		confirm(buyer, "收货确认", "888888");
		assertEquals("卖方验收确认中", status(buyer));

		logout();
		seller = menu(orderPage(SELLER, R.id.weiwancheng, 2), R.id.order_opr);
		confirm(seller, "验收确认", "666666");
		assertEquals("买方验货中", status(seller));
	}

	@Test
	public void bothSidesSettleThenTheBalanceIsPaidAndReceived() throws Exception {
		Activity buyer = menu(orderPage(BUYER, R.id.weiwancheng, 1), R.id.order_opr);
		ViewGroup lines = (ViewGroup) find(buyer, R.id.jiesuanmingxi);
		// A settlement price of 0 is refused; with 3590 the buyer settles, then the seller agrees,
		// the buyer pays the balance and the seller confirms it, completing delivery.
		type(lines.getChildAt(0), R.id.jiashujiege, "0");
		confirm(buyer, "订单结算", "888888");
		assertEquals("结算价格不能为0", toast());
		type(lines.getChildAt(0), R.id.jiashujiege, "3590");
		confirm(buyer, "订单结算", "888888");
		assertEquals("交割结算中", status(buyer));

		logout();
		Activity seller = menu(orderPage(SELLER, R.id.weiwancheng, 1), R.id.order_opr);
		confirm(seller, "订单结算", "666666");
		assertEquals("买方支付尾款中", status(seller));

		logout();
		buyer = menu(orderPage(BUYER, R.id.weiwancheng, 1), R.id.order_opr);
		confirm(buyer, "尾款支付确认", "888888");
		assertEquals("卖方确认收尾款中", status(buyer));

		logout();
		seller = menu(orderPage(SELLER, R.id.weiwancheng, 1), R.id.order_opr);
		confirm(seller, "尾款收款确认", "666666");
		assertEquals("交割完成", status(seller));
	}

	@Test
	public void contractOpensOnceMadeAndIsRefusedBefore() throws Exception {
		// Without a contract yet, the entry shows a dialog saying so instead of a viewer.
		Activity pending = menu(orderPage(BUYER, R.id.weiqueren, 1), R.id.chakanhetong);
		assertEquals("合同尚未生成", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());

		// For the finished order the dialog's negative button writes the contract to text.pdf in
		// the files directory and starts the PDF viewer on that path; the file must open with a
		// PDF 1.4 header and name the contract.
		Activity made = menu(orderPage(BUYER, R.id.wancheng, 1), R.id.chakanhetong);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		settle();
		Intent viewer = shadowOf(made).getNextStartedActivity();
		assertEquals("com.artifex.mupdfdemo.MuPDFActivity", viewer.getComponent().getClassName());
		java.io.File saved = new java.io.File(made.getFilesDir(), "text.pdf");
		assertEquals(saved.getPath(), viewer.getData().getPath());
		byte[] pdf = java.nio.file.Files.readAllBytes(saved.toPath());
		assertTrue(new String(pdf, 0, 8).startsWith("%PDF-1.4") && new String(pdf).contains("Contract DD20261101503"));
	}

	@Test
	public void approvalTabOpensItsLayout() throws Exception {
		MainActivity main = tradingTab(BUYER);
		((ViewGroup) find(main, R.id.sale_tab_top_menu)).getChildAt(3).performClick();
		settle();
		// Child 3 of the sale tab menu puts MyCheckOrderFragment into sale_content rather than
		// starting a screen.
		assertTrue(main.getFragmentManager().findFragmentById(R.id.sale_content) instanceof MyCheckOrderFragment);
		find(main, R.id.myoder_tab_top_menu);
	}
}
