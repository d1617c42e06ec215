/*
 * Shared base for Robolectric app tests. Before any test class runs, it starts StubServer on its
 * fixed port unless something already holds the port, and publishes the SMS-code map and a reset
 * callable through System properties. Before each test it resets server data, clears the app's
 * static singletons by reflection and sends AsyncTask work to counted real threads. Helpers then
 * drive screens: start and follow open activities and call settle, which idles the main looper
 * until no request thread is running and nothing is due. type, click and find act on views, and
 * login, row, pull and swipeDelete replay user gestures.
 */
package com.lorrarel.www;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import com.lorrarel.www.activity.LoginActvity;

import stubserver.StubServer;

/** Starts the stub server once, gives each test fresh app singletons, and waits for requests. */
public abstract class AppTest {

	/**
	 * Starts the server in this JVM when its port is free. Test classes may run in separate
	 * sandboxes, so the codes that the server sends are kept where all of them see them.
	 */
	@BeforeClass
	public static void startServer() throws Exception {
		// An earlier test class in this JVM already set the property, so the server is running
		// here.
		if (System.getProperties().containsKey(CODES))
			return;
		// Binding the port briefly shows whether it is free; if it is taken, this JVM starts
		// nothing.
		try (ServerSocket probe = new ServerSocket(StubServer.PORT)) {
		} catch (java.io.IOException busy) {
			return;
		}
		StubServer server = new StubServer(Path.of("stubs/server/data.json"));
		server.start();
		// System properties are shared by the whole JVM, unlike statics, which each sandbox's
		// class loader loads afresh; the map and the callable are stored as live objects.
		System.getProperties().put(CODES, server.codes);
		System.getProperties().put(RESET, (Callable<Void>) () -> {
			server.reset();
			return null;
		});
	}

	private static final String RESET = "stubserver.reset";

	/** Each test starts from the data file's state. */
	@SuppressWarnings("unchecked")
	@Before
	public void resetServer() throws Exception {
		// Null when this JVM did not start the server; then server data is not reset.
		Callable<Void> reset = (Callable<Void>) System.getProperties().get(RESET);
		if (reset != null)
			reset.call();
	}

	private static final String CODES = "stubserver.codes";

	/** The SMS code that the server last sent to the phone. */
	@SuppressWarnings("unchecked")
	protected static String codeSentTo(String phone) {
		// Reads the live map that the server fills, so call it after the click that sends the
		// code; a phone with no code gives null.
		return ((java.util.Map<String, String>) System.getProperties().get(CODES)).get(phone);
	}

	/** The app keeps singletons bound to the first context: a new test starts without them. */
	@Before
	public void resetSingletons() throws Exception {
		// Reads compiled classes from target/classes, so the main sources must be compiled there
		// first.
		Path classes = Path.of("target/classes");
		try (Stream<Path> files = Files.walk(classes.resolve("com/lorrarel/www"))) {
			for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
				String name = classes.relativize(p).toString().replace('/', '.').replace(".class", "");
				// Generated R classes are skipped, and so is HandInfo, whose instance is set again
				// by its own onCreate.
				if (name.contains("R$") || name.endsWith(".HandInfo"))
					continue;
				// Passing false to Class.forName loads each class without running its static
				// initializers.
				for (Field f : Class.forName(name, false, getClass().getClassLoader()).getDeclaredFields()) {
					int m = f.getModifiers();
					// Only static, non-final fields whose type lies in the app's package are
					// nulled; finals and fields of other types, such as Strings or maps, keep
					// their values.
					if (Modifier.isStatic(m) && !Modifier.isFinal(m) && f.getType().getName().startsWith("com.lorrarel.www")) {
						f.setAccessible(true);
						f.set(null, null);
					}
				}
			}
		}
	}

	/** Runs the main looper until the condition holds (requests run on real threads). */
	protected static void idleUntil(BooleanSupplier done) {
		// Gives up with an assertion after 15 seconds, polling every 20 ms.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// Runs whatever is due on the main looper, including results posted by request
			// threads, before the condition is checked.
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean())
				return;
			assertTrue("timed out waiting", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	private static final AtomicInteger running = new AtomicInteger();

	/** Requests run on real threads, counted so that a test can wait for them. */
	@Before
	public void countRequests() {
		// Reset for each test because the counter is static, and a count left over from an earlier
		// test would make settle time out.
		running.set(0);
		// Every AsyncTask the app executes runs on a new real thread instead of being paused, so
		// network calls reach the server while the looper is idled.
		ShadowPausedAsyncTask.overrideExecutor(task -> {
			running.incrementAndGet();
			new Thread(() -> {
				try {
					task.run();
				} finally {
					running.decrementAndGet();
				}
			}).start();
		});
	}

	/** Runs the main looper until no request is running and nothing more is due. */
	protected static void settle() {
		// Both conditions are needed: a thread may still be running with nothing queued yet, and a
		// finished thread's result still waits on the looper.
		idleUntil(() -> running.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
	}

	protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
		// setup takes the activity through creation and resume and makes it visible.
		T ac = Robolectric.buildActivity(screen, intent).setup().get();
		settle();
		return ac;
	}

	/** Opens the screen that the given one started last. */
	protected static Activity follow(Activity from) throws Exception {
		// The Intent is removed as it is read, so a second call needs a new start; the named class
		// is opened with the Intent itself, so its extras reach the screen.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen was started", next);
		return start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
	}

	/**
	 * Sets the text directly, without key events or settling; the text takes effect at the next
	 * click.
	 */
	protected static void type(Object screen, int id, String text) {
		((TextView) find(screen, id)).setText(text);
	}

	protected static void click(Object screen, int id) {
		// Each click waits until the requests it caused have finished and their results are shown.
		find(screen, id).performClick();
		settle();
	}

	protected static View find(Object screen, int id) {
		// Works on an activity or on any view, such as a dialog's or a list row's, and fails the
		// test with the id when nothing matches.
		View v = screen instanceof Activity ? ((Activity) screen).findViewById(id) : ((View) screen).findViewById(id);
		assertNotNull("no view " + id, v);
		return v;
	}

	protected static String toast() {
		// With no toast shown, String.valueOf gives the text null instead of a null reference, so
		// assertions always compare strings.
		return String.valueOf(ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Answers the login prompt that the given screen opened: logs the seeded user in through
	 * LoginActvity and opens the screen that login leads to.
	 */
	protected static Activity login(Activity asking, boolean remember) throws Exception {
		// Logs in as the server's seeded account with PHONE.
		return login(asking, remember, "zhangsan", "123456", PHONE);
	}

	/** The same for another user that the server holds. */
	protected static Activity login(Activity asking, boolean remember, String user, String password, String phone) throws Exception {
		Activity tips = follow(asking);
		click(tips, R.id.login);
		// The prompt comes first, and its login button opens the login screen that is then filled.
		return logIn(follow(tips), remember, user, password, phone);
	}

	/** Fills the login screen, with the SMS code that the server sent, and opens the screen that login leads to. */
	protected static Activity logIn(Activity login, boolean remember, String user, String password, String phone) throws Exception {
		type(login, R.id.username, user);
		type(login, R.id.psw, password);
		type(login, R.id.phone, phone);
		// The code is requested before it is read, so codeSentTo has a value for the phone.
		click(login, R.id.code);
		type(login, R.id.yzm, codeSentTo(phone));
		// jizhupsw is ticked only when remember is true.
		if (remember)
			click(login, R.id.jizhupsw);
		click(login, R.id.login);
		return follow(login);
	}

	/** Types the password into the dialog that asks for it and confirms. */
	protected static void password(String psd) {
		// Acts on the most recently shown dialog, which must contain psw and sure views.
		android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.psw)).setText(psd);
		dialog.findViewById(R.id.sure).performClick();
		settle();
	}

	/** The list's row at the position, after the screen is laid out as a phone shows it. */
	protected static View row(android.widget.ListView list, int position) {
		// Lays out first so the list creates its visible rows; if the position is off screen, the
		// list scrolls there and is laid out again.
		layOut(list.getRootView());
		if (list.getChildAt(position - list.getFirstVisiblePosition()) == null) {
			list.setSelection(position);
			layOut(list.getRootView());
		}
		// getChildAt counts from the first visible row, so position 5 with row 3 first visible is
		// child 2.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	private static void layOut(View root) {
		// Two passes with the looper idled in between let views that ask for layout or post work
		// during layout settle.
		for (int pass = 0; pass < 2; pass++) {
			// Keeps the window's current size exactly.
			root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
			root.layout(0, 0, root.getWidth(), root.getHeight());
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Swipes the list's row left, as a finger does, and taps the first button of the menu it shows. */
	protected static void swipeDelete(android.widget.ListView list, int row) {
		View child = row(list, row);
		// The swipe starts at 80% of the list's width, halfway down the row, and moves 150 px left
		// over three events 10 ms apart.
		float y = child.getTop() + child.getHeight() / 2f, x = list.getWidth() * 0.8f;
		long t = android.os.SystemClock.uptimeMillis();
		list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 10, android.view.MotionEvent.ACTION_MOVE, x - 60, y, 0));
		list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20, android.view.MotionEvent.ACTION_MOVE, x - 150, y, 0));
		list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 30, android.view.MotionEvent.ACTION_UP, x - 150, y, 0));
		// The row's second child must be the menu that the swipe reveals; its first child is the
		// button tapped.
		ViewGroup menu = (ViewGroup) ((ViewGroup) child).getChildAt(1);
		assertTrue("the swipe opened the menu", menu.getVisibility() == View.VISIBLE);
		menu.getChildAt(0).performClick();
		settle();
	}

	/**
	 * The phone of the seeded account.
	 */
	protected static final String PHONE = "13800000001";

	/** The screen that a row of the More tab opens. */
	protected static Activity moreRow(int row) throws Exception {
		// Each call starts a new MainActivity, opens More and taps the row.
		com.lorrarel.www.activity.MainActivity main = start(com.lorrarel.www.activity.MainActivity.class, new Intent());
		click(main, R.id.more);
		click(main, row);
		return follow(main);
	}

	/** The list inside a pull-to-refresh view. */
	@SuppressWarnings("unchecked")
	protected static android.widget.ListView list(Object screen, int id) {
		// find returns the PullToRefreshBase; the ListView is its refreshable view.
		return ((com.handmark.pulltorefresh.library.PullToRefreshBase<? extends android.widget.ListView>) find(screen, id)).getRefreshableView();
	}

	/** The rows a list holds, less its headers and footers. */
	protected static int rows(android.widget.ListView list) {
		// Headers and footers count in the adapter, so one header and two data rows give 3 - 1 =
		// 2; a list with no adapter gives 0.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** Pulls the list up (next page) or down, as a finger does: the refresh listener that the screen registered hears it, a second passes. */
	@SuppressWarnings("unchecked")
	protected static void pull(Object screen, int id, boolean up) throws Exception {
		com.handmark.pulltorefresh.library.PullToRefreshBase<View> ptr = (com.handmark.pulltorefresh.library.PullToRefreshBase<View>) find(screen, id);
		// The listener is read from the private field mOnRefreshListener2, so it can be called
		// without a drag gesture; this works only for screens that set an OnRefreshListener2.
		Field field = com.handmark.pulltorefresh.library.PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		field.setAccessible(true);
		com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<View> listener = (com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<View>) field
				.get(ptr);
		assertNotNull("the list has no refresh listener", listener);
		if (up)
			listener.onPullUpToRefresh(ptr);
		else
			listener.onPullDownToRefresh(ptr);
		// Advances one second of looper time so delayed posts made by the listener run, then waits
		// for requests.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		settle();
	}

	/** The list of the drop-down that shows last. */
	protected static android.widget.ListView popupList() {
		// The popup window that the app showed last; its content must contain R.id.listview.
		return (android.widget.ListView) shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.listview);
	}

	/** The texts that the screen shows, one visible TextView a line. */
	protected static String screenText(View v) {
		StringBuilder sb = new StringBuilder();
		// Hidden views add nothing, and neither do their children.
		if (v.getVisibility() != View.VISIBLE)
			return "";
		// A TextView with text adds one line and empty ones are skipped; lines follow the view
		// tree depth-first.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			sb.append(((TextView) v).getText()).append('\n');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				sb.append(screenText(((ViewGroup) v).getChildAt(i)));
		return sb.toString();
	}

	protected static void screenshot(Activity ac, String file) throws Exception {
		View root = ac.getWindow().getDecorView();
		// Needs a laid-out window, since a zero width or height makes createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		new File("target").mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File("target", file))) {
			// Writes target/file as PNG; the quality value has no effect for PNG.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
