/*
 * Robolectric tests of bidding from the trading tab. A buyer opens a started bid, is refused a
 * price below the current one and then raises it, sees ended bids without a submit button, views a
 * received bid's page, and confirms a winning company, which creates an order. Helpers pick the
 * tab and state, type a price and submit, and OrderTest supplies the buyer and seller logins and
 * the order lists.
 */
package com.lorrarel.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lorrarel.www.activity.JJCompaniesActivity;
import com.lorrarel.www.activity.JJCompanyHtmlActivity;
import com.lorrarel.www.activity.JJResDetailActivity;
import com.lorrarel.www.activity.MainActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BidTest extends AppTest {

	/** The bids of the trading tab's tab 1 (started) or 2 (received), in the state asked for. */
	static ListView bids(MainActivity main, int tab, int state) {
		((ViewGroup) find(main, R.id.sale_tab_top_menu)).getChildAt(tab).performClick();
		// The tab is clicked through performClick without settling, so settle waits for the tab's
		// request before the state button is clicked.
		settle();
		// state is the id of a state button such as jingjiazhong or weichengjiao.
		click(main, state);
		return list(main, R.id.jingjia_listview);
	}

	/** Types a price into the bid row and leaves the field, as a finger moving on does. */
	static void price(ListView rows, String price) {
		// The price field sits in the row at position 3, which row lays out and scrolls to.
		EditText field = (EditText) row(rows, 3).findViewById(R.id.jiashujiege);
		field.setText(price);
		// After the text is set, the focus-loss listener is called directly, as moving to another
		// field would call it.
		field.getOnFocusChangeListener().onFocusChange(field, false);
	}

	static void submit(Activity detail) {
		click(detail, R.id.btn_submit);
		// Waits 600 ms of looper time for delayed work after the click, then settles again for any
		// request that work started.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		settle();
	}

	@Test
	public void startedBidTakesOnlyAPriceAboveTheTopAndEndedBidsAreReadOnly() throws Exception {
		// Without a login the screen hands over to the login prompt and closes cleanly.
		org.robolectric.Robolectric.buildActivity(JJResDetailActivity.class, new Intent()).setup().destroy();
		MainActivity main = OrderTest.tradingTab(OrderTest.BUYER);
		ListView started = bids(main, 1, R.id.jingjiazhong);
		// Earlier starts are cleared so that the header check below sees only what this click
		// starts.
		shadowOf(main).clearNextStartedActivities();
		// Position 0 is the list's header and must start nothing; position 1 is the first bid.
		started.performItemClick(null, 0, 0);
		assertNull("the list's header opens nothing", shadowOf(main).getNextStartedActivity());
		started.performItemClick(null, 1, 0);
		Activity detail = follow(main);
		assertTrue(detail instanceof JJResDetailActivity);
		assertEquals("天津北方煤焦有限公司", ((TextView) find(detail, R.id.ComName)).getText().toString());
		assertEquals("3680.00", ((TextView) find(detail, R.id.price)).getText().toString());
		// The four fields are joined with spaces so that one assertion checks trade type, payment,
		// LyMoney and delivery together.
		assertEquals("竞价 先款 5000 自提", ((TextView) find(detail, R.id.TradeType)).getText() + " " + ((TextView) find(detail, R.id.fkfs)).getText()
				+ " " + ((TextView) find(detail, R.id.LyMoney)).getText() + " " + ((TextView) find(detail, R.id.Delivery)).getText());
		ListView rows = list(detail, R.id.jingjia_listview);
		// A price under the current 3680.00 is refused, while 3720 is accepted and then shown with
		// two decimals.
		price(rows, "3600");
		submit(detail);
		assertEquals("不能低于当前价格", toast());
		price(rows, "3720");
		submit(detail);
		assertEquals("竞价提交成功", toast());
		assertEquals("3720.00", ((TextView) find(detail, R.id.price)).getText().toString());

		// The weichengjiao state lists ended bids, whose detail hides the submit button.
		ListView ended = bids(main, 1, R.id.weichengjiao);
		ended.performItemClick(null, 1, 0);
		Activity over = follow(main);
		assertEquals(View.GONE, find(over, R.id.btn_submit).getVisibility());
	}

	@Test
	public void receivedBidShowsTheResourceAndTheTopPrice() throws Exception {
		MainActivity main = OrderTest.tradingTab(OrderTest.BUYER);
		ListView received = bids(main, 2, R.id.jingjiazhong);
		// The received tab hides the weichengjiao state.
		assertEquals(View.GONE, find(main, R.id.weichengjiao).getVisibility());
		received.performItemClick(null, 1, 0);
		Activity page = follow(main);
		assertTrue(page instanceof JJCompanyHtmlActivity);
		// The page's HTML is read from the WebView's last loadDataWithBaseURL call.
		String html = shadowOf((WebView) find(page, R.id.info_content)).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains("上海华东钢铁贸易有限公司"));
		// The price field's hint must state the current highest price of that bid.
		assertEquals("当前最高价格:3480.0", ((EditText) find(page, R.id.jingjia)).getHint().toString());
		assertTrue(find(page, R.id.jingjia).isShown());
		click(page, R.id.chakan);
		assertTrue(follow(page) instanceof JJCompaniesActivity);

		OrderTest.logout();
		// After logout, the seller must see two received bids in the started state.
		assertEquals(2, rows(bids(OrderTest.tradingTab(OrderTest.SELLER), 2, R.id.jingjiazhong)));
	}

	@Test
	public void ownerConfirmsTheWinnerAndTheOrderIsMade() throws Exception {
		MainActivity main = OrderTest.tradingTab(OrderTest.BUYER);
		bids(main, 2, R.id.jingjiazhong).performItemClick(null, 1, 0);
		Activity page = follow(main);
		click(page, R.id.chakan);
		// Held sideways, the list shows a few rows and reuses them as it scrolls.
		org.robolectric.RuntimeEnvironment.setQualifiers("+land");
		Activity companies = follow(page);
		// Submitting before a company is chosen must be refused.
		click(companies, R.id.submit);
		assertEquals("请选择公司", toast());
		ListView list = list(companies, R.id.jjconpanies_list);
		assertEquals("天津北方煤焦有限公司", ((TextView) row(list, 1).findViewById(R.id.companyname)).getText().toString());
		// The chosen row's button, recycled onto another row as the list scrolls, takes that row's check when tapped there.
		RadioButton chosen = (RadioButton) row(list, 1).findViewById(R.id.rb);
		chosen.performClick();
		list.scrollListBy(list.getHeight());
		// Scrolling a full height moves the chosen button onto a later row, which shows that the
		// button was recycled.
		assertTrue(list.getPositionForView(chosen) > 1);
		chosen.performClick();
		assertTrue(chosen.isChecked());
		// row scrolls back to row 1, so its button is looked up again and tapped, making the first
		// company the choice.
		row(list, 1).findViewById(R.id.rb).performClick();
		click(companies, R.id.submit);
		// A chosen company without a password is refused; 888888 then confirms the bid.
		assertEquals("请输入密码", toast());
		type(companies, R.id.psw, "888888");
		click(companies, R.id.submit);
		assertEquals("竞价确认成功", toast());
		// Confirming opens MainActivity, whose unconfirmed orders must now number two.
		MainActivity orders = (MainActivity) follow(companies);
		ListView made = OrderTest.orders(orders, R.id.weiqueren);
		assertEquals(2, rows(made));
		made.performItemClick(null, 1, 0);
		// The order's menu entry order_opr opens its terms, where yufukuai_prc must show 20 and
		// the second tihuo_type option must be checked.
		Activity terms = OrderTest.menu(follow(orders), R.id.order_opr);
		assertEquals("20", ((TextView) find(terms, R.id.yufukuai_prc)).getText().toString());
		assertTrue(((RadioButton) ((ViewGroup) find(terms, R.id.tihuo_type)).getChildAt(1)).isChecked());
	}
}
