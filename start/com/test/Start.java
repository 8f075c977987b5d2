package com.test;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedList;
import java.util.List;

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
 * page's window, creates the plug-in in it and calls the named method as the page would, each line
 * of the named file one argument. It then opens every screen that the plug-in asked for, in order,
 * and shows each view that the plug-in embedded in the page.
 * Usage: Start &lt;method&gt; &lt;file&gt;, e.g. Start ZTOActivity start/ZTOActivity.txt
 */
public class Start {

	public static void main(String[] args) {
		System.setProperty("start.method", args[0]);
		System.setProperty("start.args", args[1]);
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
			List<String> lines = Files.readAllLines(Paths.get(System.getProperty("start.args")), StandardCharsets.UTF_8);
			EUExTestObject.class.getMethod(System.getProperty("start.method"), String[].class)
					.invoke(plugin, (Object) lines.toArray(new String[0]));
			shadowOf(Looper.getMainLooper()).idle();
			// Robolectric hands back the last started screen first.
			LinkedList<IntentForResult> started = new LinkedList<IntentForResult>();
			for (IntentForResult next; (next = shadowOf(window).getNextStartedActivityForResult()) != null;) {
				started.addFirst(next);
			}
			for (IntentForResult screenIntent : started) {
				Class<? extends Activity> screenClass = Class.forName(screenIntent.intent.getComponent().getClassName())
						.asSubclass(Activity.class);
				Activity screen = Robolectric.buildActivity(screenClass, screenIntent.intent).setup().get();
				System.out.println("Opened " + screenClass.getName() + " with its \"json\" extra:");
				System.out.println("  " + screenIntent.intent.getStringExtra("json"));
				System.out.println("It shows:");
				show(screen.getWindow().getDecorView());
			}
			ViewGroup page = (ViewGroup) window.getBrowserView().getParent();
			for (int i = 1; i < page.getChildCount(); i++) {
				View embedded = page.getChildAt(i);
				System.out.println("Embedded in the page: " + embedded.getWidth() + "x" + embedded.getHeight() + " at ("
						+ embedded.getLeft() + "," + embedded.getTop() + "). It shows:");
				show(embedded);
			}
			if (started.isEmpty() && page.getChildCount() == 1) {
				System.out.println("No screen opened.");
			}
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
