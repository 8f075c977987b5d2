package com.test;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * The plain native screen that EUExTestObject.testOpenActivity embeds in the page's window.
 */
public class HelloAppCanNativeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView hello = new TextView(this);
		hello.setText("Hello, native view");
		setContentView(hello);
	}
}
