package com.lorrarel.www;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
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
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.junit.Before;
import org.junit.BeforeClass;

import stubserver.StubServer;

/** Starts the stub server once, gives each test fresh app singletons, and waits for requests. */
public abstract class AppTest {

	protected static StubServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		if (server != null)
			return;
		try (ServerSocket probe = new ServerSocket(StubServer.PORT)) {
		} catch (java.io.IOException busy) {
			return;
		}
		server = new StubServer(Path.of("stubs/server/data.json"));
		server.start();
	}

	/** The app keeps singletons bound to the first context: a new test starts without them. */
	@Before
	public void resetSingletons() throws Exception {
		Path classes = Path.of("target/classes");
		try (Stream<Path> files = Files.walk(classes.resolve("com/lorrarel/www"))) {
			for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
				String name = classes.relativize(p).toString().replace('/', '.').replace(".class", "");
				if (name.contains("R$") || name.endsWith(".HandInfo"))
					continue;
				for (Field f : Class.forName(name, false, getClass().getClassLoader()).getDeclaredFields()) {
					int m = f.getModifiers();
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
		long end = System.currentTimeMillis() + 15000;
		while (true) {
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

	/** The texts that the screen shows, one visible TextView a line. */
	protected static String screenText(View v) {
		StringBuilder sb = new StringBuilder();
		if (v.getVisibility() != View.VISIBLE)
			return "";
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			sb.append(((TextView) v).getText()).append('\n');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				sb.append(screenText(((ViewGroup) v).getChildAt(i)));
		return sb.toString();
	}

	protected static void screenshot(Activity ac, String file) throws Exception {
		View root = ac.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		new File("target").mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File("target", file))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
