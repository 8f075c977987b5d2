/*
 * Stand-in for the hybrid web-app engine that loads this plug-in (no registry serves it): finds
 * layout and view ids by name in the app's resources.
 */
package org.zywx.wbpalmstar.engine.universalex;

import android.content.Context;

public class EUExUtil {

	private static Context appContext;

	public static void init(Context context) {
		appContext = context.getApplicationContext();
	}

	public static int getResLayoutID(String name) {
		return getResID(name, "layout");
	}

	public static int getResIdID(String name) {
		return getResID(name, "id");
	}

	private static int getResID(String name, String type) {
		return appContext.getResources().getIdentifier(name, type, appContext.getPackageName());
	}
}
