/*
 * Drives the sales and purchase screens of MainActivity under Robolectric by clicking and typing
 * as a user would, then checks the toasts, list rows and field texts the app shows in reply. The
 * static helpers at the top build on the inherited ones: saleTab opens the sale tab after a login,
 * form fills the publish form through its drop-down lists and date picker, and cell and
 * focusPassword set row fields and fire the focus listeners the app reads them through. Each test
 * starts its own activities and asserts the counts and texts the backend serves, so a publish,
 * take-down or delete early in a test changes what its later steps see.
 */
package com.lorrarel.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lorrarel.www.activity.MainActivity;
import com.lorrarel.www.activity.ResDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SaleTest extends AppTest {

	/** The sales and purchase tab, on its tab 0 (publish), 1 (my resources) or 2 (subscriptions). */
	static MainActivity saleTab(int tab) throws Exception {
		// Defaults to OrderTest.BUYER; the tests below assert the counts this user's data gives
		// unless they log in as OrderTest.SELLER.
		return saleTab(tab, OrderTest.BUYER);
	}

	/** The same after the given user logs in. */
	static MainActivity saleTab(int tab, String[] user) throws Exception {
		MainActivity main = start(MainActivity.class, new Intent());
		click(main, R.id.sale);
		// login returns the activity left in front once the user is in, which is cast back and
		// used from here on; user holds the three values login takes, in the order passed.
		main = (MainActivity) login(main, false, user[0], user[1], user[2]);
		((ViewGroup) find(main, R.id.tab_top_menu)).getChildAt(tab).performClick();
		settle();
		return main;
	}

	/** Picks the entry that shows the text in the list the field drops down. */
	static void pick(Activity ac, int field, String text) {
		click(ac, field);
		ListView list = popupList();
		// Each entry's view is built fresh from the adapter and its shown text is tested with
		// contains, so the first entry holding the text wins even if later ones hold it too.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (screenText(list.getAdapter().getView(i, null, list)).contains(text)) {
				// performItemClick calls the list's item listener with position i, a null view and
				// id 0, so only the position carries the choice.
				list.performItemClick(null, i, 0);
				return;
			}
		throw new AssertionError("no " + text);
	}

	/** Types into a row's field and leaves it, which keeps the value in the row. */
	static void cell(View row, int id, String text) {
		EditText field = (EditText) row.findViewById(id);
		field.setText(text);
		// The focus-lost listener is called by hand instead of moving focus, so the row keeps the
		// value though the field never had focus; a field with no focus listener makes this throw
		// a NullPointerException.
		field.getOnFocusChangeListener().onFocusChange(field, false);
	}

	/** The password field takes focus only when the form and every row are filled; else it says what is missing. */
	static void focusPassword(Activity ac) {
		row(list(ac, R.id.res_list), 3);
		EditText psw = (EditText) find(ac, R.id.psw);
		// Calling the focus-gained listener by hand runs the app's check of the form, and callers
		// read the outcome from the toast, which names the first empty field: in the publish test
		// the delivery city is reported before a row's material.
		psw.getOnFocusChangeListener().onFocusChange(psw, true);
	}

	/** Fills the publish form above the rows, all but the delivery city. */
	static void form(Activity main) {
		// Each pick chooses the first drop-down entry containing the text, so 上海 takes the first
		// warehouse whose entry holds it.
		pick(main, R.id.BaojiaStyle, "协议价");
		pick(main, R.id.ShouQuanJiaoYiType, "所有交易会员");
		pick(main, R.id.PickupStyle, "自提");
		pick(main, R.id.cangkuming, "上海");
		type(main, R.id.heave, "30");
		click(main, R.id.StartTime);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		assertTrue(((TextView) find(main, R.id.EndTime)).getText().length() > 0);
	}

	@Test
	public void publishedSaleResourceIsOnSaleInTheHomeListAndMine() throws Exception {
		MainActivity main = saleTab(0);
		click(main, R.id.fabu);
		form(main);
		// The first row of res_list sits at position 3 and the second at 4, the indexes every row
		// lookup below uses.
		View line = row(list(main, R.id.res_list), 3);
		cell(line, R.id.ResourceName, "镀锌板");
		cell(line, R.id.specification, "1.5*1250*C");
		cell(line, R.id.Factory, "马钢");
		cell(line, R.id.Price, "4200");
		cell(line, R.id.Number, "30");
		// While the city is empty the check stops there before looking at the rows; once the city
		// is typed, the missing material is reported next.
		focusPassword(main);
		assertEquals("交货城市不能为空", toast());
		type(main, R.id.city, "上海");
		focusPassword(main);
		assertEquals("材质不能为空", toast());
		cell(line, R.id.Material, "DX51D");
		// The end time is read before submitting because the own-resource list shows it with
		// seconds appended, so 2027-03-05 13:30 is listed as 2027-03-05 13:30:00.
		String end = ((TextView) find(main, R.id.EndTime)).getText().toString();
		type(main, R.id.psw, "888888");
		click(main, R.id.submit);
		assertEquals("上架成功", toast());

		MainActivity home = start(MainActivity.class, new Intent());
		// A pull refresh reloads the home list, and the 6 rows include the resource just
		// published, which comes last: position 6 clicked below opens it.
		pull(home, R.id.res_listview, true);
		assertEquals(6, rows(list(home, R.id.res_listview)));

		((ViewGroup) find(main, R.id.tab_top_menu)).getChildAt(1).performClick();
		settle();
		assertEquals(1, rows(list(main, R.id.resmanger)));
		assertEquals(end + ":00", ((TextView) row(list(main, R.id.resmanger), 1).findViewById(R.id.endtime)).getText().toString());

		OrderTest.logout();
		home = start(MainActivity.class, new Intent());
		pull(home, R.id.res_listview, true);
		list(home, R.id.res_listview).performItemClick(null, 6, 0);
		Activity detail = follow(home);
		// The first add, made while logged out, leads to the login, so add is pressed again once
		// OrderTest.SELLER is in.
		click(detail, R.id.add);
		detail = login(detail, false, OrderTest.SELLER[0], OrderTest.SELLER[1], OrderTest.SELLER[2]);
		click(detail, R.id.add);
		click(detail, R.id.car);
		ListView cart = list(follow(detail), R.id.shopcar_listview);
		// The cart's first row, at position 1, holds the published resource, and its price field
		// is disabled there.
		assertEquals("镀锌板", ((TextView) row(cart, 1).findViewById(R.id.pinming)).getText().toString());
		assertFalse(row(cart, 1).findViewById(R.id.shop_price).isEnabled());
	}

	@Test
	public void lastPublishedResourcesDownloadIntoTheRowsWhichGrowAndShrink() throws Exception {
		MainActivity main = saleTab(0);
		click(main, R.id.fabu_piliang);
		// download_res fills the rows with the user's last published resources, two of them, the
		// second at position 4.
		click(main, R.id.download_res);
		ListView lines = list(main, R.id.res_list);
		assertEquals(2, rows(lines));
		assertEquals("1.2*1250*C", ((EditText) row(lines, 4).findViewById(R.id.specification)).getText().toString());
		click(main, R.id.add_res);
		assertEquals(3, rows(lines));
		// Removing a row reports 删除成功 and brings the count from 3 back to 2; the list is looked up
		// again before it is counted.
		swipeDelete(lines, 3);
		assertEquals("删除成功", toast());
		lines = list(main, R.id.res_list);
		assertEquals(2, rows(lines));

		form(main);
		// A time already in the field stays when the picker is set untouched.
		type(main, R.id.StartTime, "2027-03-05 10:30");
		click(main, R.id.StartTime);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals("2027-03-05 10:30 2027-03-05 13:30", ((TextView) find(main, R.id.StartTime)).getText() + " " + ((TextView) find(main, R.id.EndTime)).getText());
		type(main, R.id.city, "上海");
		// Clearing row 4's specification through cell stores the empty value, so the check now
		// reports that row.
		cell(row(lines, 4), R.id.specification, "");
		focusPassword(main);
		assertEquals("规格不能为空", toast());
		((EditText) main.getWindow().getDecorView().findFocus()).setText("1.5*1250*C");
		// Deleting the first row moves row 4 up to position 3, and the text typed into it must
		// move with it, as the last assertion checks.
		swipeDelete(lines, 3);
		lines = list(main, R.id.res_list);
		assertEquals(1, rows(lines));
		assertEquals("1.5*1250*C", ((EditText) row(lines, 3).findViewById(R.id.specification)).getText().toString());
	}

	@Test
	public void myResourcesFilterByMaterialOpenForEditingTakeDownAndDelete() throws Exception {
		MainActivity main = saleTab(1);
		ViewGroup types = (ViewGroup) find(main, R.id.Resourcetype_tab_top_menu);
		types.getChildAt(1).performClick();
		settle();
		ListView mine = list(main, R.id.resmanger);
		assertEquals(5, rows(mine));
		types.getChildAt(0).performClick();
		settle();
		// Clicking type 0 clears type 1, so the type buttons act as one choice group.
		assertFalse(((RadioButton) types.getChildAt(1)).isChecked());
		types.getChildAt(1).performClick();
		settle();
		// Type 1 is chosen again before other opens the extra filters, so searching on material
		// SPCC narrows that type's 5 rows to 1.
		click(main, R.id.other);
		type(main, R.id.caizhi, "SPCC");
		click(main, R.id.btn_search);
		mine = list(main, R.id.resmanger);
		assertEquals(1, rows(mine));

		// The first row of resmanger is at position 1, and opening it shows the resource within
		// main, which gets the back key below.
		mine.performItemClick(null, 1, 0);
		settle();
		// Back leaves the detail for the list as the search left it, one screen a press.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = main.getComponentName();
		// Robolectric's ActivityManager lists no running tasks until it is told to, so a task with
		// main on top is set before the back key is sent.
		shadowOf((ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(java.util.List.of(task));
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		settle();
		mine = list(main, R.id.resmanger);
		// One row after back: the list keeps the search result instead of reloading the whole
		// type.
		assertEquals(1, rows(mine));
		mine.performItemClick(null, 1, 0);
		settle();
		// Opening the row again fills the publish form with the resource, its row at position 3
		// named 冷轧板卷, and shows submit2 for taking it down with the password typed in psw.
		assertEquals("冷轧板卷", ((EditText) row(list(main, R.id.res_list), 3).findViewById(R.id.ResourceName)).getText().toString());
		assertEquals(View.VISIBLE, find(main, R.id.submit2).getVisibility());
		type(main, R.id.psw, "888888");
		click(main, R.id.submit2);
		assertEquals("下架成功", toast());

		mine = list(main, R.id.resmanger);
		assertEquals(1, rows(mine));
		assertEquals("已下架", ((TextView) row(mine, 1).findViewById(R.id.status)).getText().toString());
		swipeDelete(mine, 1);
		// Deleting asks for the trading password in a dialog, which password answers, and the row
		// then leaves the list.
		password("888888");
		assertEquals("删除成功", toast());
		assertEquals(0, rows(list(main, R.id.resmanger)));

		OrderTest.logout();
		main = saleTab(1, OrderTest.SELLER);
		types = (ViewGroup) find(main, R.id.Resourcetype_tab_top_menu);
		pull(main, R.id.resmanger, true);
		assertEquals(5, rows(list(main, R.id.resmanger)));
		types.getChildAt(1).performClick();
		settle();
		types.getChildAt(0).performClick();
		settle();
		assertEquals(15, rows(list(main, R.id.resmanger)));
	}

	@Test
	public void subscriptionsTakeFiveOfEachAndATradeMemberFoundBySearch() throws Exception {
		MainActivity main = saleTab(2);
		ViewGroup steel = (ViewGroup) ((ViewGroup) find(main, R.id.rootview)).getChildAt(0).findViewById(R.id.chooseType);
		int checked = 0;
		for (int r = 0; r < steel.getChildCount(); r++)
			for (int c = 0; c < ((ViewGroup) steel.getChildAt(r)).getChildCount(); c++) {
				CheckBox box = (CheckBox) ((ViewGroup) steel.getChildAt(r)).getChildAt(c);
				// Only unchecked boxes are clicked, so the loop never unchecks one; clicks past
				// the fifth are refused and leave the box unchecked, which the count of exactly 5
				// and the toast show.
				if (!box.isChecked())
					box.performClick();
				checked += box.isChecked() ? 1 : 0;
			}
		assertEquals(5, checked);
		assertEquals("最多只能定制5个品种", toast());

		click(main, R.id.mys);
		ViewGroup trader = (ViewGroup) ((ViewGroup) find(main, R.id.mysdingzhi_ll)).getChildAt(0);
		// The member row holds the name field at child 1 and the search button at child 2;
		// searching with the name empty only gives a toast.
		trader.getChildAt(2).performClick();
		settle();
		assertEquals("请输入贸易商名称", toast());
		((EditText) trader.getChildAt(1)).setText("北方");
		trader.getChildAt(2).performClick();
		settle();
		android.app.Dialog members = ShadowDialog.getLatestDialog();
		((ViewGroup) members.findViewById(R.id.mysrootview)).getChildAt(0).findViewWithTag("1002").performClick();
		members.findViewById(R.id.save).performClick();
		settle();
		assertEquals("北方煤焦", ((EditText) trader.getChildAt(1)).getText().toString());
		click(main, R.id.btn_save);
		password("888888");
		assertEquals("保存成功", toast());
		click(main, R.id.btn_save);
		password("888888");
		// A new MainActivity reaches tab 2 with no login of its own, and the field shows the
		// member the save stored.
		MainActivity again = start(MainActivity.class, new Intent());
		click(again, R.id.sale);
		((ViewGroup) find(again, R.id.tab_top_menu)).getChildAt(2).performClick();
		settle();
		trader = (ViewGroup) ((ViewGroup) find(again, R.id.mysdingzhi_ll)).getChildAt(0);
		assertEquals("北方煤焦", ((EditText) trader.getChildAt(1)).getText().toString());
	}

	@Test
	public void customResourcesListTheSubscribedVarietyAndOpenTheResource() throws Exception {
		MainActivity main = start(MainActivity.class, new Intent());
		click(main, R.id.custom);
		main = (MainActivity) login(main, false);
		ListView list = list(main, R.id.xianhuobaojia_layout);
		assertEquals(2, rows(list));
		ViewGroup menu = (ViewGroup) find(main, R.id.dingzhiziyuan_menu);
		menu.getChildAt(1).performClick();
		settle();
		menu.getChildAt(0).performClick();
		settle();
		// Going to the second menu entry and back must leave only the first one checked and list
		// the same two rows again, the first at position 1 opening ResDetailActivity.
		assertFalse(((RadioButton) menu.getChildAt(1)).isChecked());
		list = list(main, R.id.xianhuobaojia_layout);
		assertEquals(2, rows(list));
		assertEquals("热轧卷板", ((TextView) row(list, 1).findViewById(R.id.pinming)).getText().toString());
		list.performItemClick(null, 1, 0);
		Activity detail = follow(main);
		assertTrue(detail instanceof ResDetailActivity);
	}
}
