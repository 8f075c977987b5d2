package com.galnotra.ui;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.test.EUExTestObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PipedOutputStream;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.UUID;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.zywx.wbpalmstar.engine.universalex.EBrowserWindow;
import org.zywx.wbpalmstar.engine.universalex.EUExUtil;

/** The phone's Bluetooth with one bonded printer, whose received bytes the tests read. */
class PrinterRig {

	static final String MAC = "00:11:22:33:44:55";
	final BluetoothDevice printer;
	final BluetoothSocket socket;
	private final ByteArrayOutputStream received = new ByteArrayOutputStream();
	/** Set, the printer fails every write. */
	volatile boolean unplugged;

	PrinterRig() throws Exception {
		ShadowBluetoothDevice.reset();
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		printer = adapter.getRemoteDevice(MAC);
		shadowOf(printer).setName("HM-A300");
		shadowOf(adapter).setBondedDevices(Collections.singleton(printer));
		socket = printer.createRfcommSocketToServiceRecord(UUID.randomUUID());
		shadowOf(socket).setOutputStream(new PipedOutputStream() {
			@Override
			public void write(int b) throws IOException {
				write(new byte[] { (byte) b }, 0, 1);
			}

			@Override
			public void write(byte[] b, int off, int len) throws IOException {
				if (unplugged) {
					throw new IOException("printer off");
				}
				received.write(b, off, len);
			}
		});
	}

	/** The page calls the plug-in's method with one JSON element; the screen that it asks for opens. */
	static <T extends Activity> T open(String method, String json) throws Exception {
		EBrowserWindow window = Robolectric.setupActivity(EBrowserWindow.class);
		EUExTestObject plugin = new EUExTestObject(window, window.getBrowserView());
		EUExTestObject.class.getMethod(method, String[].class).invoke(plugin, (Object) new String[] { json });
		Intent intent = shadowOf(window).getNextStartedActivityForResult().intent;
		@SuppressWarnings("unchecked")
		Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static View view(Activity activity, String id) {
		return activity.findViewById(EUExUtil.getResIdID(id));
	}

	/** Waits until the printer has that many documents and the screen has closed; returns all it received. */
	String awaitPrinted(Activity screen, int documents) throws Exception {
		for (int wait = 0; wait < 200; wait++) {
			shadowOf(Looper.getMainLooper()).idle();
			String text = new String(received.toByteArray(), Charset.forName("GBK"));
			if (text.split("\r\nPRINT\r\n", -1).length - 1 >= documents && screen.isFinishing()) {
				return text;
			}
			Thread.sleep(50);
		}
		fail("fewer than " + documents + " documents, or the screen stayed open");
		return null;
	}
}
