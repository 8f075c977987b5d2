/*
 * Stand-in for the hybrid web-app engine that loads this plug-in (no registry serves it): the
 * host application, which hands EUExUtil the app's context.
 */
package org.zywx.wbpalmstar.engine;

import android.app.Application;

import org.zywx.wbpalmstar.engine.universalex.EUExUtil;

public class EngineApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		EUExUtil.init(this);
	}
}
