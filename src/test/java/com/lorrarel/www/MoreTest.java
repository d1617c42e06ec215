/*
 * Exercises the more menu under Robolectric: where each row leads, plus the shopping cart's
 * selection, totals, deletion, count edits and order creation. It also covers the bid cart's price
 * floor, the paged warehouse and transport lists, and adding, editing and deleting delivery
 * addresses and logistics companies. Most tests enter through moreRow with login, and every change
 * behind the trading password goes through password before its toast is read.
 */
package com.lorrarel.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrarel.www.activity.AboutActivity;
import com.lorrarel.www.activity.CCWLActivity;
import com.lorrarel.www.activity.CaptureActivity;
import com.lorrarel.www.activity.CK_DetailActivity;
import com.lorrarel.www.activity.GetWebCodeActivity;
import com.lorrarel.www.activity.JiaoHuoDiZhiActivity;
import com.lorrarel.www.activity.MainActivity;
import com.lorrarel.www.activity.MyShopCarActivity;
import com.lorrarel.www.activity.RegistActvity;
import com.lorrarel.www.activity.AccountInfoActivity;
import com.lorrarel.www.activity.WuLiuGongSiActivity;
import com.lorrarel.www.activity.YS_DatailActivity;
import com.lorrarel.www.fragment.SafeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoreTest extends AppTest {

	private static MainActivity moreTab() {
		MainActivity main = start(MainActivity.class, new Intent());
		click(main, R.id.more);
		return main;
	}

	@Test
	public void moreMenuOpensEachOfItsScreens() throws Exception {
		// Parallel arrays: clicking rows[i] must start screens[i], and the about and contact rows
		// both open AboutActivity. getNextStartedActivity removes each intent it returns, so every
		// pass sees only the screen its own click started.
		int[] rows = { R.id.erweima, R.id.cangchuwuliu, R.id.jiaohuodizhi, R.id.getcode, R.id.updateinfo, R.id.about, R.id.contactus,
				R.id.wodezhanghao, R.id.myshopcar, R.id.wuliugongsi };
		Class<?>[] screens = { CaptureActivity.class, CCWLActivity.class, JiaoHuoDiZhiActivity.class, GetWebCodeActivity.class,
				RegistActvity.class, AboutActivity.class, AboutActivity.class, AccountInfoActivity.class, MyShopCarActivity.class,
				WuLiuGongSiActivity.class };
		MainActivity main = moreTab();
		for (int i = 0; i < rows.length; i++) {
			click(main, rows[i]);
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
		// The security row starts no activity; it places SafeManager in main_content of the same
		// screen.
		click(main, R.id.anquanguanli);
		assertTrue(main.getFragmentManager().findFragmentById(R.id.main_content) instanceof SafeManager);
	}

	@Test
	public void cartRowsAreSelectedByTappingSummedDeletedAndTurnedIntoOrders() throws Exception {
		Activity car = login(moreRow(R.id.myshopcar), false);
		ListView list = list(car, R.id.shopcar_listview);
		assertEquals(2, rows(list));
		click(car, R.id.delete);
		assertEquals("请选择商品", toast());
		// Row 1 alone totals 35000.00 and both rows 87800.00, so row 2 is 52800.00. The second
		// choose_all clears the selection, so the next tap selects row 2 alone and delete removes
		// it.
		list.performItemClick(row(list, 1), 1, 0);
		assertEquals("35000.00", ((TextView) find(car, R.id.totalmoney)).getText().toString());
		click(car, R.id.choose_all);
		assertEquals("87800.00", ((TextView) find(car, R.id.totalmoney)).getText().toString());
		click(car, R.id.choose_all);
		list.performItemClick(row(list, 2), 2, 0);
		click(car, R.id.delete);
		assertEquals("删除成功", toast());
		assertEquals(1, rows(list));

		list.performItemClick(row(list, 1), 1, 0);
		EditText count = (EditText) row(list, 1).findViewById(R.id.shop_count);
		count.setText("8");
		count.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		settle();
		assertEquals("修改成功", toast());
		assertEquals("8", ((TextView) row(list, 1).findViewById(R.id.shop_count)).getText().toString());
		// Saving the count clears the selection, so the total falls to 0.00; selected again, the
		// row totals 28000.00 for 8 pieces, which is 3500.00 each.
		assertEquals("0.00", ((TextView) find(car, R.id.totalmoney)).getText().toString());

		list.performItemClick(row(list, 1), 1, 0);
		assertEquals("28000.00", ((TextView) find(car, R.id.totalmoney)).getText().toString());
		// Submitting creates the order and leaves a dialog whose neutral button opens MainActivity
		// on the trading fragment.
		click(car, R.id.submitorder);
		assertEquals("生成订单成功", toast());
		((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_NEUTRAL)
				.performClick();
		settle();
		assertEquals("jiaoyi", shadowOf(car).getNextStartedActivity().getStringExtra("fragment"));

		// The seller's supply cart holds a page and one more: pulling down goes back to page 1, and up again to page 2.
		OrderTest.logout();
		car = login(moreRow(R.id.myshopcar), false, OrderTest.SELLER[0], OrderTest.SELLER[1], OrderTest.SELLER[2]);
		((ViewGroup) find(car, R.id.tab_top_shopcar_menu)).getChildAt(2).performClick();
		settle();
		list = list(car, R.id.shopcar_listview);
		// Unlike the home list, where page 2 replaces page 1, this list grows from 15 to 16, so
		// the next page is added below the first.
		assertEquals(15, rows(list));
		pull(car, R.id.shopcar_listview, true);
		assertEquals(16, rows(list));
		pull(car, R.id.shopcar_listview, false);
		assertEquals(15, rows(list));
		pull(car, R.id.shopcar_listview, true);
		assertEquals(16, rows(list));
	}

	@Test
	public void bidCartRefusesAPriceBelowTheTopBid() throws Exception {
		Activity car = login(moreRow(R.id.myshopcar), false);
		((ViewGroup) find(car, R.id.tab_top_shopcar_menu)).getChildAt(1).performClick();
		settle();
		ListView list = list(car, R.id.shopcar_listview);
		// Tab 1 is the bid cart, whose submit button makes a bid. A price of 3400 entered with the
		// enter key is refused because it is below the current 3540.00 quoted in the toast.
		assertEquals(1, rows(list));
		assertEquals("生成竞价", ((TextView) find(car, R.id.submitorder)).getText().toString());
		EditText price = (EditText) row(list, 1).findViewById(R.id.shop_price);
		price.setText("3400");
		price.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		settle();
		assertEquals("不能低于当前价格：3540.00", toast());
	}

	@Test
	public void warehouseAndTransportListsPageAndOpenTheirDetails() throws Exception {
		Activity ccwl = login(moreRow(R.id.cangchuwuliu), false);
		assertTrue(ccwl instanceof CCWLActivity);
		ListView list = list(ccwl, R.id.cangchuwuliu_layout);
		// Pages like the home list, 15 then 5. Up at the end, down to page 1 and up again loads
		// page 2 without the last-page toast, so leaving the end resets that state.
		assertEquals(15, rows(list));
		pull(ccwl, R.id.cangchuwuliu_layout, true);
		assertEquals(5, rows(list));
		pull(ccwl, R.id.cangchuwuliu_layout, true);
		pull(ccwl, R.id.cangchuwuliu_layout, false);
		pull(ccwl, R.id.cangchuwuliu_layout, true);
		assertFalse("back from the end, the next pull asks again", "已经是最后一页了".equals(toast()));
		assertEquals(5, rows(list));
		list.performItemClick(null, 1, 0);
		Activity warehouse = follow(ccwl);
		assertTrue(warehouse instanceof CK_DetailActivity);
		assertTrue(((TextView) find(warehouse, R.id.WarehouseName)).getText().toString().startsWith("宝山钢材库"));

		((ViewGroup) find(ccwl, R.id.ccwl_tab_top_menu)).getChildAt(1).performClick();
		settle();
		// The transport tab reuses the same list view, so list now holds its three rows and the
		// transport column shows; pulling down on its first page gives the first-page toast.
		assertEquals(3, rows(list));
		assertEquals(View.VISIBLE, find(ccwl, R.id.yunshuname).getVisibility());
		pull(ccwl, R.id.cangchuwuliu_layout, false);
		assertEquals("已经是第一页了", toast());
		list.performItemClick(null, 2, 0);
		Activity transport = follow(ccwl);
		assertTrue(transport instanceof YS_DatailActivity);
		assertEquals("通运物流", ((TextView) find(transport, R.id.TransportCompanName)).getText().toString());
	}

	@Test
	public void deliveryAddressesAreAddedEditedAndDeletedWithThePassword() throws Exception {
		Activity addresses = login(moreRow(R.id.jiaohuodizhi), false);
		ListView list = list(addresses, R.id.cangku);
		assertEquals(1, rows(list));
		((ViewGroup) find(addresses, R.id.cangku_tab_top_menu)).getChildAt(1).performClick();
		settle();
		// Tab 1 is the add form. An empty submit is refused for the missing warehouse name; once
		// the form is filled and the first province picked, a wrong password is refused and the
		// right one adds row 2.
		click(addresses, R.id.tijiao);
		assertEquals("仓库名没有填写", toast());
		type(addresses, R.id.WareName, "南京仓库");
		type(addresses, R.id.City, "南京");
		type(addresses, R.id.Address, "江宁区钢材路3号");
		click(addresses, R.id.Province);
		ListView provinces = popupList();
		provinces.performItemClick(null, 0, 0);
		click(addresses, R.id.tijiao);
		password("000000");
		assertEquals("交易密码错误", toast());
		click(addresses, R.id.tijiao);
		password("888888");
		assertEquals("仓库添加成功", toast());
		list = list(addresses, R.id.cangku);
		assertEquals(2, rows(list));

		// Tapping row 2 loads it into the form, so changing the city and submitting updates it
		// instead of adding another address.
		list.performItemClick(null, 2, 0);
		settle();
		type(addresses, R.id.City, "苏州");
		click(addresses, R.id.tijiao);
		password("888888");
		assertEquals("仓库更新成功", toast());

		list = list(addresses, R.id.cangku);
		swipeDelete(list, 2);
		password("888888");
		assertEquals("删除成功", toast());
		assertEquals(1, rows(list));
	}

	@Test
	public void logisticsCompaniesAreAddedAndDeleted() throws Exception {
		// The add, password and swipe-delete flow of the delivery addresses, run on the logistics
		// company list.
		Activity companies = login(moreRow(R.id.wuliugongsi), false);
		ListView list = list(companies, R.id.wuliu);
		assertEquals(1, rows(list));
		((ViewGroup) find(companies, R.id.wuliu_tab_top_menu)).getChildAt(1).performClick();
		settle();
		type(companies, R.id.CompanyName, "长江物流");
		type(companies, R.id.City, "武汉");
		type(companies, R.id.Address, "江岸区物流路5号");
		type(companies, R.id.LinkMan, "冯先生");
		type(companies, R.id.Tel, "13500000005");
		click(companies, R.id.Province);
		ListView provinces = popupList();
		provinces.performItemClick(null, 0, 0);
		click(companies, R.id.tijiao);
		password("888888");
		assertEquals("物流公司添加成功", toast());
		list = list(companies, R.id.wuliu);
		assertEquals(2, rows(list));
		swipeDelete(list, 2);
		password("888888");
		assertEquals("删除成功", toast());
		assertEquals(1, rows(list));
	}

	@Test
	public void scanOpensAndGoesBack() throws Exception {
		Activity scan = moreRow(R.id.erweima);
		// Gives the activity manager one running task topped by the scan screen before back is
		// pressed, so any lookup of running tasks finds it; back must then finish the screen.
		android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
		task.topActivity = scan.getComponentName();
		shadowOf((android.app.ActivityManager) scan.getSystemService(Activity.ACTIVITY_SERVICE)).setTasks(java.util.List.of(task));
		assertTrue(scan instanceof CaptureActivity);
		click(scan, R.id.back);
		assertTrue(scan.isFinishing());
	}
}
