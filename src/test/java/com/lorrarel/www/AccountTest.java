/*
 * Robolectric tests of the account screens against the server that AppTest starts: logging in
 * through the prompt, binding a phone, registering, editing the profile, logging out, showing the
 * website code, changing the trading password and opening the About page. Each test drives real
 * activities by typing and clicking, opens every started Intent with follow, and checks toasts and
 * fields. SMS codes are read back with codeSentTo, and AppTest resets server data and singletons
 * before each test, so the tests may run in any order.
 */
package com.lorrarel.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.webkit.WebView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lorrarel.www.activity.AboutActivity;
import com.lorrarel.www.activity.AccountInfoActivity;
import com.lorrarel.www.activity.BanddingActvity;
import com.lorrarel.www.activity.GetWebCodeActivity;
import com.lorrarel.www.activity.LoginActvity;
import com.lorrarel.www.activity.LoginTipsActvity;
import com.lorrarel.www.activity.MainActivity;
import com.lorrarel.www.activity.RegistActvity;
import com.lorrarel.www.util.SharedPreUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTest {

	/** The login screen, from the prompt that a screen needing a user opened. */
	private static Activity loginScreen(Activity asking) throws Exception {
		// A screen that needs a user first starts LoginTipsActvity; that screen's login button
		// then starts the login screen, which is returned already opened and settled.
		Activity tips = follow(asking);
		assertTrue(tips instanceof LoginTipsActvity);
		click(tips, R.id.login);
		return follow(tips);
	}

	@Test
	public void wrongPasswordShowsTheServersMessageAndRememberedLoginFillsTheForm() throws Exception {
		Activity login = loginScreen(moreRow(R.id.wodezhanghao));
		assertTrue(login instanceof LoginActvity);
		// The route from the wodezhanghao row puts ac_flag 4 on the login Intent; the restart
		// below passes the same value.
		assertEquals(4, login.getIntent().getIntExtra("ac_flag", -1));
		type(login, R.id.username, "zhangsan");
		type(login, R.id.psw, "wrong");
		type(login, R.id.phone, PHONE);
		click(login, R.id.code);
		assertEquals("验证码已发送，请注意查收", toast());
		// After a code is sent, the code button must stay disabled.
		assertTrue(!find(login, R.id.code).isEnabled());
		type(login, R.id.yzm, codeSentTo(PHONE));
		// A valid SMS code with a wrong password must still fail, and the server's message is
		// shown as the toast.
		click(login, R.id.login);
		assertEquals("用户名或密码错误", toast());
		type(login, R.id.psw, "123456");
		// jizhupsw is ticked before the successful login, which is what lets the fresh login
		// screen below come up filled.
		click(login, R.id.jizhupsw);
		click(login, R.id.login);
		Activity account = follow(login);
		assertTrue(account instanceof AccountInfoActivity);
		assertEquals(PHONE, ((TextView) find(account, R.id.register_mobile)).getText().toString());
		// A new login screen, started directly, must show the user name and phone from the stored
		// login.
		Activity again = start(LoginActvity.class, new Intent().putExtra("ac_flag", 4));
		assertEquals("zhangsan", ((TextView) find(again, R.id.username)).getText().toString());
		assertEquals(PHONE, ((TextView) find(again, R.id.phone)).getText().toString());
	}

	@Test
	public void bindingAPhoneLetsTheAccountLogIn() throws Exception {
		MainActivity main = start(MainActivity.class, new Intent());
		// The sale tab needs a user, so it opens the login prompt.
		click(main, R.id.sale);
		Activity login = loginScreen(main);
		// The binding link is a ClickableSpan inside the text rather than a view, so the test
		// calls the first span's onClick directly.
		TextView link = (TextView) find(login, R.id.tv_bangding);
		((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link);
		Activity bind = follow(login);
		assertTrue(bind instanceof BanddingActvity);
		// Asking for a code before a phone is typed must be refused with the phone-number toast.
		click(bind, R.id.code);
		assertEquals("请输入正确的手机号码", toast());
		type(bind, R.id.username, "zhaoliu");
		type(bind, R.id.psw, "112233");
		type(bind, R.id.phone, "13900000009");
		click(bind, R.id.code);
		type(bind, R.id.yzm, codeSentTo("13900000009"));
		click(bind, R.id.login);
		assertEquals("绑定成功,请登录", toast());
		// Binding returns to the login screen, where the newly bound account must log in and reach
		// MainActivity.
		login = follow(bind);
		assertTrue(logIn(login, false, "zhaoliu", "112233", "13900000009") instanceof MainActivity);
	}

	/** Picks a name in the list dialog that the field opens. */
	private static void choose(Activity ac, int field, int index) {
		// The field opens a DialogFragment tagged ss that holds the list_city list; the row's cb
		// box is ticked, then the dialog's sure button confirms.
		click(ac, field);
		DialogFragment dialog = (DialogFragment) ac.getFragmentManager().findFragmentByTag("ss");
		ListView list = (ListView) dialog.getDialog().findViewById(R.id.list_city);
		list.getChildAt(index).findViewById(R.id.cb).performClick();
		// click is given the sure view itself; findViewById on a view also matches the view's own
		// id, so the button is found, clicked and the looper settled.
		click(dialog.getDialog().findViewById(R.id.sure), R.id.sure);
	}

	@Test
	public void registeredUserCanLogIn() throws Exception {
		MainActivity main = start(MainActivity.class, new Intent());
		// The trading tab needs a user too, and the prompt's regist button leads to registration.
		click(main, R.id.trading);
		Activity tips = follow(main);
		click(tips, R.id.regist);
		Activity reg = follow(tips);
		// Submitting the empty form must be refused with a prompt starting with 请 before anything
		// is sent.
		click(reg, R.id.submit);
		assertTrue(toast().startsWith("请"));
		type(reg, R.id.username, "wangwu");
		type(reg, R.id.psw, "abc123");
		type(reg, R.id.psw2, "abc123");
		type(reg, R.id.phone, "13700000003");
		click(reg, R.id.getCode);
		type(reg, R.id.yzcode, codeSentTo("13700000003"));
		type(reg, R.id.company_name, "广州南方金属有限公司");
		type(reg, R.id.company_name2, "南方金属");
		click(reg, R.id.area);
		// The area field opens a drop-down popup, and its first row is picked through
		// performItemClick.
		ListView areas = popupList();
		areas.performItemClick(areas.getChildAt(0), 0, 0);
		choose(reg, R.id.company_type, 0);
		type(reg, R.id.city, "广州");
		type(reg, R.id.contact_name, "王五");
		type(reg, R.id.contact_phone, "13700000003");
		type(reg, R.id.mail, "wangwu@example.com");
		type(reg, R.id.postion, "经理");
		type(reg, R.id.bankAccount, "6222000055556666");
		// A second password that differs by one character is set last, so the mismatch is the only
		// check left to fail.
		type(reg, R.id.psw2, "abc124");
		click(reg, R.id.submit);
		assertEquals("两次输入的密码不一致", toast());
		type(reg, R.id.psw2, "abc123");
		click(reg, R.id.submit);
		assertEquals("注册成功，请登录", toast());
		assertTrue(logIn(follow(reg), false, "wangwu", "abc123", "13700000003") instanceof MainActivity);
	}

	@Test
	public void profileEditLoadsAndSavesTheCompany() throws Exception {
		// Logging in from the updateinfo row opens RegistActvity in edit mode, already filled from
		// the server's company data.
		Activity reg = login(moreRow(R.id.updateinfo), false);
		assertTrue(reg instanceof RegistActvity);
		assertEquals("上海华东钢铁贸易有限公司", ((TextView) find(reg, R.id.company_name)).getText().toString());
		assertEquals("上海", ((TextView) find(reg, R.id.province)).getText().toString());
		// Clearing the city must block saving with a toast that names the field.
		type(reg, R.id.city, "");
		click(reg, R.id.submit);
		assertTrue(toast(), toast().contains("城市"));
		type(reg, R.id.city, "苏州");
		click(reg, R.id.submit);
		assertEquals("资料修改成功", toast());
		// Restarting the edit screen with keyflag update shows that the new city reached the
		// server and comes back from it.
		Activity again = start(RegistActvity.class, new Intent().putExtra("keyflag", "update"));
		assertEquals("苏州", ((TextView) find(again, R.id.city)).getText().toString());
	}

	@Test
	public void logoutClearsTheUserAndReturnsHome() throws Exception {
		Activity account = login(moreRow(R.id.wodezhanghao), false);
		assertEquals("李经理", ((TextView) find(account, R.id.administrator)).getText().toString());
		// Logout must start MainActivity and remove the info_user entry from the shared
		// preferences.
		click(account, R.id.logout);
		assertTrue(follow(account) instanceof MainActivity);
		assertNull(SharedPreUtil.newInstance(account).getInfo("info_user"));
	}

	@Test
	public void websiteLoginCodeIsShownWithItsCountdown() throws Exception {
		// The getcode row is reached with remember on, and the screen must show the logged-in
		// phone.
		Activity web = login(moreRow(R.id.getcode), true);
		assertTrue(web instanceof GetWebCodeActivity);
		assertEquals(PHONE, ((TextView) find(web, R.id.login_phone)).getText().toString());
		click(web, R.id.get_code_button);
		// The fetched code is six digits, and the button shows 20秒 because settle runs only work
		// that is due and does not advance the countdown.
		assertTrue(((TextView) find(web, R.id.yanzhema)).getText().toString().matches("\\d{6}"));
		assertEquals("20秒", ((TextView) find(web, R.id.get_code_button)).getText().toString());
	}

	@Test
	public void securityChangesTradingPasswordOnlyWithTheRightOldOne() throws Exception {
		MainActivity main = start(MainActivity.class, new Intent());
		click(main, R.id.more);
		// anquanguanli needs a user; after login the same MainActivity shows the security pane, so
		// the result is cast back to it.
		click(main, R.id.anquanguanli);
		main = (MainActivity) login(main, false);
		ViewGroup tabs = (ViewGroup) find(main, R.id.type_menu);
		assertEquals("原交易密码：", ((TextView) find(main, R.id.psw)).getText().toString());
		// The two tabs swap the old-password label between trading and payment, and switching back
		// must uncheck tab 1.
		tabs.getChildAt(1).performClick();
		assertEquals("原支付密码：", ((TextView) find(main, R.id.psw)).getText().toString());
		tabs.getChildAt(0).performClick();
		assertEquals("原交易密码：", ((TextView) find(main, R.id.psw)).getText().toString());
		assertFalse(((RadioButton) tabs.getChildAt(1)).isChecked());
		// Submitting with nothing filled asks for the new password first.
		click(main, R.id.tijiao);
		assertEquals("请输入新密码", toast());
		click(main, R.id.code);
		type(main, R.id.MobileCheckCode, codeSentTo(PHONE));
		// The server rejects a wrong old password even with a valid code and matching new
		// passwords; the correct old password then succeeds.
		type(main, R.id.OrginalJiaoYiPasswd, "000000");
		type(main, R.id.NewJiaoYiPasswd, "999999");
		type(main, R.id.NewJiaoYiPasswd2, "999999");
		click(main, R.id.tijiao);
		assertEquals("原密码错误", toast());
		type(main, R.id.OrginalJiaoYiPasswd, "888888");
		click(main, R.id.tijiao);
		assertEquals("密码修改成功", toast());
		// Going home and back to More must still show the security row.
		click(main, R.id.home);
		click(main, R.id.more);
		assertTrue(find(main, R.id.anquanguanli).isShown());
	}

	@Test
	public void aboutAndContactShowTheirPages() throws Exception {
		Activity about = moreRow(R.id.contactus);
		assertTrue(about instanceof AboutActivity);
		assertEquals("联系我们", ((TextView) find(about, R.id.titleaname)).getText().toString());
		// The About page's WebView receives its HTML through loadDataWithBaseURL, and that data
		// must contain the customer-service phone heading.
		String page = shadowOf((WebView) find(about, R.id.info_content)).getLastLoadDataWithBaseURL().data;
		assertTrue(page, page.contains("客服电话"));
	}
}
