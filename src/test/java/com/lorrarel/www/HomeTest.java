/*
 * Drives the four top tabs of the home screen under Robolectric and checks what each one shows and
 * opens. It covers the paged resource lists, the warehouse-city search, resource detail with its
 * cart button, news with previous and next, and the spot-price grid down to one product's chart.
 * Every homeTab or spotPrices call starts a new MainActivity, so activities from earlier steps
 * stay alive and can still be clicked, as the cart test does with detail.
 */
package com.lorrarel.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.lorrarel.www.activity.MainActivity;
import com.lorrarel.www.activity.MyShopCarActivity;
import com.lorrarel.www.activity.ProductDetailActivity;
import com.lorrarel.www.activity.ResDetailActivity;
import com.lorrarel.www.activity.ResSearchActvity;
import com.lorrarel.www.activity.SpotCommodityCityListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTest {

	/**
	 * Reads the HTML last handed to the WebView through loadDataWithBaseURL, as Robolectric's
	 * WebView shadow records it, so page-text checks only see content loaded that way.
	 */
	private static String page(Activity ac, int webView) {
		return shadowOf((WebView) find(ac, webView)).getLastLoadDataWithBaseURL().data;
	}

	/**
	 * Starts a fresh home screen and taps tab index tab of its top menu; the tests use 0 for
	 * resources, 1 for the buy list, 2 for news and 3 for spot prices, and settle runs before the
	 * caller looks at the tab's views.
	 */
	private static MainActivity homeTab(int tab) {
		MainActivity main = start(MainActivity.class, new Intent());
		((ViewGroup) find(main, R.id.tab_top_menu)).getChildAt(tab).performClick();
		settle();
		return main;
	}

	@Test
	public void resourceListsPageForwardAndBackStoppingAtTheEnds() throws Exception {
		// Twenty entries over two pages, 15 then 5, with page 2 replacing page 1. Pulling up on
		// page 2 only shows the last-page toast, and pulling down twice from page 2 lands on page
		// 1 and then shows the first-page toast, so neither direction wraps.
		MainActivity main = homeTab(0);
		ListView list = list(main, R.id.res_listview);
		assertEquals(15, rows(list));
		pull(main, R.id.res_listview, true);
		assertEquals(5, rows(list));
		pull(main, R.id.res_listview, true);
		assertEquals("已经是最后一页了", toast());
		pull(main, R.id.res_listview, false);
		assertEquals(15, rows(list));
		pull(main, R.id.res_listview, true);
		assertEquals(5, rows(list));
		pull(main, R.id.res_listview, false);
		pull(main, R.id.res_listview, false);
		assertEquals("已经是第一页了", toast());

		MainActivity buy = homeTab(1);
		assertEquals(5, rows(list(buy, R.id.res_listview)));

		// Turning the phone makes the home screen anew, with its list.
		org.robolectric.android.controller.ActivityController<MainActivity> turned = org.robolectric.Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
		settle();
		turned.recreate();
		settle();
		assertEquals(15, rows(list(turned.get(), R.id.res_listview)));
	}

	@Test
	public void searchByWarehouseCityFiltersTheHomeList() throws Exception {
		login(moreRow(R.id.wodezhanghao), false);
		MainActivity main = start(MainActivity.class, new Intent());
		click(main, R.id.other);
		Activity search = follow(main);
		assertTrue(search instanceof ResSearchActvity);
		click(search, R.id.Ware);
		// Only one warehouse city is offered; choosing it fills the Ware field, and searching
		// opens a results screen with seven rows.
		ListView wares = popupList();
		assertEquals(1, wares.getAdapter().getCount());
		wares.performItemClick(null, 0, 0);
		assertEquals("上海", ((TextView) find(search, R.id.Ware)).getText().toString());
		click(search, R.id.search);
		Activity results = follow(search);
		assertEquals(7, rows(list(results, R.id.res_listview)));

		// The city stays chosen, so city and product name filter together and nothing matches.
		type(search, R.id.PinMing, "不锈钢");
		click(search, R.id.search);
		assertEquals(0, rows(list(follow(search), R.id.res_listview)));
	}

	@Test
	public void resourceDetailAddsToTheCartAfterLogin() throws Exception {
		MainActivity main = homeTab(0);
		list(main, R.id.res_listview).performItemClick(null, 4, 0);
		Activity detail = follow(main);
		assertTrue(page(detail, R.id.info_content).contains("中厚板"));
		assertEquals("加入采购车", ((TextView) find(detail, R.id.add)).getText().toString());
		// Add while logged out leads to the login prompt, whose login hands back the detail
		// screen; only then does add succeed, and a second add of the same resource is refused.
		click(detail, R.id.add);
		detail = login(detail, false);
		assertTrue(detail instanceof ResDetailActivity);
		click(detail, R.id.add);
		assertEquals("加入购物车成功", toast());
		click(detail, R.id.add);
		assertEquals("该资源已在购物车中", toast());
		click(detail, R.id.car);
		assertTrue(follow(detail) instanceof MyShopCarActivity);

		MainActivity buy = homeTab(1);
		list(buy, R.id.res_listview).performItemClick(null, 1, 0);
		Activity wanted = follow(buy);
		click(wanted, R.id.car);
		Activity supply = follow(wanted);
		assertEquals("现货供货车", ((RadioButton) find(supply, ((android.widget.RadioGroup) find(supply, R.id.tab_top_shopcar_menu)).getCheckedRadioButtonId())).getText().toString());
		// The earlier detail screen is still alive; its order button reopens MainActivity with the
		// fragment extra naming the trading page.
		click(detail, R.id.myorder);
		Intent orders = shadowOf(detail).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), orders.getComponent().getClassName());
		assertEquals("jiaoyi", orders.getStringExtra("fragment"));
	}

	@Test
	public void newsOpensWithPreviousAndNextAndResourceRowsOpenTheResource() throws Exception {
		MainActivity main = homeTab(2);
		ListView news = list(main, R.id.news_layout);
		// Five rows but four articles: previous is hidden on row 1 and next on row 4, and row 5 is
		// a resource that opens a resource page with its bottom bar shown.
		assertEquals(5, rows(news));
		news.performItemClick(null, 1, 0);
		Activity detail = follow(main);
		assertTrue(page(detail, R.id.info_content).contains("钢材市场周评"));
		assertEquals(View.GONE, find(detail, R.id.pre).getVisibility());
		// Previous and next reload the WebView of the same detail screen rather than opening a new
		// screen, so page is read again from detail.
		click(detail, R.id.next);
		assertTrue(page(detail, R.id.info_content).contains("焦炭价格小幅上涨"));
		click(detail, R.id.pre);
		assertTrue(page(detail, R.id.info_content).contains("钢材市场周评"));
		assertEquals(View.GONE, find(detail, R.id.pre).getVisibility());

		news.performItemClick(null, 3, 0);
		detail = follow(main);
		assertEquals(View.VISIBLE, find(detail, R.id.pre).getVisibility());
		click(detail, R.id.next);
		assertTrue(page(detail, R.id.info_content).contains("冬储行情展望"));
		assertEquals(View.GONE, find(detail, R.id.next).getVisibility());

		news.performItemClick(null, 5, 0);
		Activity resource = follow(main);
		assertTrue(page(resource, R.id.info_content).contains("天津北方煤焦有限公司"));
		assertEquals(View.VISIBLE, find(resource, R.id.ll_resdetailsbuttom).getVisibility());
	}

	/**
	 * Walks every cell of the grid and clicks each one whose text equals product, then returns the
	 * screen that opens. Rows must be TableRow and cells TextView, or the casts throw.
	 */
	private static Activity spotPrices(String product) throws Exception {
		MainActivity main = homeTab(3);
		TableLayout grid = (TableLayout) find(main, R.id.main_tl);
		for (int r = 0; r < grid.getChildCount(); r++)
			for (int c = 0; c < ((TableRow) grid.getChildAt(r)).getChildCount(); c++) {
				TextView cell = (TextView) ((TableRow) grid.getChildAt(r)).getChildAt(c);
				if (cell.getText().toString().equals(product))
					cell.performClick();
			}
		return follow(main);
	}

	@Test
	public void spotPricesListTheProductsCitiesAndDates() throws Exception {
		Activity cities = spotPrices("螺纹钢");
		assertTrue(cities instanceof SpotCommodityCityListActivity);
		assertEquals("螺纹钢价格行情", ((TextView) find(cities, R.id.title)).getText().toString());
		// The two header cells hold the two latest price dates, newest first; the list has one row
		// per city, three here and two for the next product.
		assertEquals("2026-12-15", ((TextView) find(cities, R.id.city1)).getText().toString());
		assertEquals("2026-12-14", ((TextView) find(cities, R.id.city2)).getText().toString());
		assertEquals(3, rows(list(cities, R.id.spot_commodity_city_list_view)));

		Activity ore = spotPrices("铁矿石");
		assertEquals(2, rows(list(ore, R.id.spot_commodity_city_list_view)));
		assertEquals("铁矿石价格行情", ((TextView) find(ore, R.id.title)).getText().toString());
	}

	@Test
	public void cityRowOpensThePriceChartAndItsMerchants() throws Exception {
		Activity cities = spotPrices("螺纹钢");
		list(cities, R.id.spot_commodity_city_list_view).performItemClick(null, 1, 0);
		Activity product = follow(cities);
		assertTrue(product instanceof ProductDetailActivity);
		assertTrue(((TextView) find(product, R.id.current_price)).getText().length() > 0);
		assertEquals(1, ((ViewGroup) find(product, R.id.mini_chart)).getChildCount());
		assertEquals(Color.WHITE, ((TextView) find(product, R.id.spec)).getCurrentTextColor());
		ListView merchants = (ListView) find(product, R.id.merchants_list);
		assertEquals(1, merchants.getAdapter().getCount());
		// Merchants start at row 0 in this list, while the pulled lists in these tests use
		// position 1 for their first row.
		assertEquals(Color.WHITE, ((TextView) row(merchants, 0).findViewById(R.id.merchant_name)).getCurrentTextColor());
	}
}
