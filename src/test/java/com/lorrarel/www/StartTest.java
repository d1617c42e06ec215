/*
 * Finds the launcher activity through the package manager instead of naming one, so the test
 * follows whatever the manifest declares, and runs with NATIVE graphics so the screenshot holds
 * rendered pixels.
 */
package com.lorrarel.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Starts the app as its launcher does; prints what the home screen shows and saves a screenshot. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTest {

	@Test
	public void launcherOpensHomeWithFirstPageOfSaleResources() throws Exception {
		HandInfo app = (HandInfo) RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The launch intent's component names the activity class, and asSubclass checks that it is
		// an Activity.
		Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity ac = Robolectric.buildActivity(main, launch).setup().visible().get();
		ListView list = ((PullToRefreshListView) ac.findViewById(R.id.res_listview)).getRefreshableView();
		// Waiting for more than one item keeps a list that holds only its header from passing.
		idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
		assertEquals("the list header and footer around a page of 15 rows", 17, list.getAdapter().getCount());
		String screen = screenText(ac.getWindow().getDecorView());
		System.out.println(screen);
		screenshot(ac, "start.png");
		// The screen text is the failure message, so a miss shows what the home screen held.
		assertTrue(screen, screen.contains("出售资源") && screen.contains("热轧卷板") && screen.contains("北方煤焦"));
	}
}
