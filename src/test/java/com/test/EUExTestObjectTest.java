package com.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.galnotra.ui.Activity_Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.zywx.wbpalmstar.engine.universalex.EBrowserWindow;

@RunWith(RobolectricTestRunner.class)
public class EUExTestObjectTest {

	@Test
	public void ztoActivityOpensTheMainScreenOncePerElement() {
		EBrowserWindow window = Robolectric.setupActivity(EBrowserWindow.class);
		EUExTestObject plugin = new EUExTestObject(window, window.getBrowserView());

		plugin.ZTOActivity(new String[] { "{\"send\":[1]}", "{\"send\":[2]}" });

		// Robolectric hands back the last started screen first.
		for (String json : new String[] { "{\"send\":[2]}", "{\"send\":[1]}" }) {
			Intent started = shadowOf(window).getNextStartedActivityForResult().intent;
			assertEquals(Activity_Main.class.getName(), started.getComponent().getClassName());
			assertEquals(json, started.getStringExtra("json"));
		}
		assertNull(shadowOf(window).getNextStartedActivityForResult());
	}
}
