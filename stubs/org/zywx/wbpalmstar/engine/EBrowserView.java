/*
 * Stand-in for the hybrid web-app engine that loads this plug-in (no registry serves it): the
 * page's browser view, a plain WebView.
 */
package org.zywx.wbpalmstar.engine;

import android.content.Context;
import android.webkit.WebView;

public class EBrowserView extends WebView {

	public EBrowserView(Context context) {
		super(context);
	}
}
