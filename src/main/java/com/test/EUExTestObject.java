package com.test;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.galnotra.ui.Activity_Main;
import com.galnotra.ui.Activity_MainNew;
import com.galnotra.ui.Activity_MainOne;
import com.galnotra.ui.Activity_Main_QL;

import org.zywx.wbpalmstar.engine.EBrowserView;
import org.zywx.wbpalmstar.engine.universalex.EUExBase;

/**
 * Each public method takes its arguments as a String array, and results go back to the page
 * through jsCallback under the two callback names below.
 */
public class EUExTestObject extends EUExBase{

	/**
	 * This is the shared request code for all four launch methods, and onActivityResult reacts
	 * only to results that carry it.
	 */
	final static int mMyActivityRequestCode = 10000;
	
	final static String func_activity_callback = "uexZTODemo.cbStartActivityForResult";
	final static String func_dialog_callback = "uexZTODemo.cbTest_showInputDialog";
	
	public EUExTestObject(Context context, EBrowserView inParent) {
		super(context, inParent);
	}

	public void testOpenActivity(String []parm){
		// The method needs width, height, x and y as integer strings; with fewer than four it does
		// nothing, and a non-numeric value throws before any UI work is queued.
		if(parm.length >= 4){
			final int width = Integer.parseInt(parm[0]);
			final int height = Integer.parseInt(parm[1]);
			final int x = Integer.parseInt(parm[2]);
			final int y = Integer.parseInt(parm[3]);
			((ActivityGroup)mContext).runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					Intent intent = new Intent(mContext, HelloAppCanNativeActivity.class);
					// mContext must be an ActivityGroup, because the activity is embedded through
					// its local activity manager under the id "test".
					Window window = ((ActivityGroup)mContext).getLocalActivityManager().startActivity("test", intent);
					View mMapDecorView = window.getDecorView();  
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width ,height);
					// For example, "300","200","10","20" places a 300x200 view 10 px from the left
					// and 20 px from the top.
					lp.leftMargin = x;
					lp.topMargin = y;
                    addViewToCurrentWindow(mMapDecorView, lp); 
                    // The view is kept so clean() can remove it later.
                    m_myView = mMapDecorView;
				}
			});
		}
	}

	/**
	 * Each array element starts its own launch with the same Intent, so every launch carries only
	 * the current element as "json"; an empty array launches nothing.
	 */
	public void ZTOActivity(String[] parm){
		Intent intent = new Intent();
		if(parm.length > 0){
			for(String params:parm){
				intent.putExtra("json", params);
				intent.setClass(mContext, Activity_Main.class);
				try{
					startActivityForResult(intent, mMyActivityRequestCode);
				}catch(Exception e){
					Toast.makeText(mContext, "找不到此Activity_Main!!", Toast.LENGTH_LONG).show();
				}
			}
		}
	}
	
	/**
	 * Same pattern as ZTOActivity, with a different target activity.
	 */
	public void ZTOActivityQianLiu(String[] parm){
		Intent intent = new Intent();
		if(parm.length > 0){
			for(String params:parm){
				intent.putExtra("json", params);
				intent.setClass(mContext, Activity_Main_QL.class);
				try{
					startActivityForResult(intent, mMyActivityRequestCode);
				}catch(Exception e){
					Toast.makeText(mContext, "找不到此Activity_Main_QL!!", Toast.LENGTH_LONG).show();
				}
			}
		}
	}
	
	public void ZTONewActivity(String[] parm){
		Intent intent = new Intent();
		if(parm.length > 0){
			for(String params:parm){
				intent.putExtra("json", params);
				intent.setClass(mContext, Activity_MainNew.class);
				try{
					startActivityForResult(intent, mMyActivityRequestCode);
				}catch(Exception e){
					Toast.makeText(mContext, "找不到此Activity_MainNew!!", Toast.LENGTH_LONG).show();
				}
			}
		}
	}
	
	/**
	 * Same pattern again, with Activity_MainOne as the target.
	 */
	public void ZTOActivityOne(String[] parm){
		Intent intent = new Intent();
		if(parm.length > 0){
			for(String params:parm){
				intent.putExtra("json", params);
				intent.setClass(mContext, Activity_MainOne.class);
				try{
					startActivityForResult(intent, mMyActivityRequestCode);
				}catch(Exception e){
					Toast.makeText(mContext, "找不到此Activity_MainOne!!", Toast.LENGTH_LONG).show();
				}
			}
		}
	}
	protected void myClassCallBack(String result){
		jsCallback(func_dialog_callback, 0, 0, result);
	}

	@Override
	protected boolean clean() {
		// A SecurityException from cancel is swallowed, so teardown continues and the embedded
		// view is still removed.
		if(m_v != null) {
			try {
				m_v.cancel();
			}catch(SecurityException se){
				// 没权限
			}
		}
		m_v = null;
		
		if(m_myView != null) {
			removeViewFromCurrentWindow(m_myView);	
			m_myView = null;
		}
		return true;
	}
	
	
	private Vibrator m_v;
	private View m_myView;
	
	@Override
	public void onActivityResult(int requestCode ,int resultCode ,Intent data){  
		// Results with other request codes are ignored.
		if(requestCode == mMyActivityRequestCode){  
			if(resultCode == Activity.RESULT_OK){
				// getStringExtra returns null when "result" is absent, so the callback may receive
				// null; any other result code reports "cancel".
				String ret = data.getStringExtra("result");
				jsCallback(func_activity_callback, 0, 0,ret);
			}else{
				jsCallback(func_activity_callback, 0, 0,"cancel");
			}
		}
	}


}
