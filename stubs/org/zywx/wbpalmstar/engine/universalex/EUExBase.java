/*
 * Stand-in for the hybrid web-app engine that loads this plug-in (no registry serves it): the base
 * of a plug-in object living in the page's window.
 */
package org.zywx.wbpalmstar.engine.universalex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import org.json.JSONObject;
import org.zywx.wbpalmstar.engine.EBrowserView;

public abstract class EUExBase {

	/** The page's window, an EBrowserWindow. */
	protected Context mContext;
	protected EBrowserView mBrwView;

	public EUExBase(Context context, EBrowserView browserView) {
		mContext = context;
		mBrwView = browserView;
		if (context instanceof EBrowserWindow) {
			((EBrowserWindow) context).plugins.add(this);
		}
	}

	/**
	 * The window hands the result back to onActivityResult. The screen gets a copy of the intent, as
	 * the system's would, so a caller may reuse it.
	 */
	public void startActivityForResult(Intent intent, int requestCode) {
		((Activity) mContext).startActivityForResult(new Intent(intent), requestCode);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/** Calls function(opCode,dataType,"data") in the page. */
	public void jsCallback(String function, int opCode, int dataType, String data) {
		mBrwView.loadUrl("javascript:" + function + "(" + opCode + "," + dataType + "," + JSONObject.quote(data) + ")");
	}

	public void addViewToCurrentWindow(View child, RelativeLayout.LayoutParams params) {
		((ViewGroup) mBrwView.getParent()).addView(child, params);
	}

	public void removeViewFromCurrentWindow(View child) {
		((ViewGroup) mBrwView.getParent()).removeView(child);
	}

	/** The window calls it when the page closes. */
	protected abstract boolean clean();
}
