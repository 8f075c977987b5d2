package com.test;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;
import org.zywx.wbpalmstar.engine.universalex.EBrowserWindow;

/**
 * The start: does the engine's part for one call of the page, under Robolectric. It opens the
 * page's window, creates the plug-in in it, calls the named method with the JSON of the named file
 * as the page would, and opens the screen that the plug-in asked for.
 * Usage: Start &lt;method&gt; &lt;json file&gt;, e.g. Start ZTOActivity start/ZTOActivity.json
 */
public class Start {

	public static void main(String[] args) {
		System.setProperty("start.method", args[0]);
		System.setProperty("start.json", args[1]);
		Result result = JUnitCore.runClasses(Page.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		// Robolectric leaves its looper threads running, so the start ends the process itself.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	public static class Page {

		@Test
		public void run() throws Exception {
			EBrowserWindow window = Robolectric.setupActivity(EBrowserWindow.class);
			EUExTestObject plugin = new EUExTestObject(window, window.getBrowserView());
			String json = new String(Files.readAllBytes(Paths.get(System.getProperty("start.json"))),
					StandardCharsets.UTF_8).trim();
			EUExTestObject.class.getMethod(System.getProperty("start.method"), String[].class)
					.invoke(plugin, (Object) new String[] { json });
			IntentForResult started = shadowOf(window).getNextStartedActivityForResult();
			if (started == null) {
				System.out.println("No screen opened.");
				return;
			}
			Class<? extends Activity> screenClass = Class.forName(started.intent.getComponent().getClassName())
					.asSubclass(Activity.class);
			Activity screen = Robolectric.buildActivity(screenClass, started.intent).setup().get();
			System.out.println("Opened " + screenClass.getName() + " with its \"json\" extra:");
			System.out.println("  " + started.intent.getStringExtra("json"));
			System.out.println("It shows:");
			show(screen.getWindow().getDecorView());
			if (ShadowToast.getTextOfLatestToast() != null) {
				System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
			}
		}

		private static void show(View view) {
			if (view.getVisibility() != View.VISIBLE) {
				return;
			}
			if (view instanceof TextView) {
				System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
			} else if (view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					show(((ViewGroup) view).getChildAt(i));
				}
			}
		}
	}
}
