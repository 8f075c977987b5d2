/*
 * Stand-in for the hybrid web-app engine that loads this plug-in (no registry serves it): the
 * page's window, an ActivityGroup holding the browser view and the page's plug-in objects.
 */
package org.zywx.wbpalmstar.engine.universalex;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.zywx.wbpalmstar.engine.EBrowserView;

public class EBrowserWindow extends ActivityGroup {

	final List<EUExBase> plugins = new ArrayList<EUExBase>();
	private EBrowserView browserView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RelativeLayout page = new RelativeLayout(this);
		browserView = new EBrowserView(this);
		page.addView(browserView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		setContentView(page);
	}

	public EBrowserView getBrowserView() {
		return browserView;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		for (EUExBase plugin : plugins) {
			plugin.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onDestroy() {
		for (EUExBase plugin : plugins) {
			plugin.clean();
		}
		super.onDestroy();
	}
}
