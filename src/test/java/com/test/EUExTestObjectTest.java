package com.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.galnotra.ui.Activity_Main;
import com.galnotra.ui.Activity_MainNew;
import com.galnotra.ui.Activity_MainOne;
import com.galnotra.ui.Activity_Main_QL;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.zywx.wbpalmstar.engine.universalex.EBrowserWindow;

@RunWith(RobolectricTestRunner.class)
public class EUExTestObjectTest {

	private ActivityController<EBrowserWindow> page;
	private EBrowserWindow window;
	private EUExTestObject plugin;

	@Before
	public void openPage() {
		page = Robolectric.buildActivity(EBrowserWindow.class).setup();
		window = page.get();
		plugin = new EUExTestObject(window, window.getBrowserView());
	}

	@Test
	public void ztoActivityOpensTheMainScreenOncePerElement() {
		plugin.ZTOActivity(new String[] { "{\"send\":[1]}", "{\"send\":[2]}" });

		assertOpened(Activity_Main.class, "{\"send\":[1]}", "{\"send\":[2]}");
	}

	@Test
	public void ztoActivityOneOpensTheOneScreenOncePerElement() {
		plugin.ZTOActivityOne(new String[] { "{\"send\":[1]}", "{\"send\":[2]}" });

		assertOpened(Activity_MainOne.class, "{\"send\":[1]}", "{\"send\":[2]}");
	}

	@Test
	public void ztoNewActivityOpensTheNewScreenOncePerElement() {
		plugin.ZTONewActivity(new String[] { "{}$ {}", "{}" });

		assertOpened(Activity_MainNew.class, "{}$ {}", "{}");
	}

	@Test
	public void ztoActivityQianLiuOpensTheQianLiuScreenOncePerElement() {
		plugin.ZTOActivityQianLiu(new String[] { "{\"send\":[1]}", "{\"send\":[2]}" });

		assertOpened(Activity_Main_QL.class, "{\"send\":[1]}", "{\"send\":[2]}");
	}

	@Test
	public void aReturningScreenCallsBackThePageWithItsResultOrCancel() {
		plugin.ZTOActivity(new String[] { "{\"send\":[]}" });
		Intent started = shadowOf(window).getNextStartedActivityForResult().intent;

		shadowOf(window).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("result", "printed"));
		assertEquals("javascript:uexZTODemo.cbStartActivityForResult(0,0,\"printed\")",
				shadowOf(window.getBrowserView()).getLastLoadedUrl());

		shadowOf(window).receiveResult(started, Activity.RESULT_CANCELED, null);
		assertEquals("javascript:uexZTODemo.cbStartActivityForResult(0,0,\"cancel\")",
				shadowOf(window.getBrowserView()).getLastLoadedUrl());
	}

	@Test
	public void testOpenActivityEmbedsTheNativeViewAtThatSizeAndPlace() {
		ViewGroup pageView = (ViewGroup) window.getBrowserView().getParent();

		plugin.testOpenActivity(new String[] { "300", "200", "10", "20" });
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(2, pageView.getChildCount());
		View embedded = pageView.getChildAt(1);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) embedded.getLayoutParams();
		assertEquals(300, lp.width);
		assertEquals(200, lp.height);
		assertEquals(10, lp.leftMargin);
		assertEquals(20, lp.topMargin);
		assertEquals(HelloAppCanNativeActivity.class, window.getLocalActivityManager().getActivity("test").getClass());
	}

	@Test
	public void testOpenActivityWithFewerThanFourValuesDoesNothing() {
		plugin.testOpenActivity(new String[] { "300", "200", "10" });
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(1, ((ViewGroup) window.getBrowserView().getParent()).getChildCount());
		assertNull(window.getLocalActivityManager().getActivity("test"));
	}

	@Test
	public void closingThePageRemovesTheEmbeddedView() {
		plugin.testOpenActivity(new String[] { "300", "200", "10", "20" });
		shadowOf(Looper.getMainLooper()).idle();
		View embedded = ((ViewGroup) window.getBrowserView().getParent()).getChildAt(1);

		page.pause().stop().destroy();

		assertNull(embedded.getParent());
	}

	private void assertOpened(Class<? extends Activity> screen, String... jsons) {
		// Robolectric hands back the last started screen first.
		for (int i = jsons.length - 1; i >= 0; i--) {
			Intent started = shadowOf(window).getNextStartedActivityForResult().intent;
			assertEquals(screen.getName(), started.getComponent().getClassName());
			assertEquals(jsons[i], started.getStringExtra("json"));
		}
		assertNull(shadowOf(window).getNextStartedActivityForResult());
	}
}
